/*
 * Handles one page of review data for TYEvaluateDetailActivity. Both callbacks first dismiss and
 * clear the progress dialog and stop the list's refresh and load-more indicators, so the list is
 * reset even when the body is empty or the request fails. onSuccess parses a
 * GenericResponse<PartnerReviewPackage>. On state "1000" it passes the data to showReviewData and
 * moves pageIndex past the page this handler was built for.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerReviewPackage;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class EvaluateStatsHandler extends AsyncHttpResponseHandler {
  /**
   * The page this request fetched; the next index is derived from it, not from the activity's
   * current pageIndex.
   */
  private final int page;
  final TYEvaluateDetailActivity activity;

  EvaluateStatsHandler(TYEvaluateDetailActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }

  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
    }
    this.activity.listView.stopRefresh();
    this.activity.listView.stopLoadMore();

    Logger.info("", "Statistics response: " + result);
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<PartnerReviewPackage> response = JsonUtils.fromJson(result, new EvaluateStatsResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // show data items
        this.activity.showReviewData(response.getData());
        // Example: a handler built for page 2 sets pageIndex to 3. Any other state leaves
        // pageIndex unchanged.
        this.activity.pageIndex = page + 1;
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        this.activity.application.logout();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        this.activity.startActivity(intent);
        // This branch also logs out and finishes this screen after starting login.
        this.activity.finish();
      } else if ("4001".equals(response.getState())) {
        // 4001 shows the server's err_info; unknown states and unparseable bodies both fall back
        // to the network_error string.
        Toast.makeText(this.activity, response.getErr_info(), Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onFailure(Throwable error, String result) {
    super.onFailure(error, result);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      this.activity.progressDialog = null;
    }
    this.activity.listView.stopRefresh();
    this.activity.listView.stopLoadMore();

    Logger.error("", "User more info failure: " + result);
    Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
  }
}
