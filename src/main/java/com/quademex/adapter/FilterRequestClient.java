/*
 * Blocking HTTP client for the autocomplete filter; any failed request returns null, which the
 * filter treats as no suggestions.
 */
package com.quademex.adapter;

import com.quademex.communications.SyncHttpClient;

class FilterRequestClient extends SyncHttpClient {
	final AutoCompleteFilter filter;
	
	FilterRequestClient(AutoCompleteFilter filter) {
		this.filter = filter;
	}

	@Override
	public String onRequestFailed(Throwable error, String content) {
		return null;
	}
}
