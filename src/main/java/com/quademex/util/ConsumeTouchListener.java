/*
 * Touch listener that consumes every touch event it receives, so the view's own onTouchEvent is
 * skipped for them.
 */
package com.quademex.util;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
