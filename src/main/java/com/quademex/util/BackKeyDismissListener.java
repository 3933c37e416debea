/*
 * Dismisses a showing popup window when the back key reaches the view, without consuming the key.
 */
package com.quademex.util;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class BackKeyDismissListener implements View.OnKeyListener
{
	private final PopupWindow popupWindow;
	
	BackKeyDismissListener(final PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onKey(View view, final int keyCode, final KeyEvent event) 
	{
		// The action is not checked, so both the down and the up event match; the isShowing test
		// keeps the second one from dismissing again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) 
			&& (popupWindow != null) 
			&& (popupWindow.isShowing())) 
		{
			popupWindow.dismiss();
		}
		return false;
	}

}
