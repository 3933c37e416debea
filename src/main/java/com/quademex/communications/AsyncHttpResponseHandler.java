/*
 * Receives the outcome of one request. Its Handler is bound to the main looper when the handler is
 * built, and AsyncHttpClient posts the result there; onResult then picks onSuccess or onFailure by
 * whether an error was set.
 */
package com.quademex.communications;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the outcome of one request on the main thread. A 2xx answer calls
 * onSuccess(status, body); any other answer calls onFailure with an HttpResponseException and the
 * body; a request that could not be made calls onFailure with its IOException and a null body.
 */
public class AsyncHttpResponseHandler {

	final Handler mainHandler;

	public AsyncHttpResponseHandler() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	/**
	 * Runs on the main thread with the whole outcome; error is null for a 2xx answer.
	 * JsonHttpResponseHandler overrides it to use the headers too.
	 */
	void onResult(int statusCode, Header[] headers, String body, Throwable error) {
		if (error == null) {
			onSuccess(statusCode, body);
		} else {
			onFailure(error, body);
		}
	}
}
