/*
 * Callback for the dialog after a state "1000" scan response: confirming posts restart_preview to
 * keep scanning, and cancelling finishes the capture activity.
 */
package com.quademex.activity.phasell;

import com.quademex.R;
import com.quademex.listener.ConfirmCallback;

class QrCodeSuccessDialogListener implements ConfirmCallback {
  final QrCodeScanStatsHandler handler;

  QrCodeSuccessDialogListener(QrCodeScanStatsHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onConfirm() {
    this.handler.activity.captureHandler.sendEmptyMessage(R.id.restart_preview);
  }

  @Override
  public void onCancel() {
    this.handler.activity.finish();
  }

}
