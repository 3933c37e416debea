/*
 * Handles the reply when order details are loaded for the commit-deal screen. JsonUtils parses the
 * body into a CommitDealResponse. On state "1000" its data is stored on the activity as
 * commitDeal, stamped with the channel this handler was built with, and the screen is redrawn
 * through reloadData. State "6000" opens the login screen. Anything else, including an empty body
 * or a failed parse, ends in a toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CommitDealResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class CommitDealResponseHandler extends AsyncHttpResponseHandler {
	final TYCommitDealActivity activity;
	/**
	 * The channel passed by the caller when the request was issued. It is copied onto the parsed
	 * deal only on success.
	 */
	private final String channel;
	
	CommitDealResponseHandler(TYCommitDealActivity activity, String dealchannel) {
		this.activity = activity;
		this.channel = dealchannel;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		
		Logger.verbose("", "Commit deal response: " + content);
		
		if (content != null && !content.equals("")) {
			CommitDealResponse resp = JsonUtils.fromJson(content, CommitDealResponse.class);
			
			if (resp != null && "1000".equals(resp.getState())) {
				activity.commitDeal = resp.getData();
				// This overwrites whatever channel the parsed deal already holds with the one
				// given to this handler.
				activity.commitDeal.setChannel(channel);
				activity.reloadData();
			} else if (resp != null && "6000".equals(resp.getState())) {
				Intent intent = new Intent(activity, TYLoginActivity.class);
				activity.startActivity(intent);
			} else {
				if (resp != null && resp.getErr_info() != null) {
					Toast.makeText(activity, resp.getErr_info(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		Logger.warn("", "Commit deal failure: " + content);
		
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
	
}
