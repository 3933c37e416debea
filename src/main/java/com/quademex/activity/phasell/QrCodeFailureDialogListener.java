/*
 * Confirm callback for the dialog shown when the scan request fails. Confirming posts
 * restart_preview to the activity's captureHandler through the handler, and cancelling does
 * nothing.
 */
package com.quademex.activity.phasell;

import com.quademex.R;
import com.quademex.listener.ConfirmCallback;

class QrCodeFailureDialogListener implements ConfirmCallback {
  final QrCodeScanStatsHandler handler;

  QrCodeFailureDialogListener(QrCodeScanStatsHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onConfirm() {
    this.handler.activity.captureHandler.sendEmptyMessage(R.id.restart_preview);
  }

  @Override
  public void onCancel() {
    // do nothing
  }

}
