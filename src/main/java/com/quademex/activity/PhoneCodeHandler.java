/*
 * Handles the reply to a verification-code request from TYRegisterActivity. A non-zero code is
 * stored in the activity's phoneCode, and its countdown timer starts with the right-hand timer
 * shown. A null parse or a zero code hides the timer. State "4002" shows the server's err_info and
 * switches to step 1, and "4001" opens a confirm dialog whose OK closes the activity. A transport
 * failure also returns to step 1.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.RegisterPhoneCode;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class PhoneCodeHandler extends AsyncHttpResponseHandler {
    final TYRegisterActivity activity;

    PhoneCodeHandler(TYRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        Logger.debug("", "Phone code response: " + content);
        // A null body does nothing, and the timer keeps its current state.
        if (content != null) {
            RegisterPhoneCode response = JsonUtils.fromJson(content, RegisterPhoneCode.class);
            // A null parse also enters this branch, and the inner null check then only hides the
            // timer.
            if (response == null || "1000".equals(response.getState())) {
                if (response == null || response.getVercode() == 0) {
                    this.activity.setRightTimerVisible(false);
                } else {
                    this.activity.phoneCode = response.getVercode();
                    this.activity.countDownTimer.start();
                    this.activity.setRightTimerVisible(true);
                }
            } else if ("4002".equals(response.getState())) {
                Toast.makeText(this.activity, response.getErr_info(), Toast.LENGTH_LONG).show();
                this.activity.switchStep(1);
            } else if ("4001".equals(response.getState())) {
                // The dialog has no title. Any state not listed above falls through here with no
                // feedback.
                AppUtils.showConfirmDialog(this.activity, null, this.activity.getString(R.string.phonenumber_registed_error), this.activity.getString(R.string.ok), this.activity.getString(R.string.cancel), new PhoneCodeDialogListener(this));
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Logger.debug("TEST", "Phone code onFailure: " + content);
        error.printStackTrace();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
        // Switching to step 1 on failure matches the "4002" branch, so the user can retry.
        this.activity.switchStep(1);
    }
}
