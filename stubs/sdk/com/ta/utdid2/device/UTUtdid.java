package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the UTDID library's UTUtdid (the library is not available here).
 * Gives this device's id: 24 random capital letters made once (by {@link d#a()}) and kept in
 * the app's shared preferences, so the same id is given afterwards.
 */
public class UTUtdid {

	private static UTUtdid instance;
	private final Context context;

	private UTUtdid(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UTUtdid a(Context context) {
		if (instance == null) {
			instance = new UTUtdid(context);
		}
		return instance;
	}

	public synchronized String a() {
		SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
		String id = prefs.getString("utdid", null);
		if (id == null) {
			id = d.a();
			prefs.edit().putString("utdid", id).commit();
		}
		return id;
	}
}
