/*
 * Shows a gift list beneath a header that holds a grid of recommended games and two image buttons,
 * and loads data from two POST endpoints. loadingData sends the game recommendation request, which
 * fills the grid through recommendCallBack, and then requests the first gift page, which becomes
 * the list adapter through showCallBack. Pulling up runs onRefresh, which raises page and appends
 * results through moreCallBack; that callback's failure path lowers page again. Clicks are routed
 * by their source: the buttons open the all-gift and hot-gift screens, grid items open gifts for
 * one game, and list rows open a gift's detail. onResume/onPause report page start and end to
 * analytics.
 */
package com.zalrolin.gamestore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.activity.AllGiftActivity;
import com.zalrolin.gamestore.activity.GameRelativeGiftActivity;
import com.zalrolin.gamestore.activity.GiftDetailActivity;
import com.zalrolin.gamestore.activity.HotGiftActivity;
import com.zalrolin.gamestore.adapter.GiftAdapter;
import com.zalrolin.gamestore.adapter.HotGiftWordsAdapter;
import com.zalrolin.gamestore.app.AppContext;
import com.zalrolin.gamestore.bean.GameInfo;
import com.zalrolin.gamestore.bean.GameResInfo;
import com.zalrolin.gamestore.bean.GiftInfo;
import com.zalrolin.gamestore.bean.GiftResInfo;
import com.zalrolin.gamestore.util.CommonUtils;
import com.zalrolin.gamestore.util.ToastUtils;
import com.zalrolin.gamestore.pulllistview.OnRefreshListener;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase;
import com.zalrolin.gamestore.pulllistview.PullToRefreshBase.Mode;
import com.zalrolin.gamestore.pulllistview.PullToRefreshListView;
import com.zalrolin.gamestore.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * A single onItemClick serves both the header grid and the gift list, and it tells them apart by
 * the parent view's id.
 */
public class GiftPager extends BasePager implements View.OnClickListener,AdapterView.OnItemClickListener,OnRefreshListener<ListView> {
	
	public static final String TAG = "GiftPager";
	private View pager_gift;
	PullToRefreshListView lvGiftList;
	GiftAdapter giftAdapter;
	HotGiftWordsAdapter hotGiftWordsAdapter;
	MyGridView  hot_gift_gridview;
	private ImageView all_gift;
	private ImageView hot_gift;
	/**
	 * Last gift page requested; starts at 1, goes up in onRefresh and back down when a load fails.
	 */
	private int page=1;//页码
	private String pageSum = "8";//每页显示的数量

	public GiftPager(Activity a) {
		super(a);
		initView(a);
	}
	
	/**
	 * The header is added before loadingData can set any adapter; on older Android versions
	 * ListView rejects headers that are added after setAdapter.
	 */
	private void initView(Activity a) {
		pager_gift = View.inflate(a, R.layout.pager_gift, null);
		lvGiftList= (PullToRefreshListView) pager_gift.findViewById(R.id.lv_giftlist);
		lvGiftList.setMode(Mode.PULL_FROM_END);
		lvGiftList.setOnRefreshListener(this);
		forLoadindAgain(pager_gift);
		// The header is inflated without a parent, so it gets no layout params of its own; the
		// AbsListView.LayoutParams set below supply the full-width, content-height size the list
		// needs.
		View header = View.inflate(a, R.layout.item_hot_gift, null);
		hot_gift_gridview = (MyGridView)header.findViewById(R.id.hot_gift_gridview);
		all_gift = (ImageView) header.findViewById(R.id.all_gift);
		hot_gift = (ImageView) header.findViewById(R.id.hot_gift);
		all_gift.setOnClickListener(this);
		hot_gift.setOnClickListener(this);
		hot_gift_gridview.setOnItemClickListener(this);
		lvGiftList.setOnItemClickListener(this);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));  
		// The false flag makes the header row not selectable, so taps on the header itself are not
		// delivered as list items.
		lvGiftList.getRefreshableView().addHeaderView(header, null, false);
		loadingData();
	}
	
	@Override
	public View getView() {
		return pager_gift;
	}
	
	@Override
	protected void loadingData() {
		// 推荐游戏与礼包列表共用同一个请求参数对象
		RequestParams params = new RequestParams();
		params.addBodyParameter("count","4");
		params.addBodyParameter("rid","15");
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.site.example/index.php?m=app&c=index&a=gameRecommend", params, recommendCallBack);
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("count",pageSum);
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.site.example/index.php?m=app&c=index&a=sendnumberList", params, showCallBack);
	}
	
	/**
	 * Builds the grid adapter from the game list in the reply; the grid is the only consumer of
	 * this request.
	 */
	RequestCallBack<String> recommendCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			String json = info.result;
			Gson g = new Gson();
			GameResInfo resInfo = g.fromJson(json, GameResInfo.class);
			hotGiftWordsAdapter = new HotGiftWordsAdapter(resInfo.list,activity);
			hot_gift_gridview.setAdapter(hotGiftWordsAdapter);
		}

		// Failure is ignored, so the grid stays empty and no retry is offered; only a gift list
		// failure calls showLoadingAgain.
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
		}
	};
	

	private RequestCallBack<String> showCallBack = new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			List<GiftInfo> giftInfos;
			String json = responseInfo.result;
			Gson g = new Gson();
			GiftResInfo resInfo = g.fromJson(json,GiftResInfo.class);
			giftInfos = resInfo.list;
			// giftAdapter is created only here, so moreCallBack and list clicks depend on this
			// first load having succeeded.
			giftAdapter = new GiftAdapter(GiftPager.this.activity,giftInfos);
			lvGiftList.setAdapter(giftAdapter);
			closeLoadingBackground();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToast(R.string.nonet);
			showLoadingAgain();
		}
	};
	
	private RequestCallBack<String> moreCallBack = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			List<GiftInfo> giftInfos;
			String json = responseInfo.result;
			Gson g = new Gson();
			GiftResInfo resInfo = g.fromJson(json,GiftResInfo.class);
			giftInfos = resInfo.list;
			// A missing or empty list means there are no more gift pages.
			if (giftInfos != null && giftInfos.size() > 0) {
				giftAdapter.updateGiftInfos(giftInfos);
				//真实刷新数据
				giftAdapter.notifyDataSetChanged();
				lvGiftList.onRefreshComplete();
			} else {
				CommonUtils.showShortToast(GiftPager.this.activity, "数据已加载完毕");
				lvGiftList.onRefreshComplete();
				// Pulling stays off for the life of this pager, since nothing here sets the mode
				// again.
				lvGiftList.setMode(Mode.DISABLED);
			}
		
		}
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			// Undoes onRefresh's increment: a failed request for page 3 leaves page at 2, so the
			// next pull asks for page 3 again.
			page--;
			lvGiftList.onRefreshComplete();
			ToastUtils.showToast(R.string.nonet);
			
		}
	};

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onClick(View v) {
		// Only the two header buttons are registered for this listener, so other ids do nothing.
		if (v.getId()==R.id.all_gift) {
			CommonUtils.startActivity(activity,AllGiftActivity.class);
		} else if (v.getId() == R.id.hot_gift) {
			CommonUtils.startActivity(activity,HotGiftActivity.class);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Grid positions map straight to adapter indexes, because the grid has no header row.
		if (parent.getId() == R.id.hot_gift_gridview) {
			GameInfo gameInfo = hotGiftWordsAdapter.getItem(position);
			Intent intent = new Intent(activity,GameRelativeGiftActivity.class);
			intent.putExtra("specialid",String.valueOf(gameInfo.id));
			// The game's title and thumbnail are passed along with its id, so the next screen can
			// show them.
			intent.putExtra("gameName",gameInfo.title);
			intent.putExtra("thumb",gameInfo.sthumb);
			activity.startActivity(intent);
		}else {
			Intent intent = new Intent(activity,GiftDetailActivity.class);
			// Subtracting two maps list positions to adapter indexes, so position 2 opens gift 0;
			// one of the skipped rows is the header added in initView.
			intent.putExtra("snid",String.valueOf(giftAdapter.getItem(position-2).snid));
			activity.startActivity(intent);
		}
		
	}
	
	//上拉加载更多 回调接口 
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Increments before the request is built, so the first pull asks for page 2.
		++page;
		//创建请求封装类
		RequestParams params = new RequestParams();
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("count", pageSum);
		AppContext.getHttpUtils().send(HttpMethod.POST,
				"http://www.site.example/index.php?m=app&c=index&a=sendnumberList", params, moreCallBack);
	}
}
