/*
 * Static logging front end over android.util.Log that writes every message under one shared tag
 * and drops any call whose level is above logLevel. The thresholds are error 1, warn 2, info 3,
 * debug 4 and verbose 5. The default of 1 therefore prints only errors, and 0 or less silences
 * everything.
 */
package com.quademex.util;

import android.util.Log;

public class Logger 
{
	/**
	 * Public and mutable, and read on every call, so changing it at run time takes effect for all
	 * later calls.
	 */
	public static int logLevel = 1;
	
	/**
	 * Every method writes under this tag, so changing it retags all later output.
	 */
	public static String tag = "YANAN";
	
	public static void verbose(String msg, String msg2) 
	{
		if (logLevel >= 5) {
			Log.v(tag, msg2);
		}
	}
	
	public static void verbose(String msg, String msg2, Throwable tx) 
	{
		if (logLevel >= 5) {
			Log.v(tag, msg2, tx);
		}
	}

	public static void debug(String msg, String msg2) {
		if (logLevel >= 4) {
			Log.d(tag, msg2);
		}
	}

	public static void debug(String msg, String msg2, Throwable tx) {
		if (logLevel >= 4) {
			Log.d(tag, msg2, tx);
		}
	}

	public static void info(String msg, String msg2) {
		if (logLevel >= 3) {
			Log.i(tag, msg2);
		}
	}

	/**
	 * Package-private like info(String, Throwable), unlike the other overloads, so only code in
	 * this package can log at info level with a Throwable.
	 */
	static void info(String msg, String msg2, Throwable tx) {
		if (logLevel >= 3) {
			Log.i(tag, msg2, tx);
		}
	}

	public static void warn(String msg, String msg2) {
		if (logLevel >= 2) {
			Log.w(tag, msg2);
		}
	}

	public static void warn(String msg, String msg2, Throwable tx) {
		if (logLevel >= 2) {
			Log.w(tag, msg2, tx);
		}
	}

	public static void error(String msg, String msg2) {
		if (logLevel >= 1) {
			Log.e(tag, msg2);
		}
	}

	public static void error(String msg, String msg2, Throwable tx) {
		if (logLevel >= 1) {
			Log.e(tag, msg2, tx);
		}
	}
	
	
	
	public static void verbose(String msg) 
	{
		if (logLevel >= 5) {
			Log.v(tag, msg);
		}
	}
	
	public static void verbose(String msg, Throwable tx) 
	{
		if (logLevel >= 5) {
			Log.v(tag, msg, tx);
		}
	}

	public static void debug(String msg) {
		if (logLevel >= 4) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String msg, Throwable tx) {
		if (logLevel >= 4) {
			Log.d(tag, msg, tx);
		}
	}

	public static void info(String msg) {
		if (logLevel >= 3) {
			Log.i(tag, msg);
		}
	}

	static void info(String msg, Throwable tx) {
		if (logLevel >= 3) {
			Log.i(tag, msg, tx);
		}
	}

	public static void warn(String msg) {
		if (logLevel >= 2) {
			Log.w(tag, msg);
		}
	}

	public static void warn(String msg, Throwable tx) {
		if (logLevel >= 2) {
			Log.w(tag, msg, tx);
		}
	}

	public static void error(String msg) {
		if (logLevel >= 1) {
			Log.e(tag, msg);
		}
	}

	public static void error(String msg, Throwable tx) {
		if (logLevel >= 1) {
			Log.e(tag, msg, tx);
		}
	}

	/**
	 * Other names the callers use, handed on to the methods above.
	 */
	public static void d(String msg, String msg2) {
		debug(msg, msg2);
	}

	public static void debugWithTag(String msg, String msg2) {
		debug(msg, msg2);
	}

	public static void e(String msg, String msg2) {
		error(msg, msg2);
	}

	/**
	 * log and logMessage both route to debug, so they print only when logLevel is 4 or more.
	 */
	public static void log(String msg) {
		debug(msg);
	}

	public static void log(String msg, String msg2) {
		debug(msg, msg2);
	}

	public static void logMessage(String msg) {
		debug(msg);
	}

	public static void verboseWithTag(String msg, String msg2) {
		verbose(msg, msg2);
	}
}
