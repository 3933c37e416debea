/*
 * Wraps android.util.Base64 for the signing code: decode reads DEFAULT-flag Base64, and encode
 * passes NO_WRAP so no newline is added anywhere, not even at the end.
 */
package com.quademex.alipay2;

/**
 * Base64 for the Alipay order signing ({@link SignUtils}): decodes the Base64 PKCS#8 private key
 * and encodes the signature, on top of android.util.Base64. Encoded text has no line breaks.
 */
public final class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
