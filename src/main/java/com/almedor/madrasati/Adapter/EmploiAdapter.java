/*
 * Lists one day's timetable sessions in a RecyclerView. The constructor copies the given sessions
 * and drops those whose day differs from the one passed in, so positions index only that day's
 * rows. Each bound row shows the subject, the teacher's first and last name, the room and a
 * start-to-end time range, where the end is computed from the session's start and duration.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Seance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EmploiAdapter extends RecyclerView.Adapter<EmploiAdapter.ViewHolder> {

    /**
     * Holds the adapter's own filtered copy; the filtering removes entries from this copy only,
     * never from the caller's list.
     */
    private ArrayList<Seance> mDataset = new ArrayList<>();
    private String jour;
    private Float moyenne;
    private String libelle;
    private Float heureFin;
    /**
     * Row views are looked up once per inflated row; mTextViewHeureDebut shows the whole
     * start-to-end range, not only the start.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewSection, mTextViewProf, mTextViewSalle, mTextViewDuree, mTextViewHeureDebut;
        public ViewHolder(View v) {
            super(v);
            mTextViewSection = v.findViewById(R.id.section);
            mTextViewProf = v.findViewById(R.id.prof);
            mTextViewSalle = v.findViewById(R.id.salle);
            mTextViewHeureDebut = v.findViewById(R.id.debut_heure);
        }
    }

    public EmploiAdapter(List<Seance> dataset, String jour) {
        mDataset.clear();
        mDataset.addAll(dataset);
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException; a session with a null day throws
        // NullPointerException here.
        Iterator<Seance> it = mDataset.iterator();
        while (it.hasNext()) {
            Seance item = it.next();
            if (!item.getJournee().equals(jour))
                it.remove();
        }
        this.jour = jour;
    }

    @Override
    public EmploiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_seance_emploi, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewSection.setText("المادة : " + mDataset.get(position).getSection());
        holder.mTextViewProf.setText("المربي(ة) : " + mDataset.get(position).getPrenom() + " "  + mDataset.get(position).getNom());
        holder.mTextViewSalle.setText("القاعة : " + mDataset.get(position).getSalle());
        // Start and duration are hours.minutes: their minutes are added apart and carried into the
        // hour past 59, so "08.30" + "1.3" gives 10.0 and "16.30" + "2.3" gives 19.0. A null or
        // non-numeric value throws here.
        int fin = Math.round(Float.parseFloat(mDataset.get(position).getDebut_heure()) * 100) + Math.round(Float.parseFloat(mDataset.get(position).getDuree()) * 100);
        // Adding 40 turns a minute part of 60 or more into the next hour, as 960 becomes 1000, and
        // dividing by 100 gives hours.minutes again.
        float tm = (fin % 100 >= 60 ? fin + 40 : fin) / 100f;
        // The end hour prints with two minute digits, as "10.00" or "9.15".
        holder.mTextViewHeureDebut.setText("الساعة  : " + mDataset.get(position).getDebut_heure() + " - " + String.format(Locale.US, "%.2f", tm));
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
