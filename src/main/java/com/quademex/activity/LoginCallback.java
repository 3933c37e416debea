/*
 * Handles the reply to TYLoginActivity's login request; both outcomes first dismiss and clear the
 * progress dialog. On success it logs the cookie names and the body, then parses the JSON into a
 * UserResponse. State "1000" stores the user in the application, saves the newbie flag through the
 * activity's editor and closes the screen. A server err_info is toasted and the password field
 * cleared; anything else, including unparsable JSON or a transport failure, shows the network
 * error text.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.apache.http.cookie.Cookie;

class LoginCallback extends AsyncHttpResponseHandler {
	
	final TYLoginActivity activity;

	LoginCallback(TYLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Nulling the field records that no dialog is showing, so later callbacks skip the
			// dismiss.
			activity.progressDialog = null;
		}

		for (Cookie cookie : activity.application.getCookieStore().getCookies()) {
			// 只输出 Cookie 名称
			Logger.verboseWithTag("", "Login cookie: " + cookie.getName());
		}

		Logger.verboseWithTag("", "Login response: " + response);
		final UserResponse userResponse = JsonUtils.fromJson(response, UserResponse.class);
		final String state = userResponse == null ? null : userResponse.getState();
		if ("1000".equals(state)) {
			((TYApplication) activity.getApplication()).setUserInfo(userResponse.getData());
			activity.editor.putString("newbie", userResponse.getData().getNewbie());
			activity.editor.commit();
			activity.finish();
		} else if (userResponse != null && userResponse.getErr_info() != null) {
			Toast.makeText(activity, userResponse.getErr_info(), Toast.LENGTH_LONG).show();
			activity.passwordField.setText("");
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
		super.onFailure(e, errorResponse);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		e.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}

}
