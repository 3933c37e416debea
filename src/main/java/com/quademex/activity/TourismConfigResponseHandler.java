/*
 * Receives the tourism category configuration over HTTP and turns it into the shared channel list.
 * On a valid response with state "1000", the returned items get one extra entry with id "0" and
 * order -2. They are then sorted with TourismConfigItemIdComparator, stored on the activity and
 * handed to CategoryUtils.setChannels. Failures print the stack trace and show a long
 * network-error toast.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ConfigItem;
import com.quademex.model.ConfigResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class TourismConfigResponseHandler extends AsyncHttpResponseHandler {

    final TYTourismActivity activity;

    TourismConfigResponseHandler(TYTourismActivity tytourismactivity) {
        activity = tytourismactivity;
    }

    @Override
    public void onSuccess(int i, String s) {
        super.onSuccess(i, s);
        if (s != null && AppUtils.isValid(s)) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // The body is parsed once by JSONObject, so malformed text ends up in the
                // JSONException branch before Gson reads the re-serialized form.
                ConfigResponse configresponse = JsonUtils.fromJson(jsonobject.toString(), ConfigResponse.class);
                if ("1000".equals(configresponse.getState())) {
                    activity.configItems = configresponse.getData();
                    // A synthetic root item with a null pid, added before sorting so the
                    // comparator places it among the returned items.
                    ConfigItem configitem = new ConfigItem();
                    configitem.setId("0");
                    configitem.setName("\u5168\u90E8\u5206\u7C7B");
                    configitem.setPid(null);
                    configitem.setOrder(-2);
                    configitem.setSign("");
                    configitem.setMoreCount(false);
                    activity.configItems.add(configitem);
                    if (!activity.configItems.isEmpty()) {
                        Collections.sort(activity.configItems, new TourismConfigItemIdComparator(this));
                    }
                    CategoryUtils.setChannels(activity.configItems);
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
	public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        throwable.printStackTrace();
        Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
}
