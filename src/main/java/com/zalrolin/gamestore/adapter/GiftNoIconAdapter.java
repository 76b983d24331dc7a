/*
 * Works like the icon gift adapter but uses a layout with no arrow and no image. Each row shows
 * only the gift's name, description and unused count. The constructor keeps the caller's list
 * reference, and updateGiftInfos appends to that same list. A notifyDataSetChanged call must
 * follow for the new rows to appear.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

public class GiftNoIconAdapter extends BaseAdapter{
    private Context context;

    private List<GiftInfo> giftInfos;

    public GiftNoIconAdapter(Context context, List<GiftInfo> infos) {
        this.context = context;
        this.giftInfos = infos;
    }

    @Override
    public int getCount() {
        return giftInfos == null ? 0 : giftInfos.size();
    }

    @Override
    public GiftInfo getItem(int i) {
        return giftInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GiftInfo info = giftInfos.get(position);
        ViewHolder holder = ViewHolder.get(view, context, R.layout.item_lv_gift_noarrow);
        holder.getView(R.id.gift_item_name, TextView.class).setText(info.name);
        holder.getView(R.id.gift_item_desc, TextView.class).setText(info.description);
        // The unused count is turned into text through "" + int, because setText(int) would look
        // the number up as a string resource id.
        holder.getView(R.id.gift_item_skim, TextView.class).setText("" + info.unused);
        return holder.convertView;
    }
    /**
     * Appending to the held list here is what makes the new entries visible to getCount and
     * getView.
     */
    public void updateGiftInfos(List<GiftInfo> moreinfos){
        giftInfos.addAll(moreinfos);
    }
}
