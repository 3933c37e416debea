/*
 * Timer task that makes the splash image clickable once its scheduled delay has passed.
 */
package com.quademex.activity;

import java.util.TimerTask;

class SplashEnableClickTask extends TimerTask {
	final TYSplashActivity activity;
	
	SplashEnableClickTask(TYSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.splashImage.setClickable(true);
	}
}
