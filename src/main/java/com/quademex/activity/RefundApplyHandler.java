/*
 * Handles the reply to a refund application from TYRefundApplyActivity. Both callbacks dismiss and
 * clear the activity's shared progress dialog first. Success requires state "1000" plus a
 * non-empty raid in the response data. Then refundData is flagged as applied and returned to the
 * caller, a message chosen by the activity's refundWay is shown, and the screen closes. State
 * "6000" logs out and opens login, some other states show specific toasts, and anything else shows
 * the network error.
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

class RefundApplyHandler extends AsyncHttpResponseHandler {
    final TYRefundApplyActivity activity;

    RefundApplyHandler(TYRefundApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.debug("", "Refund Apply: " + content);
        if (content != null && !"".equals(content)) {
            ApplyRefundResponse response = JsonUtils.fromJson(content, ApplyRefundResponse.class);
            TYApplication application = (TYApplication) this.activity.getApplication();
            if (response == null) {
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } else if ("1000".equals(response.getState()) && response.getData() != null
                    && response.getData().getRaid() != null && !"".equals(response.getData().getRaid())) {
                // This is reached only when the state is "1000" and raid is non-null and
                // non-empty. A "1000" reply without raid falls through to the generic network
                // error at the end.
                this.activity.refundData.setHasApplyFlag(true);
                // The result is set before finish(), so the caller receives RESULT_OK (-1) with
                // the updated refundData under "REFUND_DATA".
                this.activity.setResult(-1, new Intent().putExtra("REFUND_DATA", this.activity.refundData));
                // "back" shows a message that funds return to the original payment account in 3-10
                // working days. "web" shows one that they return to the account balance within 24
                // hours. Any other refundWay, including null, closes with no message.
                if ("back".equals(this.activity.refundWay)) {
                    Toast.makeText(this.activity, "退款申请成功，您的款项将在3-10个工作日退至原付款帐户（银行卡、支付宝）", Toast.LENGTH_LONG).show();
                } else if ("web".equals(this.activity.refundWay)) {
                    Toast.makeText(this.activity, "退款申请成功，您的款项将在24小时（工作日）内退回，请关注您的帐户余额", Toast.LENGTH_LONG).show();
                }
                this.activity.finish();
            } else if ("6000".equals(response.getState())) {
                Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                application.logout();
                // Login is opened, but this activity is not finished.
                this.activity.startActivity(new Intent(this.activity, TYLoginActivity.class));
            } else if ("4000".equals(response.getState())) {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
            } else if ("4001".equals(response.getState())) {
                // Toasts here say the order no longer exists, the refund was already applied for,
                // or the order was already refunded.
                Toast.makeText(this.activity, "订单已不存在", Toast.LENGTH_LONG).show();
            } else if ("4003".equals(response.getState())) {
                Toast.makeText(this.activity, "订单已经申请退款", Toast.LENGTH_LONG).show();
            } else if ("4004".equals(response.getState())) {
                Toast.makeText(this.activity, "订单已经退款", Toast.LENGTH_LONG).show();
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
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
