/*
 * Private fields and no setters or constructor: only a reflective reader can fill state and data,
 * and the app reads them through the getters.
 */
package com.quademex.model;

/**
 * Server reply to a refund application or cancellation: a state code and the
 * application record.
 */
public class ApplyRefundResponse {

	private String state;
	private ApplyRefundItem data;

	public String getState() {
		return state;
	}

	public ApplyRefundItem getData() {
		return data;
	}
}
