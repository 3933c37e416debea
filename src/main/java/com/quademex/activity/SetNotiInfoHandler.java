/*
 * Handles the reply to the notification-setting request from TYTuangouDetailActivity. Both
 * outcomes dismiss loadingDialog and set it to null, and then the body is parsed as
 * GenericResponse<String>. "1000" toasts the returned data string. "6000" toasts a fixed message,
 * logs out and closes the screen. Other states toast err_info or, when it is null or empty, the
 * network-error text. A transport failure toasts network-error and also closes the activity.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class SetNotiInfoHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    SetNotiInfoHandler(TYTuangouDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // Setting the field to null lets the null check keep a later callback from dismissing
            // the same dialog a second time.
            activity.loadingDialog = null;
        }

        Logger.verbose("", "Do set noti info response: " + content);

        if (content != null) {
            // A plain class literal would lose the String type argument, so the type is taken from
            // the TypeToken subclass.
            GenericResponse<String> dealResponse = JsonUtils.fromJson(content, new GenericResponseTypeToken(this).getType());
            if (dealResponse == null) {
                Toast.makeText(activity.self, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                return;
            }
            if ("1000".equals(dealResponse.getState())) {
                Toast.makeText(activity.self, dealResponse.getData(), Toast.LENGTH_LONG).show();
            } else if ("6000".equals(dealResponse.getState())) {
                Toast.makeText(activity.self, "登录状态已过期", Toast.LENGTH_LONG).show();
                activity.application.logout();
                activity.finish();
            } else {
                if (dealResponse.getErr_info() != null && !dealResponse.getErr_info().equals("")) {
                    Toast.makeText(activity.self, dealResponse.getErr_info(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.self, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String content) {
        super.onFailure(throwable, content);

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }

        Logger.warn("", "User more info failure: " + content);
        Toast.makeText(activity.self, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
