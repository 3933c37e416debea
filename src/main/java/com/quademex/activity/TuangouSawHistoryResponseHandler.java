/*
 * Fetches detail data and keeps only its viewing history. On a valid reply with state "1000", the
 * data field is parsed into TuangouDetail and its saw-history entries are appended to the
 * activity's pictures list. The scroll view's refresh indicator is stopped on both success and
 * failure.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouDetail;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TuangouSawHistoryResponseHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    TuangouSawHistoryResponseHandler(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        activity.scrollView.stopRefresh();
        if (s != null && AppUtils.isValid(s)) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if ("1000".equals(jsonobject.getString("state"))) {
                    // getString returns the data member as text, which Gson then parses a second
                    // time.
                    String s1 = jsonobject.getString("data");
                    Logger.verbose("TEST", "mDetailHttpClient Response: " + jsonobject.toString());
                    TuangouDetail tuangoudetail = JsonUtils.fromJson(s1, TuangouDetail.class);
                    if (tuangoudetail != null && tuangoudetail.getSawHistories() != null) {
                        // Entries are appended rather than replaced, so repeated replies add to
                        // what is already in pictures.
                        activity.pictures.addAll(tuangoudetail.getSawHistories());
                    }
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        activity.scrollView.stopRefresh();
        Logger.verbose("TEST", "mDetailHttpClient onFailure: " + s);
        throwable.printStackTrace();
    }
}
