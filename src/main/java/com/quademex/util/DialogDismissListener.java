/*
 * Click listener that dismisses the given dialog and does nothing when it was constructed with
 * null.
 */
package com.quademex.util;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{
	private final Dialog dialog;
	DialogDismissListener(final Dialog dlg) {
		this.dialog = dlg;
	}

	@Override
	public void onClick(final View view) {
		if (dialog != null) 
		{
			dialog.dismiss();
		}
	}

	
}
