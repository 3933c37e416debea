/*
 * Produces a Base64 text signature of a string: the Base64 private key is decoded into a PKCS#8
 * RSA key, and the content's UTF-8 bytes are signed with SHA1WithRSA.
 */
package com.quademex.alipay2;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {


	private static final String ALGORITHM = "RSA";//密钥算法

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";//签名算法

	private static final String DEFAULT_CHARSET = "UTF-8";//字符串编码格式



	/*
	 * 用私钥对信息生成数字签名
	 * @param content    待签名数据
	 * @param privateKey    私钥
	 */
	public static String sign(String content, String privateKey) {
		String charset = DEFAULT_CHARSET;
		// Any failure, such as bad Base64, a key that is not PKCS#8 RSA or an unavailable
		// algorithm, is printed and turns into a null return, so callers must check for null.
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));

			byte[] signed = signature.sign();

			// The raw signature bytes are Base64-encoded so the result can travel as text.
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
