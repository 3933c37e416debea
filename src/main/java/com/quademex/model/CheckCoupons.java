/*
 * Read-only pair from the reply; consume stays raw text, so callers compare it with "Y" themselves
 * instead of getting a boolean.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One coupon of an order as the merchant checks it: code and whether it is
 * consumed ("Y").
 */
public class CheckCoupons implements Serializable {

	private static final long serialVersionUID = 1L;

	private String secret;
	private String consume;

	public String getSecret() {
		return secret;
	}

	public String getConsume() {
		return consume;
	}
}
