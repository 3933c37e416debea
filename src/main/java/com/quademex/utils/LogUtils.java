/*
 * Forwards debug and info messages with their tags unchanged to util.Logger; no other levels are
 * offered.
 */
package com.quademex.utils;

import com.quademex.util.Logger;

/**
 * The merchant screens' name for util.Logger.
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.info(tag, msg);
	}
}
