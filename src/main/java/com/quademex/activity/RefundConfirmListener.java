/*
 * Starts the refund application once the user confirms a dialog. The user info and remark captured
 * at construction are passed to TYRefundApplyActivity.applyRefund as the user's id and the remark,
 * and cancelling does nothing.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;
import com.quademex.model.UserInfo;

class RefundConfirmListener implements ConfirmCallback {
    final TYRefundApplyActivity activity;
    private final UserInfo userInfo;
    private final String remark;

    RefundConfirmListener(TYRefundApplyActivity activity, UserInfo userInfo, String remark) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.remark = remark;
    }

    @Override
    public void onConfirm() {
        // userInfo must be non-null by confirm time, because getId is called without a check.
        this.activity.applyRefund(this.userInfo.getId(), this.remark);
    }

    @Override
    public void onCancel() {
    }
}
