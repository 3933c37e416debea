/*
 * Handles the reply to a coupon code lookup for TYVerifyFragment. Both callbacks dismiss and clear
 * the loading dialog. onSuccess parses the body as a VerfyResponse and, on state "1000", reveals
 * the detail layout and verify button and passes the data to showVerifyItem. An error reply or a
 * null body either steps page back in "Loadmore" mode or shows a toast.
 */
package com.quademex.fragments.phasell;

import android.view.View;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.VerfyResponse;
import com.quademex.util.JsonUtils;

class VerifyCodeHandler extends AsyncHttpResponseHandler {

	final TYVerifyFragment fragment;
	
	VerifyCodeHandler(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}

		// Only null is tested here, so an empty body still goes to the parser, whereas the other
		// handlers also skip empty strings.
		if (content != null) {
			VerfyResponse couponsResponse = JsonUtils.fromJson(content,
					VerfyResponse.class);
			// couponsResponse is null when the body cannot be parsed.
			if (couponsResponse != null && "1000".equals(couponsResponse.getState())) {
				fragment.detailLayout.setVisibility(View.VISIBLE);
				fragment.verifyButton.setVisibility(View.VISIBLE);
				fragment.showVerifyItem(couponsResponse.getData());
			} else if (couponsResponse != null && couponsResponse.getErr_info() != null) {
				if (fragment.loadMode.equals("Loadmore")) {
					// Steps back one but never below 1: page 2 becomes 1, and page 1 stays 1.
					fragment.page = fragment.page > 1 ? fragment.page - 1 : 1;
				} else
					Toast.makeText(fragment.getActivity(),
							couponsResponse.getErr_info(), Toast.LENGTH_LONG)
							.show();
			}

		} else {
			if (fragment.loadMode.equals("Loadmore")) {
				fragment.page = fragment.page > 1 ? fragment.page - 1 : 1;
			} else
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Toast.makeText(fragment.getActivity(), "输入的延安券不正确", Toast.LENGTH_SHORT)
				.show();
	}
	
}
