/*
 * Click listener that closes a dialog and then hands a Calendar to a date-picked callback,
 * skipping either step when its target is null.
 */
package com.quademex.util;

import android.app.Dialog;
import android.view.View;

import com.quademex.listener.DatePickListener;

import java.util.Calendar;

class DialogConfirmListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final DatePickListener callback;
	private final Calendar calendar;
	
	DialogConfirmListener(final Dialog dlg, final DatePickListener ckb, Calendar calendar) {
		this.dialog = dlg;
		this.callback = ckb;
		this.calendar = calendar;
	}

	@Override
	public void onClick(final View view) {
		if (dialog != null) 
		{
			dialog.dismiss();
		}
		if (callback != null) 
		{
			// The Calendar object itself is passed, so the callback sees any later changes made to
			// that object.
			callback.onDatePicked(calendar);
		}
	}

}
