/*
 * Handles the user-info reply during deal commit and first dismisses the loading dialog. It parses
 * the JSON into a UserResponse. On state "1000" it copies money and score into the cached user,
 * opens TYMakesureDealActivity with the activity's apply item, dates and commit deal, then
 * finishes the commit screen. On "6000" it opens login; any other state shows err_info, or a
 * network error when that is missing.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserInfo;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
	final TYCommitDealActivity activity;

	UserInfoResponseHandler(TYCommitDealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Logger.verbose("UserInfo response: " + content);
		// A null body does nothing beyond closing the dialog.
		if (content != null) {
			UserResponse userResponse = JsonUtils.fromJson(
					content, UserResponse.class);
			if (userResponse == null) {
				Toast.makeText(activity, activity.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
				return;
			}
			if ("1000".equals(userResponse
					.getState())) {
				UserInfo newUserInfo = userResponse.getData();
				UserInfo oldUserInfo = ((TYApplication)activity.getApplication()).getUserInfo();
				// Only money and score are refreshed and the rest of the cached user is kept; if
				// either object is null, the cached user is written back unchanged.
				if (newUserInfo != null && oldUserInfo != null) {
					oldUserInfo.setMoney(newUserInfo.getMoney());
					oldUserInfo.setScore(newUserInfo.getScore());
				}
				((TYApplication)activity.getApplication()).setUserInfo(oldUserInfo);
				Intent intent = new Intent(activity,
						TYMakesureDealActivity.class);
				intent.putExtra("TeamApply",
						activity.applyItem);
				intent.putExtra("goTtime",
						activity.selectedDates);
				intent.putExtra("CommitDeal",
						activity.commitDeal);
				activity.startActivity(intent);
				// Finishing means Back from the confirm screen does not return to this form.
				activity.finish();
			} else if ("6000".equals(userResponse
					.getState())) {
				// The commit screen stays open underneath the login screen.
				Intent intent = new Intent(activity,
						TYLoginActivity.class);
				activity.startActivity(intent);
			} else {
				if (userResponse.getErr_info() != null) {
					Toast.makeText(activity, userResponse.getErr_info(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
