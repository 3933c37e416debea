/*
 * Handles the reply to the version check started from the more fragment. Both callbacks first
 * dismiss and clear the fragment's progress dialog. On state "1000" the installed version name is
 * compared with the server's. A newer server version stores its path in downloadUrl and opens an
 * update dialog whose callback is the fragment; otherwise a toast says the app is current. Other
 * states, replies that parse to null and network failures end in a toast.
 */
package com.quademex.fragments;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CheckVersionResponse;
import com.quademex.model.CheckVersionResult;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class VersionCheckHandler extends AsyncHttpResponseHandler {
    final TYMoreFragment fragment;

    VersionCheckHandler(TYMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        // The null check allows for the dialog already being gone. Clearing the field keeps a
        // later callback from dismissing it a second time.
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
        Logger.verbose("Check version response: " + content);
        // A null body ends the call with the dialog dismissed but no message to the user.
        if (content != null) {
            // Unlike the tuangou handlers, this path has no isJson check, so a null parse result
            // is handled here by showing the no-result message.
            CheckVersionResponse response = JsonUtils.fromJson(content, CheckVersionResponse.class);
            if (response == null) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
                return;
            }
            if ("1000".equals(response.getState())) {
                CheckVersionResult data = response.getData();
                // The update dialog is offered only when the installed version name is older than
                // the server's. The fragment receives the dialog callback, so downloadUrl is
                // stored before it opens.
                if (AppUtils.compareVersions(AppUtils.getVersionName(this.fragment.getActivity()), data.getVarson()) < 0) {
                    this.fragment.downloadUrl = data.getPath();
                    AppUtils.showDialog(this.fragment.getActivity(), null, this.fragment.getString(R.string.new_version_msg), this.fragment.getString(R.string.update), this.fragment.getString(R.string.cancel), this.fragment);
                    return;
                }
                Toast.makeText(this.fragment.getActivity(), "已经是最新版本", Toast.LENGTH_LONG).show();
            } else if (response.getErr_info() != null) {
                Toast.makeText(this.fragment.getActivity(), response.getErr_info(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
        error.printStackTrace();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
