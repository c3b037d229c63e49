/*
 * Maps the flat positions a RecyclerView uses onto sections and rows within them, so a subclass
 * only answers per section: how many sections there are, how many items each has, how to create a
 * header or item holder and how to bind each. getItemCount sums the rows, and
 * getSectionAndPosition walks the sections to find the one holding a position. Both
 * getItemViewType and onBindViewHolder use that walk to choose between the header path and the
 * item path.
 */
package com.almedor.madrasati.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter whose flat positions are, for each section in turn, one header row
 * followed by that section's items.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * onCreateViewHolder turns these view types back into the boolean the subclass receives.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public abstract VH onCreateViewHolder(ViewGroup parent, boolean header);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Each section adds its header row even when it has no items: items 2, 0 and 1 give 3
            // + 1 + 2 = 6 rows.
            count += 1 + getItemCount(section);
        }
        return count;
    }

    /**
     * Returns {section, relative position}; the relative position is -1 for the section's header.
     */
    int[] getSectionAndPosition(int position) {
        // With items 2, 0 and 1, position 4 passes section 0 (end 3) and section 1 (end 4), then
        // lands in section 2 at start 4, giving {2, -1}, its header; position 5 gives {2, 0}. Each
        // call is one pass over the sections, and a position at or past the total throws.
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getItemCount(section);
            if (position < end) {
                return new int[]{section, position - start - 1};
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionAndPosition(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType == VIEW_TYPE_HEADER);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int[] sectionAndPosition = getSectionAndPosition(position);
        if (sectionAndPosition[1] < 0) {
            onBindHeaderViewHolder(holder, sectionAndPosition[0]);
        } else {
            // The absolute position is passed along with the section and relative index for
            // subclasses that need both.
            onBindViewHolder(holder, sectionAndPosition[0], sectionAndPosition[1], position);
        }
    }
}
