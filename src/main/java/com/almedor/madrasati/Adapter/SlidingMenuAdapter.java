/*
 * Feeds a ListView drawer from a list of ItemSlideMenu. The list is kept as given rather than
 * copied, so changes the caller makes to it appear in later getView calls. getView reuses the row
 * the ListView hands back when there is one, inflates layout_item_sliding_menu otherwise, and then
 * sets the image from the item's resource id and the title.
 */
package com.almedor.madrasati.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almedor.madrasati.R;
import com.almedor.madrasati.models.ItemSlideMenu;

import java.util.List;

/**
 * Rows of the drawer: the item's image resource and its title.
 */
public class SlidingMenuAdapter extends BaseAdapter {

    private Context context;
    private List<ItemSlideMenu> listItem;

    public SlidingMenuAdapter(Context context, List<ItemSlideMenu> listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the row only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is refilled completely below, so nothing from its previous item stays
        // visible.
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_item_sliding_menu, parent, false);
        ItemSlideMenu item = listItem.get(position);
        ((ImageView) v.findViewById(R.id.img)).setImageResource(item.getImgId());
        ((TextView) v.findViewById(R.id.title)).setText(item.getTitle());
        return v;
    }
}
