/*
 * Receives one page of statistics detail rows for TYStatisticsDetailActivity. Both callbacks first
 * stop the list's refresh and load-more indicators so neither is left running. State "1000" passes
 * the rows to onDataLoaded and sets the activity's page to the requested page plus one. "6000"
 * logs the user out and opens the partner login, and "4001" shows the server's error text. Any
 * other state, or JSON that fails to parse, shows a network error.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatisticsDetailItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.List;

/**
 * Handles one page of the statistics detail list (act=detail2); page is the index that was
 * requested.
 */
class StatisticsLoadCallback extends AsyncHttpResponseHandler {

	final TYStatisticsDetailActivity activity;
	private final int page;

	StatisticsLoadCallback(TYStatisticsDetailActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onSuccess(int status, String result) {
		super.onSuccess(status, result);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();

		Logger.info("", "Statistics Details response: " + result);
		// An empty body returns silently with no toast, unlike a failed parse below.
		if (result == null || result.equals("")) {
			return;
		}
		GenericResponse<List<StatisticsDetailItem>> response = JsonUtils.fromJson(result,
				new TypeToken<GenericResponse<List<StatisticsDetailItem>>>() {
				}.getType());
		if (response != null) {
			if ("1000".equals(response.getState())) {
				activity.onDataLoaded(response.getData());
				// Set from the page this request asked for, not from the activity's current value.
				// For example, a request for page 2 leaves page at 3.
				activity.page = page + 1;
			} else if ("6000".equals(response.getState())) {
				// state expired, re-login
				Toast.makeText(activity, "登录状态已过期", Toast.LENGTH_LONG).show();
				activity.application.logout();
				Intent intent = new Intent(activity, TYLoginActivity.class);
				intent.putExtra("IS_PARTNER", true);
				activity.startActivity(intent);
			} else if ("4001".equals(response.getState())) {
				Toast.makeText(activity, response.getErr_info(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String result) {
		super.onFailure(error, result);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();

		Logger.error("", "Statistics Details failure: " + result);
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
