/*
 * Parses every body, success or failure, as a JSON object before choosing a callback, so each
 * outcome reaches exactly one of the three overloads. The base class's plain onSuccess and
 * onFailure are never called.
 */
package com.quademex.communications;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response handler that reads the body as a JSON object. A 2xx answer with a JSON object body
 * calls onSuccess(status, headers, object); a failure whose body is a JSON object calls
 * onFailure(status, headers, error, object); every other case calls
 * onFailure(status, headers, body, error), where error is the parse error for a 2xx answer.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	@Override
	void onResult(int statusCode, Header[] headers, String body, Throwable error) {
		JSONObject json = null;
		JSONException parseError = null;
		try {
			// A null body is parsed as "", which always throws, so a missing body counts as not
			// JSON.
			json = new JSONObject(body == null ? "" : body);
		} catch (JSONException e) {
			parseError = e;
		}
		if (error == null && json != null) {
			onSuccess(statusCode, headers, json);
		} else if (error == null) {
			// A 2xx answer that is not a JSON object fails with the parse error; e.g. a 200 with
			// body "ok".
			onFailure(statusCode, headers, body, parseError);
		} else if (json != null) {
			onFailure(statusCode, headers, error, json);
		} else {
			onFailure(statusCode, headers, body, error);
		}
	}
}
