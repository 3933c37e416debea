/*
 * Handles the reply to a favourite toggle on the detail page. A valid body with state "1000" flips
 * favouriteFlag and swaps the right-hand icon to match, and a toast appears only when the item
 * becomes a favourite. Any other state shows the server's err_info text.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TuangouFavouriteResponseHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    TuangouFavouriteResponseHandler(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        if (s != null && AppUtils.isValid(s)) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if ("1000".equals(jsonobject.getString("state"))) {
                    // The flag is flipped locally only after the server confirms, so a failed
                    // request leaves both the icon and the flag unchanged.
                    activity.favouriteFlag = !activity.favouriteFlag;
                    if (activity.favouriteFlag) {
                        activity.setRightIconRes(R.drawable.ic_tuangoudetail_favourite);
                        Toast.makeText(activity, "\u5DF2\u6536\u85CF", Toast.LENGTH_LONG).show();
                    } else {
                        activity.setRightIconRes(R.drawable.ic_tuangoudetail_addtofavourite);
                    }
                } else if (jsonobject.getString("err_info") != null) {
                    Toast.makeText(activity, jsonobject.getString("err_info"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Logger.verbose("TEST", "mDetailHttpClient onFailure: " + s);
        throwable.printStackTrace();
    }
}
