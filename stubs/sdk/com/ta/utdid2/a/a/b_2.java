package com.ta.utdid2.a.a;

import android.util.Base64;

/**
 * Stand-in for the UTDID library's Base64 util (the library is not available here).
 */
public class b_2 {

	/** The bytes in Base64, with android.util.Base64 flags (2 = no line wrap). */
	public static String b(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
