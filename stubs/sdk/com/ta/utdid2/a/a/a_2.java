package com.ta.utdid2.a.a;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the UTDID library's string cipher (the library is not available here).
 * a encrypts and b decrypts a string with AES, the key being the MD5 digest of the given key
 * string; the encrypted form is Base64 without line wraps. Either answers null on failure.
 */
public class a_2 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String a(String key, String plain) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	public static String b(String key, String encrypted) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8)), "AES");
	}
}
