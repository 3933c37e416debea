/*
 * Dialog callback for the capture screen: confirming posts an empty restart_preview message to the
 * activity's captureHandler, and cancelling leaves the scanner as it is.
 */
package com.quademex.activity.phasell;

import com.quademex.R;
import com.quademex.listener.ConfirmCallback;

class CaptureCallback implements ConfirmCallback {
  final TYCaptureActivity activity;

  CaptureCallback(TYCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.captureHandler.sendEmptyMessage(R.id.restart_preview);
  }

  @Override
  public void onCancel() {
    // do nothing
  }
}
