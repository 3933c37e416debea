/*
 * Processes the server reply to a review submission from TYReviewActivity. The constructor
 * captures the star rating, order id and comment text when the request is sent. On state "1000",
 * onSuccess rebuilds a TuangouOpinionItem from those captured values rather than from the
 * response, and returns it to the caller. The body is parsed as a UserMoreInfoResponse, but only
 * its state is read. Both callbacks dismiss and clear the activity's shared progress dialog before
 * anything else.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.model.UserMoreInfoResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.Date;

class CommentSubmitHandler extends AsyncHttpResponseHandler {
    final TYReviewActivity activity;
    private final int star;
    private final String orderId;
    private final String comment;

    CommentSubmitHandler(TYReviewActivity activity, int star, String orderId, String comment) {
        this.activity = activity;
        this.star = star;
        this.orderId = orderId;
        this.comment = comment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.debug("", "User Signment info response: " + content);
        // Only null is skipped here, so an empty string still reaches the JSON parser, unlike the
        // refund handlers, which also test for empty.
        if (content != null) {
            UserMoreInfoResponse response = JsonUtils.fromJson(content, UserMoreInfoResponse.class);
            TYApplication application = (TYApplication) this.activity.getApplication();
            if (response == null) {
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } else if ("1000".equals(response.getState())) {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
                TuangouOpinionItem review = new TuangouOpinionItem();
                review.setContent(this.comment);
                // The create time is epoch milliseconds from the device clock, not a server value.
                review.setCreate_time(new Date().getTime());
                review.setStar(this.star);
                review.setOrder_id(this.orderId);
                // Result code -1 is Activity.RESULT_OK, and the rebuilt review goes back under
                // "COMMENT_DATA". Since putExtra accepts it, TuangouOpinionItem must be
                // Serializable or Parcelable.
                this.activity.setResult(-1, new Intent().putExtra("COMMENT_DATA", review));
                this.activity.finish();
            } else if ("6000".equals(response.getState())) {
                Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                // On state "6000" the user is logged out, but no login screen is opened and this
                // screen stays open.
                application.logout();
            } else {
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.error("", "User more info failure: " + content);
        error.printStackTrace();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
