/*
 * Two static helpers: hasBind checks the response cache for a stored push binding, and
 * getMetaValue reads a String from the application's manifest meta-data through the
 * PackageManager.
 */
package com.quademex.pushnotification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quademex.communications.ResponseCache;

/**
 * Push binding helpers: whether a push binding is stored, and the push settings written as
 * meta-data in the manifest.
 */
public class PushHelper {

	/**
	 * True when a push binding ({@code model.BdPushNotificationItem}) is kept in the response
	 * cache under "BD_PUSH_NOTIFICATION".
	 */
	public static boolean hasBind(Context context) {
		// Only presence counts: the cached object is fetched with null as the default and compared
		// with null, so any stored value means bound.
		return ResponseCache.getDataObject(context, "Quademex_cache", "BD_PUSH_NOTIFICATION", null) != null;
	}

	/**
	 * The value of the named meta-data of the manifest's application element, or null when there
	 * is none.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Without meta-data entries metaData is null and so is the result; an unknown package
			// name and a value that is not a String also end in null.
			if (info.metaData != null) {
				return info.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
