/*
 * Shows homework entries in a RecyclerView, one row per entry, in the order of the list given to
 * the constructor. That list is copied, so adding or removing entries in the caller's list later
 * does not change the adapter's rows. Each bound row shows the subject and title, the date, and
 * the required work as plain text.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Homework;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.ViewHolder>{

    private ArrayList<Homework> mDataset = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewTitle, mTextViewDate, mTextViewTravail;
        public ViewHolder(View v) {
            super(v);
            mTextViewTitle = v.findViewById(R.id.title);
            mTextViewDate = v.findViewById(R.id.date);
            mTextViewTravail = v.findViewById(R.id.travail);
        }
    }

    public HomeworkAdapter(List<Homework> dataset) {
        mDataset.clear();
        mDataset.addAll(dataset);
    }

    @Override
    public HomeworkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_homework, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewTitle.setText(mDataset.get(position).getMatiere() + " : " + mDataset.get(position).getTitre());
        // Every hyphen in the date string becomes a slash; a null date throws
        // NullPointerException.
        holder.mTextViewDate.setText("ليوم : " + mDataset.get(position).getDate().replaceAll("-", "/"));
        // The work is stored as HTML: fromHtml parses it and toString keeps only the text, so tags
        // drop out and entities such as &amp; become their characters.
        String travail = Html.fromHtml(mDataset.get(position).getTravail()).toString();
        holder.mTextViewTravail.setText("العمل المطلوب : " + travail);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
