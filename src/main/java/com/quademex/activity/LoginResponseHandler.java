/*
 * Handles the login reply on the set-password screen; both paths dismiss the progress dialog
 * first. A "1000" reply with user data stores that user, with the password attached, on
 * TYApplication, then opens TYMainTabActivity and finishes this screen. A transport failure shows
 * a network error toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserInfo;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class LoginResponseHandler extends AsyncHttpResponseHandler {
	private final String password;
	final TYSetPasswordActivity activity; 
	
	LoginResponseHandler(TYSetPasswordActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		if(activity.progressDialog!=null) {
			activity.progressDialog.dismiss();
		}
		Logger.info("", "Login response: " + arg1);
		// A null reply or one without data can make response or info null, so both are checked
		// below.
		UserResponse response = JsonUtils.fromJson(arg1, UserResponse.class);
		// Any other state, a null response or a reply with no data ends with the dialog dismissed
		// and no message shown.
		if(response != null && "1000".equals(response.getState())) {
			UserInfo info = response.getData();
			if(info == null) {
				return;
			}
			// The password is copied onto the returned UserInfo before it is stored on the
			// application.
			info.setPassword(password);
			TYApplication application = (TYApplication) activity.getApplication();
			application.setUserInfo(info);
			Intent loginIntent = new Intent(activity, TYMainTabActivity.class);
			activity.startActivity(loginIntent);
			activity.finish();
		}
	}
	
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		if(activity.progressDialog!=null) {
			activity.progressDialog.dismiss();
		}
		arg0.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
