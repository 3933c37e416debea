/*
 * Read-only wrapper whose data is one VerifyItem, with state and err_info reporting the outcome of
 * the check.
 */
package com.quademex.model;

/**
 * Server reply to a merchant's coupon check: the order and its coupons.
 */
public class VerfyResponse {

	private String state;
	private String err_info;
	private VerifyItem data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public VerifyItem getData() {
		return data;
	}
}
