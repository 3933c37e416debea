/*
 * Touch listener that dismisses a showing popup when a press lands outside the anchor view's
 * bounds or the system reports an outside touch. It never consumes the event.
 */
package com.quademex.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class OutsideTouchDismissListener implements View.OnTouchListener
{
	private final View anchorView;
	private final PopupWindow popupWindow;
	
	OutsideTouchDismissListener(final View anchor, final PopupWindow pw) 
	{
		this.anchorView = anchor;
		this.popupWindow = pw;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are local to the touched view but are checked against the anchor's size:
        // with a 300 px wide anchor, an x of -5 or 300 counts as outside and 299 as inside.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) 
        		&& ((x < 0) || (x >= this.anchorView.getWidth())
        			|| (y < 0) || (y >= this.anchorView.getHeight()))) 
        {
        	if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
        		this.popupWindow.dismiss();
        	}
          
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        	
        	if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
        		this.popupWindow.dismiss();
        	}
        }
		return false;
	}

}
