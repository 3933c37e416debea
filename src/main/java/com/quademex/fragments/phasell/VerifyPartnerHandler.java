/*
 * Handles the reply to a partner verification for TYVerifyFragment, with the same state branches
 * as PartnerInfoHandler. Both callbacks dismiss and clear the loading dialog. onSuccess logs the
 * body and parses it with VerifyPartnerType into a GenericResponse<String>.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class VerifyPartnerHandler extends AsyncHttpResponseHandler {
	
	final TYVerifyFragment fragment;
	
	VerifyPartnerHandler(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Logger.info("", "Verify partner info response: " + content);
		// A null or empty body only closes the dialog; no toast is shown.
		if (content != null && !content.equals("")) {

			GenericResponse<String> response = JsonUtils.fromJson(content, 
					new VerifyPartnerType(this).getType());

			final TYApplication application = fragment.getTyApplication();

			if (response != null) {
				// On "1000" the input is cleared and a confirmation toast is shown; the string
				// data itself is not read.
				if ("1000".equals(response.getState())) {
					fragment.passwordInput.setText("");
					Toast.makeText(fragment.getActivity(), "已通过验证", Toast.LENGTH_LONG).show();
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
