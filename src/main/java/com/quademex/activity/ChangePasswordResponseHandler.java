/*
 * Handles the server's reply to a change-password request sent from the phone-code reset screen.
 * Both callbacks first dismiss the activity's loading dialog, if there is one. The body is parsed
 * as JSON. State "1000" returns to the login screen and closes this one. Any other state shows the
 * server's err_info, or else the generic network error toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseHandler extends AsyncHttpResponseHandler {
	final TYForgotPasswordPhoneCodeActivity activity;
	
	ChangePasswordResponseHandler(TYForgotPasswordPhoneCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		
		Logger.verbose("", "Change password response: " + content);
		
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String state  = jsonObject.getString("state");
				if ("1000".equals(state)) {
					Logger.verbose("", "********Change password success! ******");
					Intent intent = new Intent(activity, TYLoginActivity.class);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a login activity is already in the task,
					// the screens stacked above it are closed instead of a second login screen
					// being pushed on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}else{
					String err_info = jsonObject.getString("err_info");
					if (err_info != null) {
						Toast.makeText(activity, err_info, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
					
			} catch (JSONException e) {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Logger.verbose("", "Change password failure: " + content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
