/*
 * Countdown for TYBindMobileActivity's resend button. Each tick shows the seconds left and keeps
 * the button disabled, and when it finishes the label is restored and the button enabled.
 */
package com.quademex.activity;

import android.os.CountDownTimer;

class PhoneCodeCountdown extends CountDownTimer {

final TYBindMobileActivity activity;
	
    PhoneCodeCountdown(TYBindMobileActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,900 ms left is shown as 59.
		String getPhoneCode = "(" + millisUntilFinished / 1000L + ")重发验证码";
		activity.codeText.setText(getPhoneCode);
		activity.setCodeButtonEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.codeText.setText("重发验证码");
		activity.setCodeButtonEnabled(true);
	}

}
