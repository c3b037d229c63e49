/*
 * Shows absences in a RecyclerView, one row per Absence with its date and its duration, each after
 * a fixed Arabic label. The constructor copies the given list into the adapter's own list, which
 * getItemCount and onBindViewHolder read by position. Later changes to the caller's list therefore
 * reach the screen only through a new adapter.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Absence;

import java.util.ArrayList;
import java.util.List;

public class AbsenceAdapter extends RecyclerView.Adapter<AbsenceAdapter.ViewHolder> {

    private ArrayList<Absence> mDataset = new ArrayList<>();
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated row, so binding a recycled holder does no view lookups.
         */
        public TextView mTextViewDate, mTextViewDuree;
        public ViewHolder(View v) {
            super(v);
            mTextViewDate = v.findViewById(R.id.date);
            mTextViewDuree = v.findViewById(R.id.duree);
        }
    }

    public AbsenceAdapter(List<Absence> dataset) {
        mDataset.clear();
        // A null list throws NullPointerException here; an empty list gives an empty screen.
        mDataset.addAll(dataset);
    }

    @Override
    public AbsenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_absence, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewDate.setText("التاريخ : " + mDataset.get(position).getDateAbsence());
        holder.mTextViewDuree.setText("المدة : " + mDataset.get(position).getDuree());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
