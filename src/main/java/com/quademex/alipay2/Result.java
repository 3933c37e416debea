/*
 * Pulls resultStatus out of the raw answer by splitting it on ';' and unwrapping the matching
 * 'key={...}' part. A null answer, or a part not of that form, leaves resultStatus null.
 */
package com.quademex.alipay2;

/**
 * The raw result the Alipay SDK's pay answers, of the form
 * "resultStatus={...};memo={...};result={...}": resultStatus holds the status code
 * ("9000" paid, "8000" being confirmed, anything else not paid).
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return null;
		}
		// E.g. "resultStatus={9000}" (19 chars) with the 14-char prefix "resultStatus={" gives
		// substring(14, 18) = "9000".
		return content.substring(prefix.length(), content.length() - 1);
	}
}
