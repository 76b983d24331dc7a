/*
 * Handles responses to GameFragment's load-more requests. A failure undoes the page increment,
 * ends the refresh animation and toasts a network error. On success it parses a GameResInfo and
 * passes a non-empty list to the adapter's updateGameInfos, then redraws the rows. A null or empty
 * list is taken as the end of the data, and pull mode is disabled.
 */
package com.zalrolin.gamestore.fragment;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;

import java.util.List;

class GameRefreshCallback extends RequestCallBack<String> {  
	
		final GameFragment fragment;
		//构造
		GameRefreshCallback(GameFragment fragment){
			this.fragment = fragment;
		}
		
		
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			fragment.page--;
			fragment.listView.onRefreshComplete();
			ToastUtils.showToast(R.string.network_error);
		}

		@Override
		public void onSuccess(
				ResponseInfo<String> responseInfo) {
			GameResInfo gameResInfo = new Gson().fromJson(
					responseInfo.result, GameResInfo.class);
			List<GameInfo> moreInfos = gameResInfo.list;
			// Both branches call onRefreshComplete, so the pull indicator never stays spinning
			// after a response.
			if(moreInfos !=null && moreInfos.size() >0){
				fragment.adapter.updateGameInfos(moreInfos);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.onRefreshComplete();
			}else {
				fragment.listView.onRefreshComplete();
				// Mode.DISABLED stops further onRefresh calls, so no more pages are requested
				// until the mode is changed again.
				fragment.listView.setMode(Mode.DISABLED);
				CommonUtils.showShortToast(fragment.context, "数据加载完毕");
			}
		}
	}
