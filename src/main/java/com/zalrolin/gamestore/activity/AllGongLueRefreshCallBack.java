/*
 * Handles the response to a later page request for the guide list. A failure lowers activity.page
 * by one, ends the refresh spinner and shows a network toast. An empty or missing list shows a
 * toast, ends the refresh and disables pulling. Otherwise the new items go to the existing
 * adapter, which is then told to redraw.
 */
package com.zalrolin.gamestore.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GongLueInfo;
import com.zalrolin.gamestore.bean.GongLueResInfo;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

/**
 * 所有攻略刷新回调
 */
class AllGongLueRefreshCallBack extends RequestCallBack<String> {
    private final AllGongLueActivity activity;
    AllGongLueRefreshCallBack(AllGongLueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        activity.page--;
        activity.listView.onRefreshComplete();
        ToastUtils.showToast(R.string.net_work_none);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        GongLueResInfo resInfo = new Gson().fromJson(result, GongLueResInfo.class);
        List<GongLueInfo> list = resInfo.list;
        if (list == null || list.size() == 0) {
            CommonUtils.showShortToast(activity, "\u6570\u636e\u5df2\u52a0\u8f7d\u5b8c\u6bd5");
            activity.listView.onRefreshComplete();
            // Once a page comes back empty, pull-to-refresh is turned off, so no further page
            // requests can be started by pulling.
            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            return;
        }
        // Relies on the adapter made by the first load, since this path never creates one.
        activity.adapter.updateGongLueInfos(list);
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
    }
}
