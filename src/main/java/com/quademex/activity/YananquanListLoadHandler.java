/*
 * Drives paging for the coupon list of TYYananQuanDetailListActivity. Each reply stops the list's
 * refresh and load-more indicators, and a parsed "1000" response goes to showList. On any other
 * outcome, a "Loadmore" request rolls the activity's page counter back by one, while a first load
 * or refresh toasts err_info or the network-error text. Error replies also disable
 * pull-to-load-more.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.YananquanDetailResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class YananquanListLoadHandler extends AsyncHttpResponseHandler {

	final TYYananQuanDetailListActivity activity;
	
	YananquanListLoadHandler(TYYananQuanDetailListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		Logger.verbose("Yananquan list response: " + content);

		if (content != null) {
			YananquanDetailResponse response = JsonUtils.fromJson(content, YananquanDetailResponse.class);
			if (response != null && "1000".equals(response.getState())) {
				activity.showList(response.getData());
			} else {
				if(response != null && response.getErr_info() != null){
					activity.listView.setPullLoadEnable(false);
					if(activity.mode.equals("Loadmore")){
						// Page 3 becomes 2 and page 1 stays 1, so the counter never drops below 1.
						activity.page = activity.page > 1 ? activity.page - 1 : 1;
					}else{
					Toast.makeText(activity, response.getErr_info(), Toast.LENGTH_LONG).show();
					}
				}else{
					activity.listView.setPullLoadEnable(false);
					if(activity.mode.equals("Loadmore")){
						activity.page = activity.page > 1 ? activity.page - 1 : 1;
					}else{
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
			}
		}else{
			// Unlike an error reply, a null body leaves pull-to-load-more enabled, and a transport
			// failure does the same.
			if(activity.mode.equals("Loadmore")){
				activity.page = activity.page > 1 ? activity.page - 1 : 1;
			}else{
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		error.printStackTrace();
		if(activity.mode.equals("Loadmore")){
			activity.page = activity.page > 1 ? activity.page - 1 : 1;
		}else{
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}
}
