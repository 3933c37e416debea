package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not available here). A billing stand-in:
 * it pays nothing. pay answers the raw result of a payment the user cancelled
 * (resultStatus={6001}), so the order stays unpaid; checkAccountIfExist answers false.
 * Only a test may make pay answer another raw result, through {@link #setAnswer(String)}.
 */
public class PayTask {

	/** The raw result pay answers; null means the unpaid (cancelled) answer. */
	private static volatile String answer;

	public PayTask(Activity activity) {
	}

	/** For tests: the raw result pay answers from now on; null restores the unpaid answer. */
	public static void setAnswer(String rawResult) {
		answer = rawResult;
	}

	public String pay(String orderInfo) {
		String raw = answer;
		if (raw != null) {
			return raw;
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
