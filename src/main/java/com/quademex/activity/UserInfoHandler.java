/*
 * Loads existing review data for TYReviewActivity, parsing the reply as a TuangouOpinionResponse.
 * Only state "1000" with a non-empty data list keeps the screen open, showing the reviews. An
 * unparsable body, an empty list, another state, "6000" after logout, or a transport failure each
 * finishes the activity. A null body is the exception: nothing happens and the screen stays. Both
 * callbacks dismiss and clear the shared progress dialog first.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class UserInfoHandler extends AsyncHttpResponseHandler {
    final TYReviewActivity activity;

    UserInfoHandler(TYReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.debug("", "User Signment info response: " + content);
        if (content != null) {
            TuangouOpinionResponse response = JsonUtils.fromJson(content, TuangouOpinionResponse.class);
            if (response == null) {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
                this.activity.finish();
            } else if ("1000".equals(response.getState()) && response.getData() != null && response.getData().size() > 0) {
                this.activity.showReviewInfo(response.getData());
            } else if ("6000".equals(response.getState())) {
                Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                this.activity.application.logout();
                // Session expiry logs the user out and closes the screen without opening login,
                // unlike the refund handlers.
                this.activity.finish();
            } else {
                Toast.makeText(this.activity, "", Toast.LENGTH_LONG).show();
                this.activity.finish();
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
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
