/*
 * Handles the reply to the activity's score request, updating only the cached score and not the
 * money, unlike ReduceResponseHandler. Both outcomes dismiss the loading dialog. State "1000"
 * stores the score unless it is -1, then opens TYPaySuccessActivity with the deal and finishes.
 * Every other parsed or unparsed reply shows the network error text, and a null body does nothing
 * more.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ReduceResponse;
import com.quademex.model.UserInfo;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class ReduceScoreHandler extends AsyncHttpResponseHandler {
	
	final TYMakesureDealActivity activity;

	ReduceScoreHandler(TYMakesureDealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		Logger.verbose("Reduce response: " + response);
		if (response != null) {
			final ReduceResponse reduceResponse = JsonUtils.fromJson(response, ReduceResponse.class);
			if (reduceResponse != null) {
				// getState() is called directly, so a parsed reply must carry a state. A reply
				// with err_info set still shows only the generic network error.
				if (reduceResponse.getState().equals("1000")) {
					UserInfo userInfo = activity.application.getUserInfo();
					if (reduceResponse.getData().getScore() != -1)
						userInfo.setScore(reduceResponse.getData().getScore());
					activity.application.setUserInfo(userInfo);
					Intent intent = new Intent(activity, TYPaySuccessActivity.class);
					intent.putExtra("CommitDeal", activity.commitDeal);
					intent.putExtra("TeamApply", activity.teamApply);
					activity.startActivity(intent);
					activity.finish();
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		e.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
