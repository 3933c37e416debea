/*
 * Handles a statement request whose reply carries a string payload for TYStatementFragment. Both
 * callbacks dismiss and clear the loading dialog. On state "1000" the fragment's needReload flag
 * is set and TYStatementResultActivity is started for a result. onFailure also stops listView's
 * refresh and load-more indicators, which onSuccess leaves alone.
 */
package com.quademex.fragments.phasell;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.phasell.TYStatementResultActivity;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class StatementResultHandler extends AsyncHttpResponseHandler {
	
	final TYStatementFragment fragment;

	StatementResultHandler(TYStatementFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Logger.info("", "Statistics response: " + content);
		if (content != null && !content.equals("")) {

			// Only the state and err_info of the parsed reply are read; the string data is not
			// used here.
			GenericResponse<String> response = JsonUtils.fromJson(content, new StatementResultType(this).getType());

			if (response != null) {
				if ("1000".equals(response.getState())) {
					// needReload is set before the activity starts, so it is already true when the
					// fragment receives the result.
					fragment.needReload = true;
					Intent intent = new Intent(fragment.getActivity(), TYStatementResultActivity.class);
					// The request code 32769 is what the fragment sees again when
					// TYStatementResultActivity returns.
					fragment.startActivityForResult(intent, 32769);
					
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG).show();
					fragment.getTyApplication().logout();
				} else {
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
