/*
 * Completion handler for a payment-status request made on behalf of a
 * TYMakesureDealActivity.PayResultReceiver. On success it writes the body to the log at error
 * level; on failure it prints the stack trace.
 */
package com.quademex.activity;

import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.util.Logger;

class AsyncPaymentStatusHandlerForHolder extends AsyncHttpResponseHandler {
	
	final TYMakesureDealActivity.PayResultReceiver receiver;

	AsyncPaymentStatusHandlerForHolder(TYMakesureDealActivity.PayResultReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		Logger.error("Asyn payment status response: " + response);
	}

	@Override
	public void onFailure(Throwable e, String errorResponse) {
		// The superclass runs first, so its failure handling happens before the trace is printed.
		super.onFailure(e, errorResponse);
		e.printStackTrace();
	}
}
