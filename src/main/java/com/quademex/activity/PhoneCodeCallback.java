/*
 * Handles the reply to a verification-code request on TYBindMobileActivity. Both outcomes close
 * the progress dialog and clear codeRequesting. The JSON is mapped to RegisterPhoneCode, and its
 * state chooses how the code button and countdown are handled. "1000" with a non-zero vercode
 * stores the code and starts codeTimer, keeping the button disabled. "4002" toasts the server
 * text, and "4001" shows a confirm dialog whose OK closes the activity; both re-enable the button.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.RegisterPhoneCode;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class PhoneCodeCallback extends AsyncHttpResponseHandler {

	final TYBindMobileActivity activity;

	PhoneCodeCallback(TYBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		activity.codeRequesting = false;

		Logger.verbose("", "Phone code response: " + content);

		if (content != null) {
			RegisterPhoneCode code = JsonUtils.fromJson(content, RegisterPhoneCode.class);
			// An unparseable body, or one without a state, only re-enables the button so the user
			// can ask again.
			if (code == null || code.getState() == null) {
				activity.setCodeButtonEnabled(true);
				return;
			}
			if (code.getState().equals("1000")) {
				if (code != null && code.getVercode() != 0) {
					// A vercode of 0 counts as absent and goes to the else branch, which relabels
					// the button for a resend instead of starting the countdown.
					activity.verifyCode = code.getVercode();
					activity.codeTimer.start();
					activity.setCodeButtonEnabled(false);
				} else {
					activity.codeText.setText("重发验证码");
					activity.setCodeButtonEnabled(true);
				}
			} else if (code.getState().equals("4002")) {
				Toast.makeText(activity, code.getErr_info(),
						Toast.LENGTH_LONG).show();
				activity.setCodeButtonEnabled(true);
			} else if (code.getState().equals("4001")) {
				AppUtils.showConfirmDialog(activity, null,
						activity.getString(R.string.phonenumber_registed_error),
						activity.getString(R.string.ok),
						activity.getString(R.string.cancel),
						new DialogCallback(this));
				activity.setCodeButtonEnabled(true);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.setCodeButtonEnabled(true);
		activity.codeRequesting = false;
		Logger.verbose("TEST", "Phone code onFailure: " + content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
