/*
 * Binds a list of GiftType records to grid cells for an AdapterView. getCount and getItem read the
 * list directly, and getView fills one cell with the entry's thumbnail and its specialname. The
 * list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftType;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

/**
 * Shows the games that have gifts as a grid, each with its icon and name.
 */
public class AllGiftAdapter extends BaseAdapter {

    private List<GiftType> giftTypes;

    private Context context;

    public AllGiftAdapter(List<GiftType> giftTypes, Context context) {
        this.giftTypes = giftTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return giftTypes.size();
    }

    @Override
    public GiftType getItem(int i) {
        return giftTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GiftType giftType = giftTypes.get(position);
        ViewHolder holder = ViewHolder.get(view, context, R.layout.item_guessulike_gridview);
        // ImageLoader fetches the thumb url in the background and sets the image on this cell's
        // ImageView when it arrives.
        ImageLoader.getInstance().displayImage(giftType.thumb, holder.getView(R.id.guessulike_imgview, ImageView.class));
        holder.getView(R.id.guessulike_gamename, TextView.class).setText(giftType.specialname);
        return holder.convertView;
    }
}
