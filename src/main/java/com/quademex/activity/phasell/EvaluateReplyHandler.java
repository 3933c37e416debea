/*
 * Handles the response to a request that sets a reply on one review item in
 * TYEvaluateDetailActivity. Both callbacks first dismiss and clear the shared progressDialog.
 * onSuccess then parses a GenericResponse<String> through EvaluateReplyResponseType and branches
 * on its state string. On "1000" the reply layout is hidden, and the item captured at construction
 * takes the edit box text and a current timestamp before the adapter is notified.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerReviewDetailItem;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.Date;

class EvaluateReplyHandler extends AsyncHttpResponseHandler {
  /**
   * Changed in place on state "1000", and the change is shown by notifying the activity's adapter.
   */
  private final PartnerReviewDetailItem item;
  final TYEvaluateDetailActivity activity;

  EvaluateReplyHandler(TYEvaluateDetailActivity activity, PartnerReviewDetailItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    if (this.activity.progressDialog != null) {
      this.activity.progressDialog.dismiss();
      // Clearing the field means the null check skips a repeat dismiss.
      this.activity.progressDialog = null;
    }

    Logger.info("", "Statistics response: " + result);
    // A null or empty body stops here with no toast and leaves the item unchanged.
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<String> response = JsonUtils.fromJson(result, new EvaluateReplyResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // update item and adapter
        this.activity.answerLayout.setVisibility(View.GONE);
        // The edit text is read when the response arrives, not when the request was sent.
        this.item.setReply(this.activity.replyEditText.getText().toString());
        this.item.setReply_time(AppUtils.formatDateTime(new Date().getTime()));
        this.activity.adapter.notifyDataSetChanged();
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        this.activity.application.logout();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        this.activity.startActivity(intent);
      } else {
        // Any other state shows the server's err_info as the toast text.
        Toast.makeText(this.activity, response.getErr_info(), Toast.LENGTH_LONG).show();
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

    Logger.error("", "User more info failure: " + result);
    Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
  }
}
