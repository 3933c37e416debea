/*
 * Confirm callback for the dialog PhoneCodeHandler shows on state "4001". Confirming finishes the
 * registration activity it reaches through the handler, and cancelling leaves it open.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;

class PhoneCodeDialogListener implements ConfirmCallback {
    final PhoneCodeHandler handler;

    PhoneCodeDialogListener(PhoneCodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        this.handler.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
