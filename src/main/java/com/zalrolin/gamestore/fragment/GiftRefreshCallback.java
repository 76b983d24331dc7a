/*
 * Handles responses to GiftFragment's load-more requests. A failure undoes the page increment,
 * ends the refresh animation and toasts a network error. On success it parses a GiftResInfo and
 * passes a non-empty list to the adapter's updateGiftInfos, then redraws the rows. A null or empty
 * list is treated as the end: a short toast is shown and pull mode is disabled.
 */
package com.zalrolin.gamestore.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

class GiftRefreshCallback extends RequestCallBack<String> {  
	
	final GiftFragment giftFragment;
	//构造
	GiftRefreshCallback(GiftFragment giftFragment){
		this.giftFragment = giftFragment;
	}
	
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			giftFragment.page--;
			giftFragment.listView.onRefreshComplete();
			ToastUtils.showToast(R.string.network_error);
		}

		@Override
		public void onSuccess(
				ResponseInfo<String> responseInfo) {
			GiftResInfo giftResInfo = new Gson().fromJson(
					responseInfo.result, GiftResInfo.class);
			List<GiftInfo> moreInfos = giftResInfo.list;
			// Every branch calls onRefreshComplete, so the pull indicator is always reset after a
			// response.
			if(moreInfos !=null && moreInfos.size() >0){
				giftFragment.adapter.updateGiftInfos(moreInfos);
				giftFragment.adapter.notifyDataSetChanged();
				giftFragment.listView.onRefreshComplete();
			}else {
				CommonUtils.showShortToast(giftFragment.context, "数据已加载完毕");
				giftFragment.listView.onRefreshComplete();
				// Mode.DISABLED stops further onRefresh calls, so no later page is requested until
				// the mode is changed again.
				giftFragment.listView.setMode(Mode.DISABLED);
			}
		}
	}
