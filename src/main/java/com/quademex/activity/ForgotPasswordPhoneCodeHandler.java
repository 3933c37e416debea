/*
 * Handles the reply to a request for a password-reset verification code. On state "1000" it starts
 * the activity's resend countdown, whose ticks keep resend disabled until it finishes. On states
 * "4002" or "4001", and on transport failure, it re-enables resend at once and restores the resend
 * label. The returned code itself is never read.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.RegisterPhoneCode;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class ForgotPasswordPhoneCodeHandler extends AsyncHttpResponseHandler {
	final TYForgotPasswordPhoneCodeActivity activity;

	ForgotPasswordPhoneCodeHandler(TYForgotPasswordPhoneCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		Logger.verbose("", "Phone code response: " + content);

		if (content != null) {
			RegisterPhoneCode code = JsonUtils.fromJson(content, RegisterPhoneCode.class);
			if (code == null || code.getState() == null) {
				// A reply that cannot be parsed, or that has no state, leaves resend as it was and
				// shows no message.
				return;
			}

			if (code.getState().equals("1000")) {
				activity.countDownTimer.start();
			} else if (code.getState().equals("4002") || code.getState().equals("4001")) {
				Toast.makeText(activity, code.getErr_info(), Toast.LENGTH_LONG).show();
				activity.setResendEnabled(true);
				activity.hintText.setText("重发验证码");
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}

		Logger.verbose("TEST", "Phone code onFailure: " + content);
		error.printStackTrace();

		Toast.makeText(activity, activity.getString(R.string.network_error),Toast.LENGTH_LONG).show();
		activity.setResendEnabled(true);
		activity.hintText.setText("重发验证码");
		
	}
}
