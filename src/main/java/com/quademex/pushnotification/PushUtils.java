/*
 * Thin aliases: isBound and getMetaValue pass straight through to PushHelper and add no behaviour,
 * so changes belong in PushHelper.
 */
package com.quademex.pushnotification;

import android.content.Context;

/**
 * The same push binding helpers under the names the merchant screens call; they hand on to
 * {@link PushHelper}.
 */
public class PushUtils {

	public static boolean isBound(Context context) {
		return PushHelper.hasBind(context);
	}

	public static String getMetaValue(Context context, String name) {
		return PushHelper.getMetaValue(context, name);
	}
}
