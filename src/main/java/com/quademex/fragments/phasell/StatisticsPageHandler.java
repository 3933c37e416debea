/*
 * Handles a page of statistics for TYVerifyFragment's statisticsList. Both callbacks stop the
 * list's refresh and load-more indicators, and no loading dialog is involved. onSuccess parses the
 * body with StatisticsPageType and branches on the state string.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatisticsItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.List;

class StatisticsPageHandler extends AsyncHttpResponseHandler {
	
	final TYVerifyFragment fragment;
	
	StatisticsPageHandler(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		fragment.statisticsList.stopRefresh();
		fragment.statisticsList.stopLoadMore();
		Logger.info("", "Statistics response: " + content);
		if (content != null && !content.equals("")) {

			GenericResponse<List<StatisticsItem>> response = JsonUtils.fromJson(content, 
					new StatisticsPageType(this).getType());

			final TYApplication application = fragment.getTyApplication();

			if (response != null) {
				// On "1000" the items are shown and page advances by one; any other outcome leaves
				// page as it was.
				if ("1000".equals(response.getState())) {
					fragment.showStatistics(response.getData());
					fragment.page++;
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG).show();
					application.logout();
				} else if("4001".equals(response.getState())){
					Toast.makeText(fragment.getActivity(), response.getErr_info(), Toast.LENGTH_LONG)
					.show();
				}
				else {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		fragment.statisticsList.stopRefresh();
		fragment.statisticsList.stopLoadMore();
		Logger.error("", "User more info failure: " + msg);
		Toast
				.makeText(fragment.getActivity(),
						fragment.getString(R.string.network_error), Toast.LENGTH_LONG)
				.show();

	}
}
