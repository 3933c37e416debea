/*
 * Confirm callback on the refund detail screen. Confirming calls
 * TYRefundDetailActivity.cancelRefund, and cancelling does nothing.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;

class RefundDetailConfirmListener implements ConfirmCallback {
    final TYRefundDetailActivity activity;

    RefundDetailConfirmListener(TYRefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.cancelRefund();
    }

    @Override
    public void onCancel() {
    }
}
