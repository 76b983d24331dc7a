/*
 * Orders the two detail requests on the handler's thread. Message 11 stores a guide list that
 * arrived before the game details. Message -1, sent once the details are set, draws any stored
 * list with the game title.
 */
package com.zalrolin.gamestore.activity;

import android.os.Handler;
import android.os.Message;

import com.zalrolin.gamestore.bean.GongLueResInfo;

/** 游戏详情处理 */
class GameDetailHandler extends Handler {
    final GameDetailActivity activity;
    GameDetailHandler(GameDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (11 == msg.what) {
            activity.gongLueInfo = (GongLueResInfo) msg.obj;
        }
        if (-1 == msg.what) {
            if (activity.gongLueInfo != null) {
                activity.gongLueLayout.setItems(activity.gameInfo.title, activity, activity.gongLueInfo.list);
            }
        }
    };
}
