/*
 * Fetches a shop's details to plan a driving route. On a valid reply with state "1000", the
 * partner from the parsed ShopResponse is stored in the activity's shopPartner. If it is present,
 * a route search to its address and coordinates starts, and the result returns through the
 * activity's routeListener. The loading dialog is dismissed on every reply, and an invalid or null
 * body shows a fixed toast.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ShopResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ShopRouteDetailHandler extends AsyncHttpResponseHandler {

   final TYNearShopRouteDetailActivity activity;

   ShopRouteDetailHandler(TYNearShopRouteDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      // The dialog is dismissed before parsing, so it closes even when no route search follows.
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      Logger.log("", "Shop detail: " + content);
      if (content != null && AppUtils.isValidResponse(content)) {
         try {
            JSONObject json = new JSONObject(content);
            String state = json.getString("state");
            if ("1000".equals(state)) {
               ShopResponse shopResponse =
                  JsonUtils.fromJson(json.getString("data"), ShopResponse.class);
               // A null parse result or a missing partner ends quietly, without a toast or a
               // search.
               if (shopResponse != null) {
                  this.activity.shopPartner = shopResponse.getPartner();
                  if (this.activity.shopPartner != null) {
                     // The search runs asynchronously; drawing happens later in the listener, not
                     // in this handler.
                     AppSession.searchRoute(this.activity.shopPartner.getAddress(),
                        this.activity.shopPartner.getLat(), this.activity.shopPartner.getLon(),
                        this.activity.routeListener);
                  }
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         Toast.makeText(this.activity, "获取结果失败", Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Failure only closes the dialog and logs; shopPartner keeps its earlier value.
    */
   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      Logger.log("TEST", "Shopdetail onFailure: " + content);
      error.printStackTrace();
   }
}
