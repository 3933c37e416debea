/*
 * Splash dialog callback. Confirming waits out the minimum splash when the configuration is
 * already cached, and retries the check when it is not; cancelling closes the activity.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;
import com.quademex.util.CategoryUtils;

class SplashCallback implements ConfirmCallback {
	final TYSplashActivity activity;
	
	SplashCallback(TYSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (CategoryUtils.isConfigCached()) {
			activity.waitMinimumSplash();
		} else {
			activity.retryCheck();
		}
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
