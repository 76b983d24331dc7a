/*
 * Base for pages that provide a View and pause/resume hooks, plus a shared loading overlay with a
 * retry button. A subclass passes its inflated view to forLoadindAgain to bind the overlay. It
 * then calls closeLoadingBackground when loading succeeds, or showLoadingAgain to swap the spinner
 * panel for the retry panel when it fails. Pressing retry calls loadingData, which subclasses
 * override.
 */
package com.zalrolin.gamestore.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrolin.gamestore.R;
import com.zalrolin.gamestore.app.AppContext;

public abstract class BasePager {
	private LinearLayout ll_bg_loading;
	private LinearLayout loading_begin_layout;
	private LinearLayout loading_again_layout;
	protected Activity activity;

	public BasePager(Activity activity) {
		super();
		// Each page construction reapplies the shared HTTP client's request pool size from
		// AppContext.threadNum.
		AppContext.getHttpUtils().configRequestThreadPoolSize(AppContext.threadNum);// 设置最大线程数为6
		this.activity = activity;
	}

	public abstract void onPause();

	public abstract void onResume();
	
	public abstract View getView();
	/**
	 * 隐藏loading背景
	 */
	protected void closeLoadingBackground() {
		// The field stays null until forLoadindAgain runs, so calling this earlier does nothing.
		if(ll_bg_loading!=null){
			ll_bg_loading.setVisibility(View.GONE);
		}
	}
	protected void forLoadindAgain(View view) {
		// Must run before closeLoadingBackground or showLoadingAgain have any effect, and the view
		// must contain all four ids looked up here.
		ll_bg_loading = (LinearLayout) view.findViewById(R.id.ll_bg_loading);
		ll_bg_loading.setVisibility(View.VISIBLE);
		loading_begin_layout = (LinearLayout) view.findViewById(R.id.loading_begin_layout);
		loading_again_layout = (LinearLayout) view.findViewById(R.id.loading_again_layout);
		view.findViewById(R.id.btn_loading_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the overridable hook, which is empty in this base class, so a page that
				// does not override it gets a retry button that does nothing.
				loadingData();
			}
		});
	}
	/**
	 * 重新加载数据的回调
	 */
	protected void loadingData() {
	}
	/**
	 * 显示重新加载
	 */
	protected void showLoadingAgain() {
		if(loading_begin_layout!=null){
			loading_begin_layout.setVisibility(View.GONE);
		}
		if(loading_again_layout!=null){
			loading_again_layout.setVisibility(View.VISIBLE);
		}
		
	}
}
