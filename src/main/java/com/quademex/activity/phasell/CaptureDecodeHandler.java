/*
 * Receives the outcome of an image decode on the handler's thread. A ZXing Result in msg.obj is
 * passed as text to verifyScanResult, and a null obj shows a long toast.
 */
package com.quademex.activity.phasell;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.zxing.Result;

class CaptureDecodeHandler extends Handler {
  final TYCaptureActivity activity;

  CaptureDecodeHandler(TYCaptureActivity activity) {
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    if (msg.obj != null) {
      Result result = (Result) msg.obj;
      this.activity.verifyScanResult(result.toString());
    } else {
      Toast.makeText(this.activity, "\u56fe\u7247\u89e3\u6790\u9519\u8bef\uff01", Toast.LENGTH_LONG).show();
    }
  }

}
