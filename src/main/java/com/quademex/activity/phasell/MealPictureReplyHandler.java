/*
 * Handles the response to a request that sets a reply on one review item in MealPictureActivity.
 * Both callbacks first dismiss and clear loadingDialog. onSuccess parses a GenericResponse<String>
 * through MealPictureReplyResponseType and branches on its state. On "1000" replyLayout is hidden,
 * the item takes the replyEdit text and a current timestamp, and reviewAdapter is notified. On
 * "6000" a toast is shown and login opens as a partner.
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

class MealPictureReplyHandler extends AsyncHttpResponseHandler {
  /**
   * Changed in place on state "1000" before reviewAdapter is notified.
   */
  private final PartnerReviewDetailItem item;
  final MealPictureActivity activity;

  MealPictureReplyHandler(MealPictureActivity activity, PartnerReviewDetailItem item) {
    this.activity = activity;
    this.item = item;
  }
  
  @Override
  public void onSuccess(int status, String result) {
    super.onSuccess(status, result);
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
      // Clearing the field lets the null check skip a second dismiss.
      this.activity.loadingDialog = null;
    }

    Logger.info("", "Statistics response: " + result);
    // A null or empty body returns silently and leaves the item unchanged.
    if (result == null || result.equals("")) {
      return;
    }
    GenericResponse<String> response = JsonUtils.fromJson(result, new MealPictureReplyResponseType(this).getType());
    if (response != null) {
      if ("1000".equals(response.getState())) {
        // update item and adapter
        this.activity.replyLayout.setVisibility(View.GONE);
        this.item.setReply(this.activity.replyEdit.getText().toString());
        // The timestamp is taken on the device when the response arrives; the server does not
        // supply it.
        this.item.setReply_time(AppUtils.formatDateTime(new Date().getTime()));
        this.activity.reviewAdapter.notifyDataSetChanged();
      } else if ("6000".equals(response.getState())) {
        // state expired, re-login
        Toast.makeText(this.activity, "\u767b\u5f55\u72b6\u6001\u5df2\u8fc7\u671f", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this.activity, TYLoginActivity.class);
        intent.putExtra("IS_PARTNER", true);
        this.activity.startActivity(intent);
      } else {
        // Any other state shows the server's err_info.
        Toast.makeText(this.activity, response.getErr_info(), Toast.LENGTH_LONG).show();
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

    Logger.error("", "User more info failure: " + result);
    Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
  }
}
