/*
 * Handles one stage of the category configuration download for the splash activity. A "1000" reply
 * is mapped to a ConfigResponse and gets an added "all" entry with id "0" and order -2. The list
 * is sorted by numeric id, saved under this handler's cache key, and then the next stage is
 * requested. Any other outcome calls retryCheck.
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

class ConfigResponseHandler extends AsyncHttpResponseHandler {
	private final int stage;
	private final String cacheKey;
	final TYSplashActivity activity;
	
	/**
	 * nextStage is the stage this reply belongs to; after saving, the handler requests stage + 1.
	 */
	ConfigResponseHandler(TYSplashActivity activity, String cacheKey, int nextStage) {
		this.activity = activity;
		this.cacheKey = cacheKey;
		this.stage = nextStage;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		if (arg1 != null && AppUtils.isValidJson(arg1)) {
			Logger.info("", "Config response: " + arg1);
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				// Parsing with JSONObject first makes malformed text raise JSONException, which is
				// caught below and retried, before the typed mapping runs.
				ConfigResponse response = JsonUtils.fromJson(jsonObject.toString(), ConfigResponse.class);
				if ("1000".equals(response.getState())) {
					ArrayList<ConfigItem> data = response.getData();
					
					// Add "all" category
					ConfigItem allItem = new ConfigItem();
					allItem.setId("0");
					allItem.setName("全部分类");
					allItem.setPid(null);
					allItem.setOrder(-2);
					allItem.setSign("");
					allItem.setMoreCount(false);
					data.add(allItem);

					// Ids compare as numbers, so the added "0" item comes ahead of positive ids,
					// e.g. "0", "3", "100100".
					if(!data.isEmpty()) 
						Collections.sort(data, new ConfigItemIdComparator(this));
					
					CategoryUtils.saveConfigs(cacheKey, data);
					activity.loadClassify(stage + 1);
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
