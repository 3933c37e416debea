/*
 * Handles one page of detail items for TYVerifyDetailActivity. Both callbacks first stop the
 * list's refresh and load-more indicators, so the list is reset on empty bodies and failures too.
 * onSuccess parses a GenericResponse<List<StatisticsDetailItem>>. On state "1000" it passes the
 * list to showItems and advances the activity's page field; on "6000" it logs out and opens login
 * as a partner.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatisticsDetailItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.List;

class VerifyDetailStatsHandler extends AsyncHttpResponseHandler {
  /**
   * The page this request fetched; the activity's next page is derived from it.
   */
  private final int page;
  final TYVerifyDetailActivity activity;

  VerifyDetailStatsHandler(TYVerifyDetailActivity activity, int page) {
    this.activity = activity;
    this.page = page;
  }
  
  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    this.activity.listView.stopRefresh();
    this.activity.listView.stopLoadMore();

    Logger.info("", "Statistics Details response: " + result);
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<List<StatisticsDetailItem>> response = JsonUtils.fromJson(result, new VerifyDetailResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // show data items
        this.activity.showItems(response.getData());
        // Example: a handler built for page 0 sets page to 1. Any other state leaves page
        // unchanged.
        this.activity.page = page + 1;
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        this.activity.application.logout();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        // Starts login without finishing this screen.
        this.activity.startActivity(intent);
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
    this.activity.listView.stopRefresh();
    this.activity.listView.stopLoadMore();

    Logger.error("", "Statistics Details failure: " + result);
    Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
  }
}
