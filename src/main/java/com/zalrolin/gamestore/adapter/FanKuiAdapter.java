/*
 * Supplies the rows of a feedback choice list from one of two fixed string arrays, picked by the
 * type given to the constructor. Type 1 selects the four-entry game list, and any other value
 * selects the three-entry gift list. For example, type 1 gives getCount 4, and getItem(3) is that
 * list's last entry. With type 2, getCount is 3. Each row is a single TextView filled through the
 * shared ViewHolder.
 */
package com.zalrolin.gamestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.util.ViewHolder;

public class FanKuiAdapter extends BaseAdapter {
    private String[] msgs;
    private String[] giftMsgs;
    private int msgType;
    private Context context;

    public FanKuiAdapter(Context context, int type) {
        msgs = new String[] {"无法下载安装", "不是最新版本", "游戏无法玩", "取消"};
        giftMsgs = new String[] {"无法领取", "礼包不可用", "取消"};
        this.msgType = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The same msgType test appears in getCount, getItem and getView, so all three always read
        // the same array.
        return msgType == 1 ? msgs.length : giftMsgs.length;
    }

    @Override
    public String getItem(int i) {
        return msgType == 1 ? msgs[i] : giftMsgs[i];
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder =
                ViewHolder.get(view, context, R.layout.item_fankui);
        holder.getView(R.id.item_fankui_tv, TextView.class).setText(msgType == 1 ? msgs[i] : giftMsgs[i]);
        return holder.convertView;
    }
}
