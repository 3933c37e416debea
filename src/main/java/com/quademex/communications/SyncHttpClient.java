/*
 * Blocks the calling thread on a GET run through AsyncHttpClient.execute without cookies, and
 * returns the body or passes a failure to the subclass's onRequestFailed. The request in progress
 * is kept in currentRequest, so another thread can abort it through cancelRequests.
 */
package com.quademex.communications;

import org.apache.http.client.methods.HttpGet;

/**
 * Sends a GET request on the calling thread and returns the body. A failed request (no answer,
 * or an answer that is not 2xx) returns what onRequestFailed gives for it.
 */
public abstract class SyncHttpClient {

	private volatile HttpGet currentRequest;

	public SyncHttpClient() {
	}

	public abstract String onRequestFailed(Throwable error, String content);

	public String get(String url, RequestParams params) {
		HttpGet request = new HttpGet(AsyncHttpClient.getUrlWithQueryString(url, params));
		// Stored before the request runs, so a cancel from another thread during execute can reach
		// it.
		currentRequest = request;
		AsyncHttpClient.Result result = AsyncHttpClient.execute(request, null);
		if (result.error != null) {
			return onRequestFailed(result.error, result.body);
		}
		return result.body;
	}

	/**
	 * Aborts the request this client is running, if mayInterruptIfRunning; the tag is not used,
	 * as a client runs one request at a time.
	 */
	public void cancelRequests(Object tag, boolean mayInterruptIfRunning) {
		HttpGet request = currentRequest;
		if (request != null && mayInterruptIfRunning) {
			request.abort();
		}
	}
}
