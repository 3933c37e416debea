/*
 * Handles the reply to a partner detail request for TYVerifyFragment. Both callbacks dismiss and
 * clear the loading dialog. onSuccess logs the body and parses it as a PartnerDetailResponse; for
 * state "1000" it stores the data in the fragment, caches it and fills the partner spinner. State
 * "6000" shows a toast and logs the user out. Any other state shows err_info when it is non-empty,
 * and otherwise the network error text.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.ResponseCache;
import com.quademex.model.PartnerDetailResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class PartnerInfoHandler extends AsyncHttpResponseHandler {
	
	final TYVerifyFragment fragment;
	
	PartnerInfoHandler(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Logger.info("", "Partner info response: " + content);
		// A null or empty body does nothing beyond closing the dialog: no toast is shown.
		if (content != null && !content.equals("")) {

			PartnerDetailResponse response = JsonUtils.fromJson(content, PartnerDetailResponse.class);

			final TYApplication application = fragment.getTyApplication();

			if (response != null) {
				if ("1000".equals(response.getState())) {
					fragment.partnerDetail = response.getData();

					// The data is cached under fixed name and key strings, and fillPartnerSpinner
					// is called after partnerDetail has been set.
					ResponseCache.saveData(fragment.getActivity(), "Quademex_cache",
							"PARTER_DETAIL_PACKAGE", fragment.partnerDetail);
					fragment.fillPartnerSpinner();
				} else if ("6000".equals(response.getState())) {
					Toast.makeText(fragment.getActivity(), "登录状态已过期", Toast.LENGTH_LONG).show();
					application.logout();
				} else if(response.getErr_info() != null && !"".equals(response.getErr_info())){
					Toast.makeText(fragment.getActivity(), response.getErr_info(), Toast.LENGTH_LONG)
					.show();
				}
				else {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Logger.error("", "User more info failure: " + msg);
		Toast
				.makeText(fragment.getActivity(),
						fragment.getString(R.string.network_error), Toast.LENGTH_LONG)
				.show();

	}
}
