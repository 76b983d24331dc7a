/*
 * Loads the gift list for one game on GameRelativeGiftActivity; a failure shows the error layout
 * and a network toast. On success the loading layout is hidden first. An empty or missing list
 * then sets a fixed header text, sets an adapter over that list and shows a long toast. Otherwise
 * the header shows the gift count, and a new adapter is stored and set.
 */
package com.zalrolin.gamestore.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GiftNoIconAdapter;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/** 游戏相关礼包回调 */
class GameRelativeGiftCallBack extends RequestCallBack<String> {
    final GameRelativeGiftActivity activity;
    GameRelativeGiftCallBack(GameRelativeGiftActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.showErrorLayout();
        ToastUtils.showToast(R.string.net_work_none);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideLoadingLayout();
        String result = responseInfo.result;
        GiftResInfo giftResInfo = new Gson().fromJson(result, GiftResInfo.class);
        List<GiftInfo> list = giftResInfo.list;
        if (list == null || list.size() == 0) {
            activity.headerDesc.setText("\u6682\u65e0");
            // The list shows its header, and so the hint, only once it has an adapter.
            activity.giftListView.setAdapter(new GiftNoIconAdapter(activity, list));
            Toast.makeText(activity, "\u6682\u65e0\u793c\u5305", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // 设置头部描述
        activity.headerDesc.setText(list.size() + "\u6b3e");

        // Only this non-empty path stores the adapter in giftAdapter; the empty path leaves the
        // field as it was.
        activity.giftAdapter = new GiftNoIconAdapter(activity, list);
        activity.giftListView.setAdapter(activity.giftAdapter);
    }
}
