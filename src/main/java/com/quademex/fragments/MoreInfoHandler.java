/*
 * Applies the reply to a request for the user's extra details on TYMineFragment. State "1000"
 * replaces the UserMoreInfo on the application's UserInfo, stamps it with the current time and
 * shows it. State "6000" shows a login-expired toast, logs the user out and switches the screen to
 * its logged-out layout. Any other state, JSON that will not parse, or a transport failure shows
 * the network-error toast.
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

class MoreInfoHandler extends AsyncHttpResponseHandler {

	final TYMineFragment fragment;

	MoreInfoHandler(TYMineFragment tYMineFragment) {
		super();
		this.fragment = tYMineFragment;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		// Without an attached activity there is neither an application nor a context for a toast,
		// so the reply is dropped.
		if (fragment.getActivity() == null) {
			return;
		}

		// Cookie names from the application's cookie store are only logged; the store is not
		// changed.
		List<Cookie> cookies = ((TYApplication) fragment.getActivity().getApplication())
				.getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			Logger.verbose("", "more info cookie: " + cookie.getName());
		}

		Logger.verbose("", "User more info response: " + content);
		// A null body skips every branch, so no toast is shown at all.
		if (content != null) {
			UserMoreInfoResponse response = JsonUtils.fromJson(content,
					UserMoreInfoResponse.class);
			TYApplication app = (TYApplication) fragment.getActivity()
					.getApplication();
			if (response != null) {
				if ("1000".equals(response.getState())) {
					UserInfo userInfo = app.getUserInfo();
					UserMoreInfo info = response.getData();
					// The timestamp records when these details arrived; the whole object replaces
					// any earlier one instead of being merged into it.
					info.setUpdateTime(new Date());
					userInfo.setUserMoreInfo(info);
					app.setUserInfo(userInfo);

					fragment.showMoreInfo(info);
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
