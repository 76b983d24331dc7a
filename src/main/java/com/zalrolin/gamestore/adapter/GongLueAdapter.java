/*
 * Adapts a list of GongLueInfo to rows that show a thumbnail and a title, reusing the rank-item
 * layout. Image display options are built once in the constructor and shared by every row. A null
 * list shows as zero rows until updateGongLueInfos creates one.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GongLueInfo;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GongLueAdapter extends BaseAdapter{
    private Context context;

    private List<GongLueInfo> gongLueInfos;

    private DisplayImageOptions options;
    public GongLueAdapter(Context context, List<GongLueInfo> infos) {
        this.context = context;
        this.gongLueInfos = infos;
        // The stub drawable stands in while an image loads, for an empty URI and on a failed load.
        // Images are cached in memory and on disk and scaled to the view exactly. RGB_565 uses two
        // bytes per pixel instead of four, and each image fades in over 20 ms.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(20))
                .build();
    }

    @Override
    public int getCount() {
        // Null is counted as empty, which matches how updateGongLueInfos later replaces a null
        // list.
        return gongLueInfos == null ? 0 : gongLueInfos.size();
    }

    @Override
    public GongLueInfo getItem(int i) {
        // With a null list this call would throw; getCount returns 0 in that case, so the list
        // view never asks for a position.
        return gongLueInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GongLueInfo info = gongLueInfos.get(position);
        ViewHolder holder = ViewHolder.get(view, context, R.layout.item_rank);
        ImageView imageView = holder.getView(R.id.rank_item_icon, ImageView.class);
        // Passing options makes each row use the stub and cache settings rather than the loader's
        // defaults.
        ImageLoader.getInstance().displayImage(info.thumb, imageView,options);
        // Only the title is shown; no other GongLueInfo field is bound here.
        holder.getView(R.id.rank_item_name, TextView.class).setText(info.title);
        return holder.convertView;
    }
    /**
     * Appends in place to the constructor's list, or to a new one where that was null;
     * notifyDataSetChanged must follow for new rows to show.
     */
    public void updateGongLueInfos(List<GongLueInfo> moreinfos){
        if (gongLueInfos == null) {
            gongLueInfos = new ArrayList<GongLueInfo>();
        }
        gongLueInfos.addAll(moreinfos);
    }
}
