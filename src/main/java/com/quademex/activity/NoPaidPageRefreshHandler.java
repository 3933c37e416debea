/*
 * Finishes an action on one row of the no-paid list. On success the row at the stored position is
 * removed from the adapter, and the list reloads from page 1 in "Refresh" mode. On failure a
 * network-error toast appears and the list is left as it was. Both paths dismiss the activity's
 * loading dialog if it exists.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;

class NoPaidPageRefreshHandler extends AsyncHttpResponseHandler {

   final TYNoPaidListActivity activity;
   /**
    * The adapter index of the row this request acted on, fixed when the handler is built.
    */
   private final int position;

   NoPaidPageRefreshHandler(TYNoPaidListActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);
      if (this.activity.loadingDialog != null) {
         this.activity.loadingDialog.dismiss();
      }

      // The row is removed locally before the reload, so it is gone even if the reload later
      // fails.
      this.activity.adapter.removeItem(position);
      this.activity.pageNumber = 1;
      this.activity.loadMode = "Refresh";
      this.activity.listView.setPullRefreshEnable(false);

      // 获取用户的ID重新加载页面.
      if (this.activity.application.getUserInfo() != null) {
         this.activity.requestList(this.activity.application.getUserInfo().getId(),
            this.activity.pageNumber);
      } else {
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
         Toast.LENGTH_LONG).show();
   }
}
