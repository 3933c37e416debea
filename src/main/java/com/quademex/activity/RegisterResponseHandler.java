/*
 * Handles the registration reply on the set-password screen, dismissing the progress dialog on
 * both paths. State "1000" goes on to log in with the same phone and password, and state "4001"
 * shows the already-registered message. Other states and JSON errors show nothing. A transport
 * failure shows the exception's own message.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Phone and password are kept so that a successful registration can log in straight away.
	 */
	private final String phone;
	private final String password;
	final TYSetPasswordActivity activity;
	
	RegisterResponseHandler(TYSetPasswordActivity activity, String phone, String password) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		if (activity.progressDialog!=null) {
			activity.progressDialog.dismiss();
		}
		Logger.info("", "Register response: " + arg1);
		// A null body, an unlisted state or a missing "state" field ends here with no message.
		if (arg1 != null) {
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				if ("1000".equals(jsonObject.getString("state"))) {
					activity.loginUser(phone, password);
				}else if("4001".equals(jsonObject.getString("state"))){
					// 4001 电话号码已注册
					Toast.makeText(activity,
							activity.getString(R.string.phonenumber_registed_error),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		if (activity.progressDialog!=null) {
			activity.progressDialog.dismiss();
		}
		arg0.printStackTrace();
		Toast.makeText(activity, arg0.getMessage(), Toast.LENGTH_LONG).show();
	}
}
