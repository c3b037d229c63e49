/*
 * Shows a term's marks as a sectioned RecyclerView list. Each Section whose term equals the one
 * passed in gives a header with its title and average, and each of its SubSections gives an item
 * row with its name and mark. The header flag of onCreateViewHolder picks the layout and holder
 * type. Each bind method casts to the holder type created for its kind of row. Sections keep the
 * order of the given list after filtering.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Section;
import com.almedor.madrasati.models.SubSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclerViewSectionAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private List<Section> mDataset = new ArrayList<>();
    private String trimestre;

    public RecyclerViewSectionAdapter(List<Section> data, String trimestre) {
        this.trimestre = trimestre;
        mDataset.clear();
        mDataset.addAll(data);
        // Filters the adapter's own copy through the iterator; a section with a null term throws
        // NullPointerException here.
        Iterator<Section> it = mDataset.iterator();
        while (it.hasNext()) {
            Section item = it.next();
            if (!item.getTrimestre().equals(trimestre))
                it.remove();
        }
    }

    @Override
    public int getSectionCount() {
        return mDataset.size();
    }

    @Override
    public int getItemCount(int section) {
        return mDataset.get(section).getListSubSection().size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        String sectionName = mDataset.get(section).getLibelleSection();
        String sectionMoy = mDataset.get(section).getMoyenneSection();
        final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.sectionTitle.setText(sectionName);
        // parseFloat would throw on an empty average, so in that case the header shows the title
        // alone.
        sectionViewHolder.sectionMoy.setText("");
        if(!"".equals(sectionMoy)){
            Float sectionavg = Float.parseFloat(sectionMoy);
            // String.format uses the default locale, which may write a comma as the decimal
            // separator, so "12,50" is turned into "12.50"; %.2f gives two decimals.
            sectionViewHolder.sectionMoy.setText(String.format("المعدل : %.2f", sectionavg).replace(",", "."));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        List<SubSection> itemsInSection = mDataset.get(section).getListSubSection();
        SubSection itemSubSection = itemsInSection.get(relativePosition);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.itemTitle.setText(itemSubSection.getSousMatiere());
        // Float.parseFloat throws NullPointerException on a null control mark, which is caught to
        // show the label followed by blank space instead of a number; a non-numeric mark still
        // throws NumberFormatException.
        try {
            itemViewHolder.itemMarkControl.setText("تقييم : " +
                    String.format("%.2f", Float.parseFloat(itemSubSection.getNoteControle())).replace(",", "."));
        }catch(NullPointerException e){
            itemViewHolder.itemMarkControl.setText("تقييم : " +
                    "            ");
        }
        // The control mark view is hidden right after being filled, so an item row shows only its
        // title and main mark.
        itemViewHolder.itemMarkControl.setVisibility(View.GONE);
        // The main mark has no guard, so a null or non-numeric value throws; 15.5 shows as 15.50,
        // with any comma replaced as in the header.
        itemViewHolder.itemMark.setText(String.format("%.2f", Float.parseFloat(itemSubSection.getNote())).replace(",", "."));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header) {
        View v;
        RecyclerView.ViewHolder holder;
        if (header) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section, parent, false);
            holder = new SectionViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            holder = new ItemViewHolder(v);
        }
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView itemTitle, itemMarkControl, itemMark;
        final RelativeLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemTitle = itemView.findViewById(R.id.itemTitle);
            itemMarkControl = itemView.findViewById(R.id.itemMarkControl);
            itemMark = itemView.findViewById(R.id.itemMark);
            container = itemView.findViewById(R.id.container);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView sectionTitle, sectionMoy;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.sectionTitle);
            sectionMoy = itemView.findViewById(R.id.sectionMoy);
        }
    }
}
