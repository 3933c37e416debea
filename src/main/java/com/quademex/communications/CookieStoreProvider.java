/*
 * Looks up the cookie store through TYApplication.getInstance() on each call, so all callers share
 * the application's store.
 */
package com.quademex.communications;

import com.quademex.app.TYApplication;

import org.apache.http.client.CookieStore;

/**
 * Gives the application's one cookie store to code that has no TYApplication at hand.
 */
public class CookieStoreProvider {

	public static CookieStore getCookieStore() {
		return TYApplication.getInstance().getCookieStore();
	}
}
