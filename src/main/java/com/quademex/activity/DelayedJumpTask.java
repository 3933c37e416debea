/*
 * A Runnable that builds an intent for TYWebViewShowActivity from one activity and starts it
 * through another. Nothing happens until run() is called, so it can be scheduled for later.
 */
package com.quademex.activity;

import android.content.Intent;

/**
 * 打开网页展示页，显示指定的地址
 */
class DelayedJumpTask implements Runnable {
	
	final TYBaseActivity activity;

	private final TYBaseActivity context;
	private final String showUrl;
	
	DelayedJumpTask(TYBaseActivity activity, TYBaseActivity context, String showUrl){
		this.activity = activity;
		this.context = context;
		this.showUrl = showUrl;
	}

	@Override
	public void run() {
		Intent intent = new Intent(context, TYWebViewShowActivity.class);
		// The address is passed under the "ShowURL" key, which the web view screen must read back.
		intent.putExtra("ShowURL", showUrl);
		activity.startActivity(intent);
	}
}
