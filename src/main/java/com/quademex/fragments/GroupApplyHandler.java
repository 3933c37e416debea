/*
 * Handles the reply to a group-apply request for the tuangou fragment. A body that passes the JSON
 * check is parsed into GroupApplyResponse. State "1000" hands it to showGroupApply and caches it.
 * Any other state toasts the server's err_info, or the generic network error when there is none.
 * Transport failures and JSON parse errors also toast the network error.
 */
package com.quademex.fragments;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.ResponseCache;
import com.quademex.model.GroupApplyResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class GroupApplyHandler extends AsyncHttpResponseHandler {
    final TYTuangouFragment fragment;

    GroupApplyHandler(TYTuangouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        Logger.debug(this.fragment.getClass().getSimpleName(), "GroupApply : " + content);
        // A null body, or one that AppUtils.isJson rejects, is dropped with no toast, so the user
        // sees nothing in that case.
        if (content != null && AppUtils.isJson(content)) {
            try {
                // The content is parsed into a JSONObject and turned back into a string before
                // mapping, so a malformed body throws JSONException here and lands in the catch.
                GroupApplyResponse response = JsonUtils.fromJson(new JSONObject(content).toString(), GroupApplyResponse.class);
                if ("1000".equals(response.getState())) {
                    // The reply is shown before caching. Only state "1000" is saved, under key
                    // "GroupApplyResponse" in "Quademex_cache", so failed replies never replace
                    // the cached one.
                    this.fragment.showGroupApply(response);
                    ResponseCache.saveData(this.fragment.getActivity(), "Quademex_cache", "GroupApplyResponse", response);
                } else if (response.getErr_info() != null) {
                    Toast.makeText(this.fragment.getActivity(), response.getErr_info(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        error.printStackTrace();
        Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
