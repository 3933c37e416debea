/*
 * Loads the refund reasons for TYRefundApplyActivity. On state "1000" the list is cached under
 * "Quademex_cache"/"RefundReasons" and shown, with an empty list used when the server sends none.
 * The silent flag affects only the fallback. When it is set, a bad parse, an unexpected state or a
 * transport failure leaves the display alone; otherwise showReasons(null) is called. State "6000"
 * logs out, opens login and finishes the screen whatever silent is.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.ResponseCache;
import com.quademex.model.RefundReasonResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

class RefundReasonHandler extends AsyncHttpResponseHandler {
    final TYRefundApplyActivity activity;
    private final boolean silent;

    RefundReasonHandler(TYRefundApplyActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Logger.debug("", "Fetch Refund Reason: " + content);
        // A null body does nothing, even when silent is false.
        if (content != null) {
            RefundReasonResponse response = JsonUtils.fromJson(content, RefundReasonResponse.class);
            if (response != null) {
                if ("1000".equals(response.getState())) {
                    List<String> reasons = response.getData();
                    if (reasons == null) {
                        // Null is replaced by an empty list, so on success neither the cache nor
                        // the display receives null. An empty reply still overwrites the reasons
                        // cached earlier.
                        reasons = new ArrayList<>();
                    }
                    ResponseCache.saveData(this.activity, "Quademex_cache", "RefundReasons", reasons);
                    this.activity.showReasons(reasons);
                } else if ("6000".equals(response.getState())) {
                    Toast.makeText(this.activity, "登录状态已过期", Toast.LENGTH_LONG).show();
                    this.activity.application.logout();
                    Intent intent = new Intent(this.activity, TYLoginActivity.class);
                    this.activity.startActivity(intent);
                    // Unlike the apply and cancel handlers, this one also finishes the screen
                    // after opening login.
                    this.activity.finish();
                } else if (!this.silent) {
                    this.activity.showReasons(null);
                }
            } else if (!this.silent) {
                this.activity.showReasons(null);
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
        if (!this.silent) {
            this.activity.showReasons(null);
        }
    }
}
