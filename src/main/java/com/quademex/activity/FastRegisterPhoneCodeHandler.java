/*
 * Handles the reply to a request for a registration verification code. Both callbacks dismiss the
 * loading dialog and set activity.codeSending to false. On state "1000" with a non-zero code, it
 * stores the code in expectedCode and starts the resend countdown. State "4002" shows err_info in
 * a toast. State "4001" shows a confirm dialog, and its OK button finishes the activity.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.RegisterPhoneCode;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class FastRegisterPhoneCodeHandler extends AsyncHttpResponseHandler {
	final TYFastRegisterActivity activity;

	FastRegisterPhoneCodeHandler(TYFastRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		activity.codeSending = false;
		// The response carries the verification code, so it is not logged
		Logger.verbose("", "Phone code response received");

		if (content != null) {
			RegisterPhoneCode code = JsonUtils.fromJson(content,RegisterPhoneCode.class);
			if (code == null || code.getState() == null) {
				// A reply that cannot be parsed, or that has no state, only restores the button
				// status and shows no message.
				activity.setButtonStatus(true);
				return;
			}
			if (code.getState().equals("1000")) {
				// A vercode of zero counts as no code: the countdown does not start, and the
				// resend label and button status are restored at once.
				if (code != null && code.getVercode() != 0) {
					activity.expectedCode = code.getVercode();
					// The timer's onTick keeps calling setButtonStatus(false) until onFinish sets
					// it back to true.
					activity.countDownTimer.start();
					activity.setButtonStatus(false);
				} else {
					activity.setButtonStatus(true);
					activity.codeButton.setText("重发验证码");
				}
			} else if (code.getState().equals("4002")) {
				Toast.makeText(activity, code.getErr_info(), Toast.LENGTH_LONG).show();
			} else if (code.getState().equals("4001")) {
				AppUtils.showConfirmDialog(activity,
						null,
						activity.getString(R.string.phonenumber_registed_error),
						activity.getString(R.string.ok),
						activity.getString(R.string.cancel),
						new RegisterExistsDialogCallback(this));
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		activity.codeSending = false;
		
		Logger.verbose("TEST", "Phone code onFailure: " + content);
		error.printStackTrace();

		Toast.makeText(activity, activity.getString(R.string.network_error),Toast.LENGTH_LONG).show();
	}
}
