/*
 * Adapts a list of GiftInfo to rows that show a gift's name, description, unused count and
 * thumbnail. The constructor keeps the caller's list reference rather than a copy. updateGiftInfos
 * appends to that same list, and the caller must notify the adapter afterwards for the new rows to
 * appear. A null list yields zero rows.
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
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

public class GiftAdapter extends BaseAdapter{
    private Context context;

    private List<GiftInfo> giftInfos;

    public GiftAdapter(Context context, List<GiftInfo> infos) {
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
        ViewHolder holder = ViewHolder.get(view, context, R.layout.item_lv_gift);
        // The name is built as 《specialname》 followed by name. For example, specialname "A" and
        // name "B" give 《A》B.
        holder.getView(R.id.gift_item_name, TextView.class).setText("《" + info.specialname + "》"
                + info.name);
        holder.getView(R.id.gift_item_desc, TextView.class).setText("  " + info.description);
        // Concatenating with "" turns the unused count into text. setText(int) would instead treat
        // the number as a resource id.
        holder.getView(R.id.gift_item_skim, TextView.class).setText("" + info.unused);
        ImageView imageView = holder.getView(R.id.gift_item_icon, ImageView.class);
        // The image is loaded asynchronously by ImageLoader with its default options.
        ImageLoader.getInstance().displayImage(info.sthumb, imageView);
        return holder.convertView;
    }
    public void updateGiftInfos(List<GiftInfo> moreinfos){
        giftInfos.addAll(moreinfos);
    }
}
