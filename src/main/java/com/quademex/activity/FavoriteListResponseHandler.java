/*
 * Handles one page of the favorites list for TYFavoriteActivity. Every success first stops the
 * pull-to-refresh and load-more indicators and stamps the refresh time. A state "1000" reply is
 * then passed to showFavorites, "6000" opens the login screen, and any other reply shows a toast.
 * A failure stops the indicators but leaves the refresh time as it was.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.FavoriteListResponse;
import com.quademex.util.DateUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.Date;

class FavoriteListResponseHandler extends AsyncHttpResponseHandler{

	final TYFavoriteActivity activity;
	
	FavoriteListResponseHandler(TYFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.listView.setRefreshTime(DateUtils.formatDate(new Date(), 3));
		Logger.verbose("", "Paid response: " + content);
		
		if (content != null) {
			FavoriteListResponse response = JsonUtils.fromJson(content, FavoriteListResponse.class);
			
			if (response != null && "1000".equals(response.getState())) {
				activity.showFavorites(response.getData());
			} else if (response != null && "6000".equals(response.getState())) {
				Intent intent = new Intent(activity, TYLoginActivity.class);
				activity.startActivity(intent);
			} else {
				if (response != null && response.getErr_info() != null) {
					// The server's error text appears only when the adapter is on page 1. An error
					// state returned for a later load-more page ends with no toast.
					if (activity.adapter.getPage() == 1) {
						Toast.makeText(activity, response.getErr_info(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null or unparseable response, or one without err_info, falls back to the
					// generic network error on any page.
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		error.printStackTrace();
	}
}
