/*
 * Lists the user's gift codes from the activity's gifts list, showing each one's icon, name, code
 * and end time and giving each row a button that copies its code.
 */
package com.zalrolin.gamestore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftNumber;
import com.zalrolin.gamestore.util.ViewHolder;

class MyGiftAdapter extends BaseAdapter {

    final MyGiftActivity activity;

    MyGiftAdapter(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.gifts == null ? 0 : activity.gifts.size();
    }

    /**
     * getItem and getItemId return fixed values; rows are read straight from activity.gifts by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftNumber giftNumber = activity.gifts.get(position);
        // ViewHolder.get reuses convertView when the list passes one in, so the list must only
        // ever see this one row layout.
        ViewHolder holder = ViewHolder.get(convertView, activity, R.layout.giftnumber_item);
        ImageView icon = holder.getView(R.id.gift_icon, ImageView.class);
        // The icon is loaded by the shared ImageLoader.
        ImageLoader.getInstance().displayImage(giftNumber.getGifiIcon(), icon);
        holder.getView(R.id.gift_title, TextView.class).setText(giftNumber.getGift_name());

        holder.getView(R.id.gift_number, TextView.class).setText(giftNumber.getGift_number());

        holder.getView(R.id.gift_time, TextView.class).setText(giftNumber.getEndtime());

        // A new listener is set on every bind, so a recycled button copies the code of the row it
        // now shows, not of an earlier one.
        holder.getView(R.id.gift_copybtn, Button.class).setOnClickListener(
                new GiftNumberCopyClickListener(this, giftNumber));
        return holder.convertView;
    }

}
