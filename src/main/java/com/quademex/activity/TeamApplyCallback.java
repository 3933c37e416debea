/*
 * Loads the deal detail behind a bill on TYBillDetailActivity and ends the scroll view's
 * pull-to-refresh on every reply, success or failure. When a non-empty body has state "1000", its
 * "data" string is mapped to TuangouDetail and passed to showTuangouDetail. The header price is
 * then set afterwards. Other states and malformed JSON leave the screen unchanged apart from the
 * stopped refresh.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.TuangouDetail;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class TeamApplyCallback extends AsyncHttpResponseHandler {

	final TYBillDetailActivity activity;
	TeamApplyCallback(TYBillDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		activity.scrollView.stopRefresh();

		if (content != null && AppUtils.isNotEmpty(content)) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				String state = jsonObject.getString("state");
				if ("1000".equals(state)) {

					String data = jsonObject.getString("data");
					Logger.verbose("TEST", "mTuangouDetailHttpClient Response: " + jsonObject.toString());

					TuangouDetail dealItem = JsonUtils.fromJson(data, TuangouDetail.class);

					dealItem.getTuangouDetailNotice();

					activity.showTuangouDetail(dealItem);

					// The price comes from billItem's origin value, not from the fetched detail,
					// and is formatted by AppUtils.formatPrice behind a fixed currency sign.
					activity.headPrice.setText("￥" + AppUtils.formatPrice(activity.billItem.getOrigin()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		activity.scrollView.stopRefresh();

		Logger.verbose("TEST", "mTuangouDetailHttpClient onFailure: " + content);
		error.printStackTrace();
	}

}
