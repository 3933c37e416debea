/*
 * Loads the expiry time for the detail page: a non-null body is parsed into TuangouExpairTime and
 * shown through showExpireTime when its state is "1000".
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouExpairTime;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class TuangouExpairTimeResponseHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    TuangouExpairTimeResponseHandler(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        Logger.verbose("", "ExpairTime response: " + s);
        if (s != null) {
            // Any exception here, for instance a null parse result reaching getState, is caught
            // and logged with the same message as onFailure. The page then simply gets no expiry
            // time.
            try {
                TuangouExpairTime tuangouexpairtime = JsonUtils.fromJson(s, TuangouExpairTime.class);
                if ("1000".equals(tuangouexpairtime.getState())) {
                    activity.showExpireTime(tuangouexpairtime);
                }
            } catch (Exception exception) {
                Logger.verbose("TEST", "ExpairTime onFailure: " + s);
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Logger.verbose("TEST", "ExpairTime onFailure: " + s);
        throwable.printStackTrace();
    }
}
