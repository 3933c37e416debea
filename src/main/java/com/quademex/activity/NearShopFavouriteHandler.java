/*
 * Handles the reply to a favourite toggle on the shop detail screen. A reply with state "1000"
 * flips the activity's favoriteFlag and sets the right icon to match, with a toast when the flag
 * becomes true. Any other state shows the server's err_info, and malformed JSON is only printed.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class NearShopFavouriteHandler extends AsyncHttpResponseHandler {
   final TYNearShopDetailActivity activity;

   NearShopFavouriteHandler(TYNearShopDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      if (content != null && AppUtils.isValidResponse(content)) {
         try {
            JSONObject json = new JSONObject(content);
            String state = json.getString("state");
            if ("1000".equals(state)) {
               // The flag changes only after the server confirms, so the local state follows the
               // server's answer rather than the tap.
               activity.favoriteFlag = !activity.favoriteFlag;
               if (activity.favoriteFlag) {
                  activity.setRightIconRes(R.drawable.ic_tuangoudetail_favourite);
                  Toast.makeText(activity, "已收藏", Toast.LENGTH_LONG).show();
               } else {
                  activity.setRightIconRes(R.drawable.ic_tuangoudetail_addtofavourite);
               }
            } else if (json.getString("err_info") != null) {
               Toast.makeText(activity, json.getString("err_info"), Toast.LENGTH_LONG).show();
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      // The shared scroll view's refresh state is stopped here as well as in the detail handler's
      // failure path.
      this.activity.scrollView.stopRefresh();

      Logger.log("TEST", "mDetailHttpClient onFailure: " + content);
      error.printStackTrace();
   }
}
