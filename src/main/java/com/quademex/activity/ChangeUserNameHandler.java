/*
 * Handles the reply to a username-change request from TYChangeUserNameActivity, following the same
 * shape as the password flow. The loading dialog is dismissed first, and then the JSON "state"
 * field decides the result. On "1000" the submitted name is written into the application's
 * UserInfo and the screen closes. "4001" shows a fixed message and keeps the form open for another
 * try, and "6000" opens login. Every other outcome, including a transport failure, shows the
 * network-error toast.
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
class ChangeUserNameHandler extends AsyncHttpResponseHandler {

	final TYChangeUserNameActivity activity;
	/**
	 * Submitted name; it is copied into the profile only when the reply's state is "1000".
	 */
	private final String username;

	ChangeUserNameHandler(TYChangeUserNameActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if( activity.loadingDialog != null ){
			activity.loadingDialog.dismiss();
		}

		Logger.verbose("","Change account response: " + content);
		if (content!=null) {
			try {
				JSONObject  jsonObject = new JSONObject(content);
				// getString throws JSONException when "state" is absent, which lands in the catch
				// and shows the network-error toast.
				String state = jsonObject.getString("state");
				if ("1000".equals(state)) {
					UserInfo info = activity.application.getUserInfo();
					info.setUsername(username);
					activity.application.setUserInfo(info);
					activity.finish();
				} else if("4001".equals(state)){
                   Toast.makeText(activity, "用户名已经被使用", Toast.LENGTH_LONG).show();
                   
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
		}else {
			Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if( activity.loadingDialog != null ){
			activity.loadingDialog.dismiss();
		}
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error),  Toast.LENGTH_LONG).show();
	}
}
