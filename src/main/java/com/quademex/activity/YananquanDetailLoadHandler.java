/*
 * Loads one coupon's details for TYYananquanDetailActivity by mapping the body to
 * YananquanDetailResponse. On state "1000", its data goes to showDetails. Any other parsed state
 * toasts the server's err_info when present. A null body, an unparseable body, a missing err_info
 * and a transport failure all show the network-error toast instead.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.YananquanDetailResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class YananquanDetailLoadHandler extends AsyncHttpResponseHandler {

	final TYYananquanDetailActivity activity;
	
	YananquanDetailLoadHandler(TYYananquanDetailActivity yananquanDetailActivity) {
		this.activity = yananquanDetailActivity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		Logger.verbose("Yananquan detail response: " + content);

		if (content != null) {
			YananquanDetailResponse response = JsonUtils.fromJson(content, YananquanDetailResponse.class);
			// Because the null check comes first, an unparseable body falls into the else branch
			// and reaches the network-error toast without a NullPointerException.
			if (response != null && "1000".equals(response.getState())) {
				activity.showDetails(response.getData());
			} else {
				if(response != null && response.getErr_info() != null){
					Toast.makeText(activity, response.getErr_info(), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			}
		}else{
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
