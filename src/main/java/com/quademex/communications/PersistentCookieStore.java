/*
 * Holds cookies in a BasicCookieStore in memory and mirrors them to the ResponseCache entry
 * "cookies" in the CookiePrefsFile preferences. The constructor loads the saved list, and every
 * change then rewrites the whole list, so the saved copy matches memory after each call.
 */
package com.quademex.communications;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * A cookie store that keeps its cookies across runs: every change writes the whole list through
 * ResponseCache (HttpClient's cookie classes are Serializable), and a new store reads it back.
 * Expired cookies are dropped on reading.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";
	private static final String COOKIES_KEY = "cookies";

	private final Context context;
	private final BasicCookieStore cookies = new BasicCookieStore();

	@SuppressWarnings("unchecked")
	public PersistentCookieStore(Context context) {
		this.context = context;
		// The unchecked cast holds because save only ever stores a list of cookies under this key.
		// A missing or unreadable entry gives null, which leaves the store empty.
		List<Cookie> saved = (List<Cookie>) ResponseCache.getDataObject(context, PREFS_NAME,
				COOKIES_KEY, null);
		if (saved != null) {
			for (Cookie cookie : saved) {
				cookies.addCookie(cookie);
			}
		}
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		cookies.addCookie(cookie);
		save();
	}

	@Override
	public List<Cookie> getCookies() {
		return cookies.getCookies();
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = cookies.clearExpired(date);
		if (removed) {
			save();
		}
		return removed;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
		save();
	}

	private void save() {
		// Wrapped in a new ArrayList, so the saved object is a serializable list whatever list
		// type getCookies returns.
		ResponseCache.saveData(context, PREFS_NAME, COOKIES_KEY, new ArrayList<Cookie>(cookies.getCookies()));
	}
}
