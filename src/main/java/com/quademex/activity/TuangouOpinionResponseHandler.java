/*
 * Handles one page of the all-opinions list. Every reply, success or failure, first stops the
 * list's refresh and load-more spinners. A state of "1000" shows the opinions, replacing the list
 * for page 1 and appending otherwise. Any other outcome disables pull-to-load and, for pages after
 * the first, steps the activity's page counter back so the same page is requested next time.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class TuangouOpinionResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Page number this request was sent for, fixed at construction, so it can differ from
     * activity.page.
     */
    private final int page;
    final TYTuangouAllOpinionActivity activity;

    TuangouOpinionResponseHandler(TYTuangouAllOpinionActivity tytuangoualloponionactivity, int i) {
        activity = tytuangoualloponionactivity;
        page = i;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        Logger.verbose("", "Opinion response: " + s);
        if (s != null && AppUtils.isValid(s)) {
            TuangouOpinionResponse tuangouopinionresponse = JsonUtils.fromJson(s, TuangouOpinionResponse.class);
            if ("1000".equals(tuangouopinionresponse.getState())) {
                if (page == 1) {
                    activity.showOpinions(tuangouopinionresponse, true);
                } else {
                    activity.showOpinions(tuangouopinionresponse, false);
                }
            } else {
                if (page > 1) {
                    // Example: if a request for page 3 fails while activity.page is 3,
                    // activity.page becomes 2. The counter never drops below 1.
                    activity.page = activity.page > 1 ? activity.page - 1 : 1;
                }
                activity.listView.setPullLoadEnable(false);
            }
        } else {
            activity.listView.setPullLoadEnable(false);
            if (page > 1) {
                activity.page = activity.page > 1 ? activity.page - 1 : 1;
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setPullLoadEnable(false);
        if (page > 1) {
            activity.page = activity.page > 1 ? activity.page - 1 : 1;
        }
        Logger.verbose("TEST", "Opinion onFailure: " + s);
        throwable.printStackTrace();
    }
}
