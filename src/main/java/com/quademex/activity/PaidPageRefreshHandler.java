/*
 * Finishes an action on one row of the paid list. On success the row at the stored position is
 * removed, and the list reloads from page 1 in "Refresh" mode with the activity's current
 * orderStatus. On failure only a network-error toast appears. Both paths dismiss the loading
 * dialog if it exists.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;

class PaidPageRefreshHandler extends AsyncHttpResponseHandler {
   final TYPaidListActivity activity;
   /**
    * The adapter index of the row acted on, fixed when the handler is built.
    */
   private final int position;

   PaidPageRefreshHandler(TYPaidListActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      // The row is removed locally before the reload, so it is gone even if the reload fails.
      this.activity.adapter.removeItem(position);
      this.activity.pageNumber = 1;
      this.activity.loadMode = "Refresh";
      this.activity.listView.setPullRefreshEnable(false);

      // 获取用户的ID重新加载页面.
      if (this.activity.application.getUserInfo() != null) {
         // The request keeps the activity's orderStatus, so the reload stays on the status the
         // user was viewing.
         this.activity.requestList(this.activity.application.getUserInfo().getId(),
            this.activity.pageNumber, this.activity.orderStatus);
      } else {
         // With no user info nothing is requested, so the list's busy states are ended directly.
         this.activity.listView.stopLoadMore();
         this.activity.listView.stopRefresh();
      }
   }

   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }
      Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
         Toast.LENGTH_LONG)
         .show();
   }
}
