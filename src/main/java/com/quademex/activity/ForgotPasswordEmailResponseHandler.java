/*
 * Handles the reply to an email password-reset request from TYForgotPasswordActivity. Both paths
 * dismiss the loading dialog first. The body is read as JSON. State "1000" opens the finish screen
 * and closes this one, and state "4001" shows a fixed not-registered message. Every other state,
 * parse error or null body shows the generic network error.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ForgotPasswordEmailResponseHandler extends AsyncHttpResponseHandler {
	final TYForgotPasswordActivity activity;
	
	ForgotPasswordEmailResponseHandler(TYForgotPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Logger.verbose("", "Email Change password response: " + content);
		
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String state  = jsonObject.getString("state");
				if ("1000".equals(state)) {
					Intent intent = new Intent(activity, TYForgotPasswordFinishActivity.class);
					activity.startActivity(intent);
					// finish() takes the request screen off the back stack, so pressing Back on
					// the finish screen does not return to it.
					activity.finish();
				}else if("4001".equals(state)){
					Toast.makeText(activity, "此email还没有注册!", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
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
		Logger.verbose("", "Email Change password failure: " + content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
	
}
