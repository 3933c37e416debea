/*
 * Handles the server reply to a refund-cancel request from TYRefundDetailActivity, and works
 * directly on that activity's progressDialog and refundStatus fields. Both callbacks first dismiss
 * and clear the shared progress dialog. onSuccess then parses the body into an ApplyRefundResponse
 * and branches on its state string. On "1000" it marks the refund status as cancel-applied and
 * returns it to the caller. On "6000" it logs the user out and opens the login screen, and other
 * states show a toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ApplyRefundResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class CancelRefundHandler extends AsyncHttpResponseHandler {
    final TYRefundDetailActivity activity;

    CancelRefundHandler(TYRefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        // The null check followed by the reset means the dialog is dismissed at most once,
        // whichever callback runs.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.debug("", "Cancel Refund Apply: " + content);
        // A null or empty body gives no feedback at all, and by this point the dialog is already
        // gone.
        if (content != null && !"".equals(content)) {
            ApplyRefundResponse response = JsonUtils.fromJson(content, ApplyRefundResponse.class);
            TYApplication application = (TYApplication) this.activity.getApplication();
            if (response == null) {
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } else if ("1000".equals(response.getState())) {
                this.activity.refundStatus.setIsCancelApplyFlag(true);
                // -1 is Activity.RESULT_OK, and the same refundStatus object that was just flagged
                // travels back under "REFUND_STATUS_ITEM" so the caller can read the changed flag.
                this.activity.setResult(-1, new Intent().putExtra("REFUND_STATUS_ITEM", this.activity.refundStatus));
                this.activity.finish();
            } else if ("6000".equals(response.getState())) {
                Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                // The login screen is started, but this activity is not finished, so it stays on
                // the back stack.
                application.logout();
                this.activity.startActivity(new Intent(this.activity, TYLoginActivity.class));
            } else if ("4000".equals(response.getState())) {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
            } else if ("4001".equals(response.getState())) {
                Toast.makeText(this.activity, "没有申请记录", Toast.LENGTH_LONG).show();
            } else if ("4002".equals(response.getState())) {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        // Any transport failure shows the generic network error, and no retry is made.
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
