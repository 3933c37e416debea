/*
 * Applies the reply to a user-info reload for TYMineFragment. It runs only while the fragment is
 * attached, and only when the JSON parses with state "1000". It then copies just the money and
 * score of the fetched UserInfo onto the UserInfo held by TYApplication and stores that object
 * back, leaving every other field as it was.
 */
package com.quademex.fragments;

import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserInfo;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class MineReloadHandler extends AsyncHttpResponseHandler {

	final TYMineFragment fragment;

	MineReloadHandler(TYMineFragment tYMineFragment) {
		super();
		this.fragment = tYMineFragment;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// A detached fragment has no activity, so the application cannot be reached and the reply
		// is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		Logger.verbose("UserInfo response: " + content);
		if (content != null) {
			UserResponse response = JsonUtils.fromJson(content, UserResponse.class);
			if (response != null && "1000".equals(response.getState())) {
				UserInfo userInfo = response.getData();
				TYApplication app = ((TYApplication) fragment.getActivity()
						.getApplication());

				UserInfo aUserInfo = app.getUserInfo();
				if (userInfo != null && aUserInfo != null) {
					aUserInfo.setMoney(userInfo.getMoney());
					aUserInfo.setScore(userInfo.getScore());
				}
				app.setUserInfo(aUserInfo);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
