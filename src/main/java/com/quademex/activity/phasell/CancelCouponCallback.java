/*
 * Handles the server's answer to a coupon cancel request from TYStatisticsDetailActivity. The item
 * passed in is the row taken out of activity.items when the JSON state is "1000". Any other state
 * gives a no-permission toast, and an empty body or a transport failure gives a network-error
 * toast.
 */
package com.quademex.activity.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.StatisticsDetailItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to cancelling one coupon from the statistics detail screen (act=couponcancel): on success
 * the row is dropped and the list reloaded.
 */
class CancelCouponCallback extends AsyncHttpResponseHandler {

	final TYStatisticsDetailActivity activity;
	private final StatisticsDetailItem item;

	CancelCouponCallback(TYStatisticsDetailActivity activity, StatisticsDetailItem item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (content != null && !content.equals("")) {
			try {
				JSONObject jb = new JSONObject(content);
				// A missing "state" key throws JSONException, which is only printed, so the user
				// sees nothing in that case.
				String state = (String) jb.get("state");
				if ("1000".equals(state)) {
					// The row is removed locally first so it disappears at once, and onRefresh
					// then reloads the list.
					activity.items.remove(item);
					activity.adapter.notifyDataSetChanged();
					activity.onRefresh();
				} else {
					Toast.makeText(activity, "这不属于您券码，您无权操作！", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
