/*
 * An Android CountDownTimer that writes the remaining whole seconds into the activity's right-hand
 * timer on each tick and clears that text when it finishes.
 */
package com.quademex.activity;

import android.os.CountDownTimer;

class RegisterCountDownTimer extends CountDownTimer {
    final TYRegisterActivity activity;

    RegisterCountDownTimer(TYRegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms shows "59" and the final ticks under one second
        // show "0".
        String seconds = "" + millisUntilFinished / 1000L + "";
        this.activity.setRightTimer(seconds, false);
    }

    @Override
    public void onFinish() {
        this.activity.setRightTimer("", true);
    }
}
