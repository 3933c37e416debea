package com.ta.utdid2.a.a;

/**
 * Stand-in for the UTDID library's string util (the library is not available here).
 */
public class f {

	/** Whether the string is null or empty. */
	public static boolean a(String s) {
		return s == null || s.length() == 0;
	}
}
