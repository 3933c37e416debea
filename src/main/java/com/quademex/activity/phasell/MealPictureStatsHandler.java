/*
 * Handles one page of review data for MealPictureActivity. Both callbacks first dismiss and clear
 * loadingDialog and stop reviewList's refresh and load-more indicators, so the list is reset on
 * empty bodies and failures too. onSuccess parses a GenericResponse<PartnerReviewPackage>. On
 * state "1000" it hands the data to showReviews and advances pageIndex; on "6000" it opens login
 * as a partner and finishes the screen.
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

class MealPictureStatsHandler extends AsyncHttpResponseHandler {
  /**
   * The page this request fetched; pageIndex is computed from it rather than read back from the
   * activity.
   */
  private final int page;
  final MealPictureActivity activity;

  MealPictureStatsHandler(MealPictureActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }
  
  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
      this.activity.loadingDialog = null;
    }
    this.activity.reviewList.stopRefresh();
    this.activity.reviewList.stopLoadMore();

    Logger.info("", "Statistics response: " + result);
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<PartnerReviewPackage> response = JsonUtils.fromJson(result, new MealPictureResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // show data items
        this.activity.showReviews(response.getData());
        // Example: a handler for page 1 sets pageIndex to 2, and only after showReviews has run.
        // Any other state leaves pageIndex unchanged.
        this.activity.pageIndex = page + 1;
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        this.activity.startActivity(intent);
        // Finishing after starting login keeps this screen from staying under it.
        this.activity.finish();
      } else if ("4001".equals(response.getState())) {
        // 4001 shows the server's err_info; any other state, and an unparseable body, shows
        // network_error.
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
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
      this.activity.loadingDialog = null;
    }
    this.activity.reviewList.stopRefresh();
    this.activity.reviewList.stopLoadMore();

    Logger.error("", "User more info failure: " + result);
    Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
  }
}
