/*
 * Two-step splash starter driven by the activity's animationStep counter, which every run
 * increments.
 */
package com.quademex.activity;

import android.view.View;

import com.quademex.R;

class SplashAnimationRunner implements Runnable {
	final TYSplashActivity activity;
	
	SplashAnimationRunner(TYSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Step 1, the second run, shows and fades in the image, loads regionId into it, starts the
		// timer and drops any pending repost.
		if (activity.animationStep == 1) {
			activity.splashImage.setVisibility(View.VISIBLE);
			activity.splashImage.startAnimation(activity.fadeAnimation);
			activity.imageLoader.displayImage(activity.regionId, activity.splashImage);
			activity.overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
			activity.startTimer();
			activity.uiHandler.removeCallbacks(this);
		}
		// Step 0, the first run, only reposts itself 100 ms later; from step 2 on, runs do
		// nothing.
		if (activity.animationStep == 0) {
			activity.uiHandler.postDelayed(this, 100);
		}
		activity.animationStep++;
	}
}
