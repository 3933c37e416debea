/*
 * Leaves the splash screen for TYHomeTabActivity when the application holds partner user info, and
 * otherwise for TYMainTabActivity. The splash activity finishes in both cases.
 */
package com.quademex.activity;

import android.content.Intent;

import com.quademex.activity.phasell.TYHomeTabActivity;

class SplashJumpRunnable implements Runnable {
	final TYSplashActivity activity;
	
	SplashJumpRunnable(TYSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.application.getPartnerUserInfo()!=null) {
			Intent homeIntent = new Intent(activity, TYHomeTabActivity.class);
			activity.startActivity(homeIntent);
			activity.finish();
		} else {
			Intent mainIntent = new Intent(activity, TYMainTabActivity.class);
			activity.startActivity(mainIntent);
			activity.finish();
		}
	}
}
