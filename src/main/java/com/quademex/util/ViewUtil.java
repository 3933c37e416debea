/*
 * Rate-limits clicks across the whole app through one static timestamp that every caller shares.
 */
package com.quademex.util;

/**
 * Guards against a second tap arriving before the first one's action has shown.
 */
public class ViewUtil {

	private static final long MIN_INTERVAL_MILLIS = 500;

	private static long lastClickTime;

	/** Whether this click follows the last accepted one within half a second. */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// Rejected taps leave lastClickTime unchanged, so taps every 300 ms pass at 0, 600 and
		// 1200 ms.
		if (now - lastClickTime < MIN_INTERVAL_MILLIS) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
