/*
 * Handles the server's answer to a scanned QR code in TYCaptureActivity. Both callbacks first
 * dismiss and clear the progress dialog. State "6000" logs out, opens login as a partner and
 * finishes. Each other parsed state, an unparseable body and a failed request all show a confirm
 * dialog whose listener posts restart_preview on confirm, so scanning resumes only after the user
 * answers. A null or empty body returns with no dialog and no restart_preview posted.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class QrCodeScanStatsHandler extends AsyncHttpResponseHandler {
  final TYCaptureActivity activity;

  QrCodeScanStatsHandler(TYCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
    }

    Logger.info("", "Scan qrcode response: " + result);
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<String> response = JsonUtils.fromJson(result, new QrCodeScanResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // State "1000" shows a toast, then a two-button dialog carrying the server's err_info. Its
        // listener finishes the screen on cancel instead of resuming.
        Toast.makeText(this.activity, "\u9a8c\u8bc1\u6210\u529f", Toast.LENGTH_LONG).show();
        
        String message = "\u4e8c\u7ef4\u7801\u9a8c\u8bc1\u6210\u529f\uff0c\u70b9\u51fb\u201c\u786e\u5b9a\u201d\u53ef\u7ee7\u7eed\u626b\u63cf";
        AppUtils.showConfirmDialog(this.activity, message, response.getErr_info(), "\u786e\u5b9a", "\u53d6\u6d88", false,
            new QrCodeSuccessDialogListener(this));
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        this.activity.application.logout();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        this.activity.startActivity(intent);
        this.activity.finish();
      } else {
        // Falls back to data when err_info is null, so the dialog still carries server text.
        String message = response.getErr_info() == null ? response.getData() : response.getErr_info();
        AppUtils.showConfirmDialog(this.activity, null, message, "\u786e\u5b9a", null, false, new QrCodeErrorDialogListener(this));
      }
    } else {
      // An unparseable body gets a dialog rather than a toast, so the preview waits for the user's
      // confirm.
      AppUtils.showConfirmDialog(this.activity, null, this.activity.getString(R.string.network_error), "\u786e\u5b9a", null, false,
          new QrCodeNetworkErrorDialogListener(this));
    }
  }

  @Override
  public void onFailure(Throwable error, String result) {
    super.onFailure(error, result);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
    }

    AppUtils.showConfirmDialog(this.activity, null, this.activity.getString(R.string.network_error), "\u786e\u5b9a", null, false,
        new QrCodeFailureDialogListener(this));
  }
}
