/*
 * Binds a list of GameType categories to grid cells. Each cell shows the category's logo, loaded
 * through the shared ImageLoader, its name and its game count. getItem returns the entry itself
 * from the list the caller passed in, which is kept by reference.
 */
package com.zalrolin.gamestore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameType;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

/**
 * Shows the game categories as a grid: logo, name and the number of games.
 */
public class GameFenLeiAdapter extends BaseAdapter {

    private List<GameType> gameTypes;

    private Activity activity;

    public GameFenLeiAdapter(List<GameType> gameTypes, Activity activity) {
        this.gameTypes = gameTypes;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return gameTypes.size();
    }

    @Override
    public GameType getItem(int i) {
        return gameTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a category when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GameType gameType = gameTypes.get(position);
        ViewHolder holder = ViewHolder.get(view, activity, R.layout.item_game_type);
        ImageLoader.getInstance().displayImage(gameType.logo, holder.getView(R.id.iv_game_type_logo, ImageView.class));
        holder.getView(R.id.tv_game_type_name, TextView.class).setText(gameType.name);
        // The count is written with the 款 suffix, so num 12 shows as "12款".
        holder.getView(R.id.tv_game_type_num, TextView.class).setText(gameType.num + "款");
        return holder.convertView;
    }
}
