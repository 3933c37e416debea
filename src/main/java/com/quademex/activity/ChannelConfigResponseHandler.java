/*
 * Turns the channel configuration reply into ChannelItem records, caches them, and then starts the
 * staged category loading at stage 0. The reply's data object is read as a map: each key becomes a
 * channel paired with its string value, and is also appended to the activity's channel list. A
 * non-"1000" state, a JSON error, an unusable body or a transport failure all end in retryCheck.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ChannelItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelConfigResponseHandler extends AsyncHttpResponseHandler {
	final TYSplashActivity activity;
	
	ChannelConfigResponseHandler(TYSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		// A null or invalid body triggers a retry, the same as other failures.
		if (arg1 != null && AppUtils.isValidJson(arg1)) {
			Logger.info("", "Config response: " + arg1);
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				if ("1000".equals(jsonObject.getString("state"))) {
					List<ChannelItem> channelList = new ArrayList<ChannelItem>();
					// Any data value other than a JSON object leaves the list empty, and that
					// empty list is still saved before loading continues.
					Object data = jsonObject.get("data");
					if(data instanceof JSONObject) {
						JSONObject jsonData = (JSONObject)data;
						Iterator<String> iterator = jsonData.keys();
						String key, sign;
						while(iterator.hasNext()) {
							key = iterator.next();
							sign = jsonData.getString(key);
							channelList.add(new ChannelItem(key, sign));
							// The activity's channelList is only appended to here; this handler
							// never clears it.
							activity.channelList.add(key);
						}
					}
					CategoryUtils.saveChannels(channelList);
					// Stage 0 starts the chain that ConfigResponseHandler continues by calling
					// loadClassify with its own stage plus one.
					activity.loadClassify(0);
				} else {
					activity.retryCheck();
				}
			} catch (JSONException e) {
				activity.retryCheck();
				e.printStackTrace();
			}
		} else {
			activity.retryCheck();
		}
	}
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Logger.error("", "Config Failure: " + arg1);
		arg0.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		activity.retryCheck();
	}
}
