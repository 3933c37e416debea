/*
 * Handles the reply to a password-change request from TYChangePasswordActivity. The progress
 * dialog is dismissed first, and then the JSON "state" field picks the follow-up. "1000" logs the
 * user out and replaces the screen with login, and "4001" shows a fixed message while leaving the
 * form open. "6000" opens login on top of the still-open activity. Any other state, malformed JSON
 * or a null body falls back to the network-error toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class ChangePasswordCallback extends AsyncHttpResponseHandler {

	final TYChangePasswordActivity activity;
	ChangePasswordCallback(TYChangePasswordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		// Dismissing before any parsing closes the dialog whichever branch below runs, including
		// the JSONException path.
		if(activity.progressDialog != null ){
			activity.progressDialog.dismiss();
		}

		Logger.verbose("","Change password response: " + content);
		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String state = jsonObject.getString("state");
				if ("1000".equals(state)) {
					// Logout comes before the login screen starts, and finish removes this form,
					// so Back does not return to it.
					activity.application.logout();
					Intent loginIntent = new Intent(activity, TYLoginActivity.class);
					activity.startActivity(loginIntent);
					activity.finish();
				} else if("4001".equals(state)){
					Toast.makeText(activity, "原密码错误", Toast.LENGTH_LONG).show();
				} else if("6000".equals(state)){
					Intent changePwdIntent = new Intent(
							activity,
							TYLoginActivity.class);
					activity.startActivity(changePwdIntent);
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}else{
			Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if(activity.progressDialog != null ){
			activity.progressDialog.dismiss();
		}
		Logger.verbose("","Change password failure: " + content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
	}

}
