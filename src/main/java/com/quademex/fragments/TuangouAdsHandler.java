/*
 * Handles the reply to the tuangou ads request. A body that passes the JSON check is parsed into
 * TuangouAds. State "1000" passes it to showAds and caches it. Any other state toasts the server's
 * err_info, or the generic network error when there is none. Network failures and JSON parse
 * errors also toast the network error.
 */
package com.quademex.fragments;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.ResponseCache;
import com.quademex.model.TuangouAds;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TuangouAdsHandler extends AsyncHttpResponseHandler {
    final TYTuangouFragment fragment;

    TuangouAdsHandler(TYTuangouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        Logger.debug(this.fragment.getClass().getSimpleName(), "Ads : " + content);
        // Null content, or content that fails AppUtils.isJson, is ignored silently: no ads are
        // shown, nothing is cached and no toast appears.
        if (content != null && AppUtils.isJson(content)) {
            try {
                // Round-tripping through JSONObject makes a malformed body throw JSONException,
                // which the catch turns into a toast.
                TuangouAds response = JsonUtils.fromJson(new JSONObject(content).toString(), TuangouAds.class);
                if ("1000".equals(response.getState())) {
                    // Ads are shown before caching. Only state "1000" is saved, under key
                    // "TuangouAds" in "Quademex_cache", so error replies never overwrite it.
                    this.fragment.showAds(response);
                    ResponseCache.saveData(this.fragment.getActivity(), "Quademex_cache", "TuangouAds", response);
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
