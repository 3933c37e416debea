/*
 * Handles a choice in the login-type dialog: it closes the dialog, stores the chosen index as
 * activity.loginType, and rebuilds the login view.
 */
package com.quademex.activity;

import android.content.DialogInterface;

class LoginTypeChoiceListener implements DialogInterface.OnClickListener{
	
	final TYLoginActivity activity;
	
	LoginTypeChoiceListener(TYLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.loginType = which;
		activity.updateLoginView();
	}
	
	

}
