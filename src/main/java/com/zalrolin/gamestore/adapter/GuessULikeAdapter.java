/*
 * Backs a grid of suggested games with at most four cells, each showing a game's thumbnail and
 * title. The constructor keeps the caller's list reference. A null list shows as empty. getCount
 * caps the size, so the grid only asks getView and getItem for positions inside the first four
 * entries.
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
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

public class GuessULikeAdapter extends BaseAdapter{

    private Context context;

    private List<GameInfo> likeGameInfos;

    public GuessULikeAdapter(Context context, List<GameInfo> gameInfos) {
        this.context = context;
        this.likeGameInfos = gameInfos;
    }

    @Override
    public int getCount() {
        // At most four cells: only the first four games are shown.
        return likeGameInfos == null ? 0 : Math.min(4, likeGameInfos.size());
    }

    @Override
    public GameInfo getItem(int i) {
        return likeGameInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The position is always below the capped count, so this get stays within the list's
        // range.
        GameInfo gameInfo = likeGameInfos.get(position);
        ViewHolder holder = ViewHolder.get(view, context, R.layout.item_guessulike_gridview);
        ImageView imageView = holder.getView(R.id.guessulike_imgview, ImageView.class);
        // The image is loaded asynchronously with ImageLoader's default options; no placeholder is
        // set here.
        ImageLoader.getInstance().displayImage(gameInfo.sthumb, imageView);
        holder.getView(R.id.guessulike_gamename, TextView.class).setText(gameInfo.title);
        return holder.convertView;
    }
}
