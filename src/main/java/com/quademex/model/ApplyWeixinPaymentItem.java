/*
 * Both values arrive ready-made in the server reply; with no setters, app code can only read them.
 */
package com.quademex.model;

/**
 * WeChat payment order prepared by the server: the prepay package value and
 * its signature.
 */
public class ApplyWeixinPaymentItem {

	private String packageValue;
	private String paySign;

	public String getPackageValue() {
		return packageValue;
	}

	public String getPaySign() {
		return paySign;
	}
}
