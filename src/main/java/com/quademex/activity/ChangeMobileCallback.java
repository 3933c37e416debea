/*
 * Handles the reply to a mobile-binding request from TYBindMobileActivity by parsing the body as
 * JSON and branching on its "state" field. On "1000" the number captured at construction is
 * written into the application's UserInfo and the activity closes. On "6000" the login screen is
 * opened. Other states, malformed JSON and a null body give no visible feedback, while a transport
 * failure shows the network-error toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserInfo;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class ChangeMobileCallback extends AsyncHttpResponseHandler {

	final TYBindMobileActivity activity;
	/**
	 * Number that was submitted; it is written into the stored profile exactly as given.
	 */
	private final String mobile;

	ChangeMobileCallback(TYBindMobileActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		Logger.verbose("TEST", "Bind mobile response: " + content);

		if (content != null) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String state = jsonObject.getString("state");
				if ("1000".equals(state)) {
					UserInfo info = activity.application.getUserInfo();
					info.setMobile(mobile);
					activity.application.setUserInfo(info);
					activity.finish();
				} else if("6000".equals(state)){
					Intent changePwdIntent = new Intent(
							activity,
							TYLoginActivity.class);
					// Unlike the "1000" branch, the activity is not finished here, so it stays
					// beneath the login screen.
					activity.startActivity(changePwdIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Logger.verbose("TEST", "Bind mobile onFailure: " + content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error),
				Toast.LENGTH_LONG).show();
	}

}
