/*
 * Shows news items in a RecyclerView. Each row, inflated from layout_item_news, holds the item's
 * title, its date and hour, and its text. The constructor copies the items into the adapter's own
 * list, which getItemCount and onBindViewHolder read by position, while each holder keeps its
 * three TextViews found once.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Actualite;

import java.util.ArrayList;
import java.util.List;

public class ActualiteAdapter extends RecyclerView.Adapter<ActualiteAdapter.ViewHolder> {

    private ArrayList<Actualite> mDataset = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewTitle, mTextViewDate, mTextViewNews;
        public ViewHolder(View v) {
            super(v);
            mTextViewTitle = v.findViewById(R.id.title);
            mTextViewDate = v.findViewById(R.id.date);
            mTextViewNews = v.findViewById(R.id.news);
        }
    }

    public ActualiteAdapter(List<Actualite> dataset) {
        mDataset.clear();
        // A null list throws NullPointerException here; later changes to the caller's list are not
        // seen.
        mDataset.addAll(dataset);
    }

    @Override
    public ActualiteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_news, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewTitle.setText(mDataset.get(position).getTitre());
        // Date and hour are joined by a single space, so a date D and an hour H show as "D H" on
        // one line.
        holder.mTextViewDate.setText(mDataset.get(position).getDate() + " " + mDataset.get(position).getHeure());
        holder.mTextViewNews.setText(mDataset.get(position).getNews());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
