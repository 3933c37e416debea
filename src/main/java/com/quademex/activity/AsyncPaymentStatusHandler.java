/*
 * Receives the server reply to the payment-status sync that PayResultHandler sends after an Alipay
 * result. It only logs the body or the failure's stack trace and changes no state.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

class AsyncPaymentStatusHandler extends AsyncHttpResponseHandler {
	
	final PayResultHandler handler;

	AsyncPaymentStatusHandler(PayResultHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		Logger.error("Asyn payment status response: " + response);
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
		super.onFailure(e, errorResponse);
		e.printStackTrace();
	}
	
}
