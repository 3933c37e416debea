/*
 * Handles a page of statements for TYStatementFragment's second list, listView2. Both callbacks
 * stop listView2's refresh and load-more indicators, and neither touches a loading dialog. For
 * state "1000" the items go to showFinishedStatements and the fragment's page counter advances.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatementListItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.List;

class StatementPageHandler extends AsyncHttpResponseHandler {
	
	final TYStatementFragment fragment;
	
	StatementPageHandler(TYStatementFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		fragment.listView2.stopRefresh();
		fragment.listView2.stopLoadMore();
		Logger.info("", "Statistics response: " + content);
		if (content != null && !content.equals("")) {

			// StatementPageType keeps the generic element type so the data parses as a list of
			// StatementListItem.
			GenericResponse<List<StatementListItem>> response = JsonUtils.fromJson(content, 
					new StatementPageType(this).getType());

			if (response != null) {
				if ("1000".equals(response.getState())) {
					fragment.showFinishedStatements(response.getData(), false);
					// page advances only on state "1000"; every other outcome, including
					// onFailure, leaves it unchanged.
					fragment.page++;
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG).show();
					fragment.getTyApplication().logout();
				} else {
					// Unlike the list and refresh handlers, an error reply still calls the show
					// method, here with null data, before err_info is displayed.
					fragment.showFinishedStatements(null, false);
					Toast.makeText(fragment.getActivity(), response.getErr_info(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		fragment.listView2.stopRefresh();
		fragment.listView2.stopLoadMore();
		Logger.error("", "User more info failure: " + msg);
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
