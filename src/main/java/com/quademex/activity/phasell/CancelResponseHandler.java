/*
 * Handles the server reply to a coupon cancel request sent by TYVerifyDetailActivity.deleteItem.
 * Both callbacks first close and clear the activity's progressDialog. On success, a JSON state of
 * 1000 removes the item and reloads the list through onRefresh, and any other state shows a
 * refusal toast. An empty body or a failed request shows the network error toast.
 */
package com.quademex.activity.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.StatisticsDetailItem;

import org.json.JSONException;
import org.json.JSONObject;

class CancelResponseHandler extends AsyncHttpResponseHandler {

	final TYVerifyDetailActivity activity;
	private final StatisticsDetailItem item;

	CancelResponseHandler(TYVerifyDetailActivity activity, StatisticsDetailItem item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Setting the field to null makes the check above false on any later callback, so the
			// same dialog is not dismissed twice.
			activity.progressDialog = null;
		}
		if (content != null && !content.equals("")) {
			JSONObject jb;
			try {
				jb = new JSONObject(content);
				String state = (String) jb.get("state");
				if ("1000".equals(state)) {
					activity.items.remove(item);
					activity.adapter.notifyDataSetChanged();
					activity.listView.setAdapter(activity.adapter);
					// onRefresh resets page to 1 and fetches the list again, so the rows shown
					// afterwards come from the server.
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
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// Stopping both list indicators ends any pull-to-refresh or load-more animation still
		// running when the cancel fails.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
