/*
 * Counts down the resend delay on the phone-code reset screen. Each tick calls
 * setResendEnabled(false) and shows the remaining whole seconds in hintText, using integer
 * division (59,999 ms shows 59). onFinish re-enables resend and restores the plain label.
 */
package com.quademex.activity;

import android.os.CountDownTimer;

class ForgotPasswordCountDownTimer extends CountDownTimer{
	final TYForgotPasswordPhoneCodeActivity activity;
	ForgotPasswordCountDownTimer(TYForgotPasswordPhoneCodeActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String text = "(" + millisUntilFinished / 1000 + ")重发验证码";
		activity.setResendEnabled(false);
		activity.hintText.setText(text);
	}

	@Override
	public void onFinish() {
		activity.setResendEnabled(true);
		activity.hintText.setText("重发验证码");
	}
}
