/*
 * Fills the header of TYBillDetailActivity from a shop-detail reply, acting only on state "1000".
 * In that case the "data" string is mapped to ShopResponse, and the partner's title and address go
 * into the header texts when a partner is present. The header image is then loaded from a fixed
 * static base URL joined with the bill item's image name. Other states and malformed JSON change
 * nothing.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ShopResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class PartnerApplyCallback extends AsyncHttpResponseHandler {

	final TYBillDetailActivity activity;
	PartnerApplyCallback(TYBillDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		Logger.verbose("", "ShopDetail response: " + content);

		if (content != null) {
			try {
				JSONObject jobject = new JSONObject(content);

				String state = jobject.getString("state");
				if ("1000".equals(state)) {
					// A missing "data" key throws JSONException, and the whole header update is
					// skipped.
					String data = jobject.getString("data");
					ShopResponse response = JsonUtils.fromJson(data, ShopResponse.class);
					if (response != null) {
						if (response.getPartner() != null) {
							activity.headTitle.setText(response.getPartner().getTitle());
							activity.headContent.setText(response.getPartner().getAddress());
						}

						// The image name comes from billItem, not from the parsed response, so the
						// image still loads when the partner part is absent.
						activity.imageLoader.displayImage("http://www.groupbuy.example/static/" + activity.billItem.getImage(), activity.headImage, AppUtils.defaultDisplayOptions());
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		Logger.verbose("TEST", "ShopDetail onFailure: " + content);
		error.printStackTrace();
	}

}
