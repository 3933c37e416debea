/*
 * Handles the reply to a statement list request for TYStatementFragment. Both callbacks dismiss
 * and clear the loading dialog and stop listView's refresh and load-more indicators. onSuccess
 * then parses the body with StatementListType and passes the items to showUnpaidStatements.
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

class StatementListHandler extends AsyncHttpResponseHandler {
	
	final TYStatementFragment fragment;
	
	StatementListHandler(TYStatementFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		// Both indicators are stopped because the handler does not track which of them started the
		// request.
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		Logger.info("", "Statistics response: " + content);
		if (content != null && !content.equals("")) {

			// The TypeToken subclass supplies the full generic type, which erasure would otherwise
			// lose, so the list elements can be built as StatementListItem.
			GenericResponse<List<StatementListItem>> response = JsonUtils.fromJson(content, 
					new StatementListType(this).getType());

			if (response != null) {
				if ("1000".equals(response.getState())) {
					// The false flag is what separates this path from StatementRefreshHandler,
					// which passes true for the same data.
					fragment.showUnpaidStatements(response.getData(), false);
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG).show();
					fragment.getTyApplication().logout();
				} else {
					// Any state other than "1000" or "6000" shows err_info exactly as received.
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
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		Logger.error("", "User more info failure: " + msg);
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
