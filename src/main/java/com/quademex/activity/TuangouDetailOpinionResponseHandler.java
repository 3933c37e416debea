/*
 * Loads the opinions shown on the detail page. A non-null body is parsed with Gson into a
 * TuangouOpinionResponse and passed to showOpinions only when parsing gives an object with state
 * "1000". Failures are only logged and printed.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class TuangouDetailOpinionResponseHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    TuangouDetailOpinionResponseHandler(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        Logger.verbose("", "Opinion response: " + s);
        if (s != null) {
            TuangouOpinionResponse tuangouopinionresponse = JsonUtils.fromJson(s, TuangouOpinionResponse.class);
            // A null result from fromJson is skipped here instead of being dereferenced.
            if (tuangouopinionresponse != null && "1000".equals(tuangouopinionresponse.getState())) {
                activity.showOpinions(tuangouopinionresponse);
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Logger.verbose("TEST", "Opinion onFailure: " + s);
        throwable.printStackTrace();
    }
}
