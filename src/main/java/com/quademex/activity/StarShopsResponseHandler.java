/*
 * Handles the star shop list reply. Success and failure both first stop the list's refresh and
 * load-more indicators. A "1000" reply passes its data to setShops; other replies show the
 * server's err_info when present and the generic network error otherwise.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.StarShopResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class StarShopsResponseHandler extends AsyncHttpResponseHandler {
	final TYStarShopsActivity activity;
	
	StarShopsResponseHandler(TYStarShopsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int arg0, String arg1) {
		super.onSuccess(arg0, arg1);
		// Both indicators are stopped before any checks, so they end even when the reply is
		// unusable.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		Logger.info("StarShops response: " + arg1);
		if (arg1 != null) {
			// A malformed body can leave response null, which then shows the generic network error.
			StarShopResponse response = JsonUtils.fromJson(arg1, StarShopResponse.class);
			if (response != null && "1000".equals(response.getState())) {
				activity.setShops(response.getData());
			} else {
				// A null response or a missing err_info falls back to the network error string.
				if (response != null && response.getErr_info() != null) {
					Toast.makeText(activity, response.getErr_info(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity,
							activity.getString(R.string.network_error), Toast.LENGTH_LONG)
							.show();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		arg0.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
	
}
