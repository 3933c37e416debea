/*
 * Runs after a favorites request. On any success it resets the adapter to page 1, turns off
 * load-more, and reloads "partner" when listType is 2 or "team" otherwise. The reload is skipped
 * when getUserInfo() is null, and a failure does nothing.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

class FavoriteRefreshHandler extends AsyncHttpResponseHandler{

	final TYFavoriteActivity activity;
	
	FavoriteRefreshHandler(TYFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		Logger.verbose("", "Paid response: " + content);
		activity.adapter.setPage(1);
		activity.listView.setPullLoadEnable(false);
		if (activity.application.getUserInfo() != null) {
			activity.loadFavorites(activity.listType == 2 ? "partner" : "team", activity.adapter.getPage());
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
