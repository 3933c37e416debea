/*
 * Loads coupon details for TYBillDetailActivity by mapping the body to YananquanDetailResponse.
 * When the state is "1000", its data goes to showCouponList. A null body, an unparseable body or
 * any other state leaves the screen unchanged, and a transport failure is only printed.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.YananquanDetailResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class CouponListCallback extends AsyncHttpResponseHandler {

	final TYBillDetailActivity activity;
	CouponListCallback(TYBillDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		Logger.verbose("Yananquan detail response: " + content);

		if (content != null) {
			YananquanDetailResponse response = JsonUtils.fromJson(content, YananquanDetailResponse.class);
			if (response == null) {
				return;
			}
			if ("1000".equals(response.getState())) {
				activity.showCouponList(response.getData());
			} else {
				response.getErr_info();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		error.printStackTrace();
	}

}
