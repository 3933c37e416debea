/*
 * Runs AppUtils.decodeImageFile on the given content string off the main thread, then posts the
 * result, even when it is null, to the activity's uiHandler as a what-0 message.
 */
package com.quademex.activity.phasell;

import android.os.Message;

import com.google.zxing.Result;
import com.quademex.util.AppUtils;

class CaptureDecodeThread extends Thread {
  private final String content;
  final TYCaptureActivity activity;

  CaptureDecodeThread(TYCaptureActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void run() {
    Result result = AppUtils.decodeImageFile(this.content);
    Message msg = new Message();
    msg.what = 0;
    msg.obj = result;
    this.activity.uiHandler.sendMessage(msg);
  }
}
