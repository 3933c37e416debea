/*
 * Holds only the coupon code as the server sends it; it is read through the single getter and
 * never set by the app.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One unused coupon of an order that a refund would cover.
 */
public class CheckRefundItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String secret;

	public String getSecret() {
		return secret;
	}
}
