/*
 * Retry button handler that calls the fragment's loadData, which each subclass overrides to resend
 * its first requests.
 */
package com.zalrolin.gamestore.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final BaseFragment fragment;
	
	RetryClickListener(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.loadData();
	}
}
