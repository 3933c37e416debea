/*
 * Touch listener that hides the soft keyboard of the fragment's activity on every touch.
 */
package com.quademex.fragments.phasell;

import android.view.MotionEvent;
import android.view.View;

import com.quademex.util.AppUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {
	
	final TYVerifyFragment fragment;
	
	HideKeyboardTouchListener(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		AppUtils.hideKeyboard(fragment.getActivity());
		// Returning true consumes the event, so the view's own onTouchEvent is skipped.
		return true;
	}
}
