/*
 * Handles the HTTP reply that supplies the splash screen's region id, and decides how the splash
 * sequence continues. A reply whose state is "1000" is mapped to a typed response, its data path
 * is stored on the activity, and the activity proceeds. Any other state only waits out the minimum
 * splash time. A transport failure shows an error and retries the check.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ApplyRefundItem;
import com.quademex.model.ApplyRefundResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyRefundResponseHandler extends AsyncHttpResponseHandler {
	final TYSplashActivity activity;
	
	ApplyRefundResponseHandler(TYSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		// A null or non-JSON body is dropped without any call to the activity, so this reply does
		// not move the splash sequence on.
		if (arg1 != null && AppUtils.isValidJson(arg1)) {
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				if ("1000".equals(jsonObject.getString("state"))) {
					ApplyRefundResponse response = JsonUtils.fromJson(arg1, ApplyRefundResponse.class);
					if ("1000".equals(response.getState())) {
						ApplyRefundItem item = response.getData();
						// The path stored here is what SplashAnimationRunner later passes to the
						// image loader as the splash image.
						activity.regionId = item.getPath();
						activity.proceedAfterRegion();
					} else {
						Toast.makeText(activity,
								activity.getString(R.string.network_error), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					activity.waitMinimumSplash();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		activity.retryCheck();
	}
}
