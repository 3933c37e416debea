/*
 * Applies the reply to a request whose success adds points to the user's stored extra details. On
 * state "1000" the returned score is added to the cached UserMoreInfo and continue_day is copied
 * over. The result is shown, and loadMoreInfo then asks for the details again so MoreInfoHandler
 * can replace them. State "4001" shows the server's own message, "6000" logs out the same way
 * MoreInfoHandler does, and anything else shows the network-error toast.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.UserInfo;
import com.quademex.model.UserMoreInfo;
import com.quademex.model.UserMoreInfoResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;

class SignmentHandler extends AsyncHttpResponseHandler {

	final TYMineFragment fragment;

	SignmentHandler(TYMineFragment tYMineFragment) {
		super();
		this.fragment = tYMineFragment;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.getActivity() == null) {
			return;
		}

		List<Cookie> cookies = ((TYApplication) fragment.getActivity().getApplication())
				.getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			Logger.verbose("", "more info cookie: " + cookie.getName());
		}

		Logger.verbose("", "User Signment info response: " + content);
		if (content != null) {
			UserMoreInfoResponse response = JsonUtils.fromJson(content,
					UserMoreInfoResponse.class);
			TYApplication app = (TYApplication) fragment.getActivity()
					.getApplication();
			if (response != null) {
				if ("1000".equals(response.getState())) {
					UserInfo userInfo = app.getUserInfo();
					UserMoreInfo aInfo = userInfo.getUserMoreInfo();
					// With no cached details yet, the sum starts from a fresh object whose score
					// is 0.
					if (aInfo == null) {
						aInfo = new UserMoreInfo();
						aInfo.setScore(0);
					}
					UserMoreInfo info = response.getData();
					// A missing score in the reply counts as 0, so the addition below never
					// unboxes a null Integer.
					if(info.getScore() == null) {
						info.setScore(0);
					}
					aInfo.setUpdateTime(new Date());
					aInfo.setContinue_day(info.getContinue_day());
					
					// Points accumulate rather than replace: a cached score of 20 and a reply
					// score of 5 store 25.
					if (aInfo.getScore() != null) {
						aInfo.setScore(aInfo.getScore() + info.getScore());
					} else {
						aInfo.setScore(info.getScore());
					}
					userInfo.setUserMoreInfo(aInfo);
					app.setUserInfo(userInfo);

					fragment.showMoreInfo(aInfo);
					// The locally summed value is shown at once; loadMoreInfo then requests the
					// details again using the user's id.
					fragment.loadMoreInfo(userInfo.getId());
				} else if("4001".equals(response.getState())) {
					// For this state the reply's data carries the message text that is shown to
					// the user.
					UserMoreInfo info = response.getData();
					Toast.makeText(fragment.getActivity(), info.getMsg(),
							Toast.LENGTH_LONG).show();
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG)
							.show();
					app.logout();
					fragment.unloginLayout.setVisibility(View.VISIBLE);
					fragment.loginLayout.setVisibility(View.INVISIBLE);
					fragment.showMoreInfo(null);
				} else {
					Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Logger.warn("", "User more info failure: " + content);
		error.printStackTrace();
		Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error),
				Toast.LENGTH_LONG).show();
	}
}
