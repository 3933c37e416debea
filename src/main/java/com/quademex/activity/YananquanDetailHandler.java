/*
 * Parses a YananquanDetailResponse and passes its data to showCouponSecrets when the state is
 * "1000". Other states, an unparsable body and transport failures leave the pay-success screen
 * unchanged.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.YananquanDetailResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class YananquanDetailHandler extends AsyncHttpResponseHandler {

   final TYPaySuccessActivity activity;

   YananquanDetailHandler(TYPaySuccessActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      Logger.logMessage("Yananquan detail response: " + content);
      if (content != null) {
         YananquanDetailResponse response =
            JsonUtils.fromJson(content, YananquanDetailResponse.class);
         // An unparsable body yields null here and ends the handler early.
         if (response == null) {
            return;
         }
         if ("1000".equals(response.getState())) {
            this.activity.showCouponSecrets(response.getData());
         } else {
            response.getErr_info();
         }
      }
   }

   /**
    * A transport failure only prints the stack trace; nothing is shown to the user.
    */
   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      error.printStackTrace();
   }
}
