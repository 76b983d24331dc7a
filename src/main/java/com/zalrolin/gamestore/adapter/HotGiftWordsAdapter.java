/*
 * Lists one text row per game, showing its title with 礼包 appended; the shared ViewHolder helper
 * reuses or inflates the item_hot_gift_words layout. A null list gives no rows.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.util.ViewHolder;

import java.util.List;

/**
 *  热门礼包的HotGiftWordsAdapter
 */
public class HotGiftWordsAdapter extends  BaseAdapter{
    private List<GameInfo> gameInfos;
    private Context context;
    public HotGiftWordsAdapter(List<GameInfo> gameInfos,Context context){
        this.gameInfos = gameInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gameInfos == null?0:gameInfos.size();
    }

    @Override
    public GameInfo getItem(int position) {
        return gameInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameInfo gameInfo = gameInfos.get(position);
        // The helper receives the recycled view and the layout id, and the view it exposes as
        // convertView is what the list displays.
        ViewHolder viewHolde = ViewHolder.get(convertView, context,
                R.layout.item_hot_gift_words);
        // A title "X" is shown as "X礼包".
        viewHolde.getView(R.id.tv_hot_game,
                TextView.class).setText(gameInfo.title+"礼包");

        return viewHolde.convertView;
    }
}
