/*
 * Loads the opinions for the shop detail screen. A body that passes isValidResponse is parsed into
 * a TuangouOpinionResponse, and state "1000" passes it to showOpinions. Other states change
 * nothing on screen, and transport failures are only logged.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class TuangouOpinionHandler extends AsyncHttpResponseHandler {

   final TYNearShopDetailActivity activity;

   TuangouOpinionHandler(TYNearShopDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      Logger.log("", "Opinion response: " + content);
      if (content != null && AppUtils.isValidResponse(content)) {
         TuangouOpinionResponse opinionResponse =
            JsonUtils.fromJson(content, TuangouOpinionResponse.class);
         if ("1000".equals(opinionResponse.getState())) {
            activity.showOpinions(opinionResponse);
         }
      }
   }

   /**
    * Failure leaves the opinion area untouched and only logs the content and stack trace.
    */
   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      Logger.log("TEST", "Opinion onFailure: " + content);
      error.printStackTrace();
   }
}
