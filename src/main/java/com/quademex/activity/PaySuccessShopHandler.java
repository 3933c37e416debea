/*
 * Loads shop data for the pay-success screen. The body is read as a JSON object. When its "state"
 * is "1000", the "data" member is parsed into a ShopResponse and passed to showSurroundItems.
 * Other states, bad JSON and transport failures are only logged.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ShopResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PaySuccessShopHandler extends AsyncHttpResponseHandler {

   final TYPaySuccessActivity activity;

   PaySuccessShopHandler(TYPaySuccessActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      Logger.log("", "ShopDetail response: " + content);
      if (content != null) {
         try {
            JSONObject obj = new JSONObject(content);
            // getString throws JSONException when "state" is missing, which lands in the catch
            // below.
            String state = obj.getString("state");
            if ("1000".equals(state)) {
               // "data" is taken as a string and then parsed a second time with JsonUtils into the
               // model.
               ShopResponse response = JsonUtils.fromJson(obj.getString("data"), ShopResponse.class);
               this.activity.showSurroundItems(response);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      Logger.log("TEST", "ShopDetail onFailure: " + content);
      error.printStackTrace();
   }
}
