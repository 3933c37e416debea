/*
 * Counts down the resend delay on the fast-register screen. Each tick writes the remaining seconds
 * into codeButton, using integer division (59,999 ms shows 59), and calls setButtonStatus(false).
 * onFinish restores the resend label and calls setButtonStatus(true).
 */
package com.quademex.activity;

import android.os.CountDownTimer;

class FastRegisterCountDownTimer extends CountDownTimer{
	final TYFastRegisterActivity activity;
	FastRegisterCountDownTimer(TYFastRegisterActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String text = "(" + millisUntilFinished / 1000 + ")重发验证码";
		activity.codeButton.setText(text);
		activity.setButtonStatus(false);
	}

	@Override
	public void onFinish() {
		activity.codeButton.setText("重发验证码");
		activity.setButtonStatus(true);
	}
}
