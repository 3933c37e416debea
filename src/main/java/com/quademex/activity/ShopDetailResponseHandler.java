/*
 * Fills the shop detail screen from a shop reply. Both scroll view states end first. A body that
 * passes isValidResponse and has "state" "1000" has its "data" member parsed into a ShopResponse,
 * which is handed in turn to five display methods. An invalid or null body shows a fixed toast,
 * and malformed JSON or transport failures are only logged.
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

class ShopDetailResponseHandler extends AsyncHttpResponseHandler {

   final TYNearShopDetailActivity activity;

   ShopDetailResponseHandler(TYNearShopDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      // Ending refresh and loading first keeps the scroll view from staying busy on any path,
      // including the toast path.
      this.activity.scrollView.stopRefresh();
      this.activity.scrollView.stopLoading();

      Logger.log("", "Shop detail: " + content);
      if (content != null && AppUtils.isValidResponse(content)) {
         try {
            JSONObject json = new JSONObject(content);
            String state = json.getString("state");
            if ("1000".equals(state)) {
               ShopResponse shopResponse =
                  JsonUtils.fromJson(json.getString("data"), ShopResponse.class);

               // All five calls get the same ShopResponse, in this order; onShopLoaded runs after
               // the shop, features and partner are shown and before the nearby shops.
               this.activity.showShopInfo(shopResponse);
               this.activity.showFeatures(shopResponse);
               this.activity.showPartner(shopResponse);
               this.activity.onShopLoaded(shopResponse);
               this.activity.showNearbyShops(shopResponse);
            }
         } catch (JSONException e) {
            // A JSON error is only printed; the screen keeps what it already showed.
            e.printStackTrace();
         }
      } else {
         Toast.makeText(this.activity, "获取结果失败", Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Failure also ends both scroll view states but shows no toast.
    */
   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      this.activity.scrollView.stopRefresh();
      this.activity.scrollView.stopLoading();

      Logger.log("TEST", "Shopdetail onFailure: " + content);
      error.printStackTrace();
   }
}
