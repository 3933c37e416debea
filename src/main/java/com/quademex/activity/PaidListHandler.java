/*
 * Handles one page of the paid list for TYPaidListActivity. Every reply first ends the list's
 * refresh and load-more states. The parsed NoOrPaidListResponse is shown for state "1000" and sent
 * to the login screen for state "6000"; anything else is an error. In "Loadmore" mode an error
 * steps pageNumber back and calls showList(null); otherwise it shows a toast. This calls
 * showList(null) where NoPaidListHandler stays silent.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.NoOrPaidListResponse;
import com.quademex.util.DateUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.Date;

class PaidListHandler extends AsyncHttpResponseHandler {
   final TYPaidListActivity activity;

   PaidListHandler(TYPaidListActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      // Both stop calls come first so the list leaves its busy state whichever branch follows.
      this.activity.listView.stopRefresh();
      this.activity.listView.stopLoadMore();
      // Stamped on every reply with a body, including error replies.
      this.activity.listView
         .setRefreshTime(DateUtils.formatDate(new Date(), 3));
      Logger.log("", "Paid response: " + content);
      if (content != null) {
         NoOrPaidListResponse noOrPaidListResponse =
            JsonUtils.fromJson(content, NoOrPaidListResponse.class);
         if (noOrPaidListResponse != null && "1000".equals(noOrPaidListResponse.getState())) {
            this.activity.showList(noOrPaidListResponse.getData());
         } else if (noOrPaidListResponse != null && "6000".equals(noOrPaidListResponse.getState())) {
            Intent intent = new Intent(this.activity, TYLoginActivity.class);
            this.activity.startActivity(intent);
         } else if (noOrPaidListResponse != null && noOrPaidListResponse.getErr_info() != null) {
            // pageNumber drops by one but never below 1, for example 4 becomes 3 and 1 stays 1, so
            // the counter does not stay on the page that failed.
            if (this.activity.loadMode.equals("Loadmore")) {
               this.activity.pageNumber =
                  this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
               // showList is still called, with null, so the activity's list handling runs even
               // when no new page arrived.
               this.activity.showList(null);
            } else {
               Toast.makeText(this.activity, noOrPaidListResponse.getErr_info(), Toast.LENGTH_LONG)
                  .show();
            }
         } else {
            if (this.activity.loadMode.equals("Loadmore")) {
               this.activity.pageNumber =
                  this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
               this.activity.showList(null);
            } else {
               Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
                  Toast.LENGTH_LONG).show();
            }
         }
      } else {
         // A null body goes through the same step-back or toast choice as an unparsable one.
         if (this.activity.loadMode.equals("Loadmore")) {
            this.activity.pageNumber = this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
            this.activity.showList(null);
         } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
               Toast.LENGTH_LONG).show();
         }
      }
   }

   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);

      this.activity.listView.stopRefresh();
      this.activity.listView.stopLoadMore();

      // Transport failures use the same load-more rule, but the refresh time is not stamped and
      // the stack trace is printed last.
      if (this.activity.loadMode.equals("Loadmore")) {
         this.activity.pageNumber = this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
         this.activity.showList(null);
      } else {
         Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
            Toast.LENGTH_LONG).show();
      }
      error.printStackTrace();
   }
}
