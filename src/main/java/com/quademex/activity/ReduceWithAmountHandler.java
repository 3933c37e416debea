/*
 * Handles a reply and, on success, continues to online payment; both outcomes dismiss the loading
 * dialog. A non-empty body is parsed as GenericResponse<String>. State "1000" calls submitPayment
 * with the deal's pay id, the team short title and the amount captured at construction. A
 * non-empty err_info is toasted; empty bodies, unparsable JSON and other replies show the network
 * error.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class ReduceWithAmountHandler extends AsyncHttpResponseHandler {
	/**
	 * Preformatted amount, passed to submitPayment unchanged and never recomputed from the deal.
	 */
	private final String amount;

	final TYMakesureDealActivity activity;

	ReduceWithAmountHandler(TYMakesureDealActivity activity, String amount) {
		this.activity = activity;
		this.amount = amount;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		Logger.verbose("Reduce response: " + response);
		if (response != null && !response.equals("")) {
			// The token subclass lets Gson see the generic type argument rather than a raw
			// GenericResponse.
			final GenericResponse<String> genericResponse = (GenericResponse<String>) JsonUtils.fromJson(response,
					new GenericStringTypeToken(this).getType());
			if (genericResponse != null) {
				if ("1000".equals(genericResponse.getState())) {
					activity.submitPayment(activity.commitDeal.getPay_id(), activity.teamApply.getShort_title(),
							amount);
				} else if (genericResponse.getErr_info() != null && !"".equals(genericResponse.getErr_info())) {
					Toast.makeText(activity, genericResponse.getErr_info(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		e.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
	}
}
