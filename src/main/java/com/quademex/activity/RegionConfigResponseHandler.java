/*
 * Handles the region configuration reply for the splash activity. A "1000" reply is mapped to a
 * ConfigResponse, a missing list becomes an empty one, and an "all" region with id "0" is added.
 * The list is sorted by numeric id, saved as region configs, and followed by loadChannels on the
 * activity. A non-"1000" state, a JSON error, a null or non-JSON body, or a transport failure
 * calls retryCheck instead.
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
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

class RegionConfigResponseHandler extends AsyncHttpResponseHandler {
	final TYSplashActivity activity;
	
	RegionConfigResponseHandler(TYSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		// The raw body is logged before validation, so null and malformed replies appear in the
		// log too.
		Logger.info("", "Region Config response: " + arg1);
		// A null or invalid body reports a failure, as in the other config handlers.
		if (arg1 != null && AppUtils.isValidJson(arg1)){ 
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				// Parsing with JSONObject first turns malformed text into a JSONException, which
				// is caught below and retried.
				ConfigResponse response = JsonUtils.fromJson(jsonObject.toString(), ConfigResponse.class);
				if ("1000".equals(response.getState())) {
					ArrayList<ConfigItem> data = response.getData();
					if (data == null)
						data = new ArrayList<ConfigItem>();
					
					// Add "all" region
					ConfigItem allItem = new ConfigItem();
					allItem.setId("0");
					allItem.setName("全城");
					allItem.setPid(null);
					allItem.setOrder(-2);
					allItem.setSign("");
					allItem.setMoreCount(false);
					// A missing data list was replaced by an empty one above.
					data.add(allItem);
					
					// Numeric id order puts the added "0" region first when the others are
					// positive, e.g. "0", "12", "310000".
					if (!data.isEmpty())
						Collections.sort(data, new RegionConfigItemComparator(this));
					
					CategoryUtils.saveRegionConfigs(data);
					activity.loadChannels();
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
		Logger.error("", "Region Config Failure: " + arg1);
		arg0.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		activity.retryCheck();
	}
}
