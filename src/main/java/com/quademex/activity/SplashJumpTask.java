/*
 * Timer exit from the splash screen. Unless the activity's jumped flag is already set, it opens
 * TYHomeTabActivity when partner user info exists, or TYMainTabActivity otherwise, then finishes
 * the splash and cancels the timer.
 */
package com.quademex.activity;

import android.content.Intent;

import com.quademex.activity.phasell.TYHomeTabActivity;

import java.util.TimerTask;

class SplashJumpTask extends TimerTask {
	final TYSplashActivity activity;
	
	SplashJumpTask(TYSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When jumped is true the task does nothing and leaves the timer as it is.
		if (!activity.jumped) {
			if(activity.application.getPartnerUserInfo()!=null) {
				Intent homeIntent = new Intent(activity, TYHomeTabActivity.class);
				activity.startActivity(homeIntent);
				activity.finish();
			} else {
				Intent mainIntent = new Intent(activity, TYMainTabActivity.class);
				activity.startActivity(mainIntent);
				activity.finish();
			}
			activity.cancelTimer();
		}
	}
}
