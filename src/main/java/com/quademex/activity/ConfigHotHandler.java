/*
 * Receives the hot-search configuration for TYSearchActivity. A non-null body that passes
 * AppUtils.isValidResponse is parsed into a ConfigResponse. On state "1000" the activity renders
 * it, and the same object is stored in ResponseCache under "Quademex_cache"/"ConfigHotResponse".
 * Any other state, malformed JSON or a transport failure shows the network error toast.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.ResponseCache;
import com.quademex.model.ConfigResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigHotHandler extends AsyncHttpResponseHandler {
    final TYSearchActivity activity;

    ConfigHotHandler(TYSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (content != null && AppUtils.isValidResponse(content)) {
            Logger.debug("", "Config Hot response: " + content);
            try {
                // Wrapping the text in a JSONObject makes org.json throw JSONException on
                // malformed text, which sends it to the catch branch before JsonUtils runs.
                ConfigResponse response = JsonUtils.fromJson(new JSONObject(content).toString(), ConfigResponse.class);
                if ("1000".equals(response.getState())) {
                    this.activity.showHotSearch(response);
                    // The response is cached only after it is shown and only on state "1000", so a
                    // failing reply never overwrites a stored config.
                    ResponseCache.saveData(this.activity, "Quademex_cache", "ConfigHotResponse", response);
                    // Returning here skips the error toast below.
                    return;
                }
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Logger.error("", "Config Hot Failure: " + content);
        error.printStackTrace();
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
