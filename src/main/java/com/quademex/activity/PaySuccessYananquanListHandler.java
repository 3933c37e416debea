/*
 * After payment, requests the paid list and keeps only its first entry. With state "1000" and a
 * non-empty data list, that entry is stored in the activity's paidItem and showCouponHint is
 * called. The loading dialog is hidden on every path; on a success reply it is hidden at the
 * start, so the later hide calls repeat it.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.NoOrPaidListResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class PaySuccessYananquanListHandler extends AsyncHttpResponseHandler {

   final TYPaySuccessActivity activity;

   PaySuccessYananquanListHandler(TYPaySuccessActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      // loadingDialog is used without a null check, so the activity must create it before sending
      // this request.
      this.activity.loadingDialog.hide();

      Logger.logMessage("Yananquan list response: " + content);
      if (content != null) {
         NoOrPaidListResponse response = JsonUtils.fromJson(content, NoOrPaidListResponse.class);
         if (response != null && "1000".equals(response.getState()) && response.getData() != null
            && response.getData().size() > 0) {
            // Only index 0 is kept. The cast requires the data list to hold NoOrPaidItem objects.
            this.activity.paidItem = (NoOrPaidItem) response.getData().get(0);
            this.activity.showCouponHint();
         } else if (response != null && response.getErr_info() != null) {
            this.activity.loadingDialog.hide();
         } else {
            this.activity.loadingDialog.hide();
         }
      } else {
         this.activity.loadingDialog.hide();
      }
   }

   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      this.activity.loadingDialog.hide();
      error.printStackTrace();
   }
}
