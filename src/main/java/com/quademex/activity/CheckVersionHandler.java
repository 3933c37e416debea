/*
 * Handles the reply to a version check. The JSON body is parsed into a CheckVersionResponse. If it
 * passes the state check and the server's version name compares newer than the installed one, a
 * confirm dialog offers an update. The update button hands the download path to a DownloadCallback
 * built with this handler; any other outcome ends silently after logging.
 */
package com.quademex.activity;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CheckVersionResponse;
import com.quademex.model.CheckVersionResult;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class CheckVersionHandler extends AsyncHttpResponseHandler {

   final TYBaseActivity activity;

   CheckVersionHandler(TYBaseActivity activity) {
      this.activity = activity;
   }

   @Override public void onSuccess(int statusCode, String content) {
      super.onSuccess(statusCode, content);

      Logger.logMessage("Check version response: " + content);
      if (content != null) {
         CheckVersionResponse cvResponse = JsonUtils.fromJson(content, CheckVersionResponse.class);
         // Only the state "1000" passes this check.
         if (cvResponse != null && "1000".equals(cvResponse.getState())) {
            // 检测版本
            CheckVersionResult result = cvResponse.getData();
            // The installed app's version name, read with the activity as context; it is the left
            // operand, so a negative result means the server's is newer.
            String current = AppUtils.getVersionName(this.activity);
            // The version names are compared part by part as numbers. For example, "1.10" sorts
            // after "1.9", so it counts as newer.
            if (AppUtils.compareVersions(current, result.getVarson()) < 0) {
               // Captured as final so the dialog's callback receives the path from this same
               // response.
               final String path = result.getPath();
               AppUtils.showConfirmDialog(this.activity, null,
                  this.activity.getString(R.string.new_version_msg),
                  this.activity.getString(R.string.update),
                  this.activity.getString(R.string.cancel), new DownloadCallback(this, path));
            }
         }
      }
   }

   /**
    * Only defers to the base handler, so a failed check shows nothing to the user.
    */
   @Override public void onFailure(java.lang.Throwable error, String content) {
      super.onFailure(error, content);
   }
}
