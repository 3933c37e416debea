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
		activity.submitButton.setText(text);
		activity.setSubmitEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.submitButton.setText("重发验证码");
		activity.setSubmitEnabled(true);
	}
}
