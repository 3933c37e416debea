/*
 * Handles one page of the no-paid list for TYNoPaidListActivity. Every reply first ends the list's
 * refresh and load-more states. The parsed NoOrPaidListResponse is then shown for state "1000",
 * sent to the login screen for state "6000", or treated as an error. On an error the activity's
 * loadMode decides the outcome: in "Loadmore" mode pageNumber steps back one page, otherwise a
 * toast appears.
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

class NoPaidListHandler extends AsyncHttpResponseHandler {
   final TYNoPaidListActivity activity;

   NoPaidListHandler(TYNoPaidListActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      // Both stop calls come first so the list leaves its busy state whichever branch follows.
      this.activity.listView.stopRefresh();
      this.activity.listView.stopLoadMore();
      // The refresh time is stamped on every reply with a body, even one that turns out to be an
      // error.
      this.activity.listView
         .setRefreshTime(DateUtils.formatDate(new Date(), 3));
      Logger.log("", "No paid response: " + content);
      if (content != null) {
         NoOrPaidListResponse noOrPaidListResponse =
            JsonUtils.fromJson(content, NoOrPaidListResponse.class);
         if (noOrPaidListResponse != null && "1000".equals(noOrPaidListResponse.getState())) {
            this.activity.showList(noOrPaidListResponse.getData());
         } else if (noOrPaidListResponse != null && "6000".equals(noOrPaidListResponse.getState())) {
            Intent intent = new Intent(this.activity, TYLoginActivity.class);
            this.activity.startActivity(intent);
         } else if (noOrPaidListResponse != null && noOrPaidListResponse.getErr_info() != null) {
            // Load-more errors stay silent: pageNumber drops by one but never below 1, for example
            // 3 becomes 2 and 1 stays 1, so the counter does not stay on the page that failed.
            if (this.activity.loadMode.equals("Loadmore")) {
               this.activity.pageNumber =
                  this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
            } else {
               Toast.makeText(this.activity, noOrPaidListResponse.getErr_info(), Toast.LENGTH_LONG)
                  .show();
            }
         } else {
            // A body that does not parse, or has neither a known state nor err_info, is reported
            // as a network error.
            if (this.activity.loadMode.equals("Loadmore")) {
               this.activity.pageNumber =
                  this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
            } else {
               Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
                  Toast.LENGTH_LONG).show();
            }
         }
      } else {
         // A null body is treated the same as an unparsable one.
         if (this.activity.loadMode.equals("Loadmore")) {
            this.activity.pageNumber = this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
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

      error.printStackTrace();
      // Transport failures follow the same rule as error replies, but no refresh time is stamped.
      if (this.activity.loadMode.equals("Loadmore")) {
         this.activity.pageNumber = this.activity.pageNumber > 1 ? this.activity.pageNumber - 1 : 1;
      } else {
         Toast.makeText(this.activity, this.activity.getString(R.string.network_error),
            Toast.LENGTH_LONG).show();
      }
   }
}
