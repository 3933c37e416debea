/*
 * Loads shop details for the detail page. When the JSON state is "1000", the data member is parsed
 * into a ShopResponse that feeds both the shop info and the surrounding items views. Any other
 * state shows a short toast. JSON errors and network failures are only logged.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ShopResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TuangouShopDetailResponseHandler extends AsyncHttpResponseHandler {

    final TYTuangouDetailActivity activity;

    TuangouShopDetailResponseHandler(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        Logger.verbose("", "ShopDetail response: " + s);
        if (s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if ("1000".equals(jsonobject.getString("state"))) {
                    // The data member is read again as a string and handed to Gson, so its shape
                    // must match ShopResponse.
                    ShopResponse shopresponse = JsonUtils.fromJson(jsonobject.getString("data"), ShopResponse.class);
                    // Both views receive the same parsed object, shop info first.
                    activity.showShopInfo(shopresponse);
                    activity.showSurroundItems(shopresponse);
                } else {
                    Toast.makeText(activity.context, "\u8BF7\u7A0D\u540E\u518D\u8BD5", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Logger.verbose("TEST", "ShopDetail onFailure: " + s);
        throwable.printStackTrace();
    }
}
