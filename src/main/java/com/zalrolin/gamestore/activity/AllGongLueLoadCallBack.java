/*
 * Handles the first load of the full guide list for AllGongLueActivity. On failure it shows a
 * network toast and switches the activity to its error layout. On success it parses the JSON with
 * Gson, builds a fresh GongLueAdapter that it stores on the activity, sets it on the list view and
 * hides the loading layout.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.adapter.GongLueAdapter;
import com.zalrolin.gamestore.bean.GongLueResInfo;
import com.zalrolin.gamestore.util.ToastUtils;

/**
 * 所有攻略列表加载回调
 */
class AllGongLueLoadCallBack extends RequestCallBack<String> {
    private final AllGongLueActivity activity;
    AllGongLueLoadCallBack(AllGongLueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(R.string.net_work_none);
        activity.showErrorLayout();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        GongLueResInfo gongLueResInfo = new Gson().fromJson(result, GongLueResInfo.class);

        // The adapter is kept on the activity so that later refresh results can be passed to it by
        // AllGongLueRefreshCallBack.
        activity.adapter = new GongLueAdapter(activity, gongLueResInfo.list);
        activity.listView.setAdapter(activity.adapter);
        activity.hideLoadingLayout();
    }
}
