/*
 * Confirm callback for the dialog shown when the scan check returns an unhandled state. Confirming
 * posts restart_preview to the capture handler, reached through the owning handler's activity.
 */
package com.quademex.activity.phasell;

import com.quademex.R;
import com.quademex.listener.ConfirmCallback;

class QrCodeErrorDialogListener implements ConfirmCallback {
  final QrCodeScanStatsHandler handler;

  QrCodeErrorDialogListener(QrCodeScanStatsHandler handler) {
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
