/*
 * Read-only envelope whose data is a single CommitDeal, the same type that is passed between the
 * payment screens.
 */
package com.quademex.model;

/**
 * Server reply to placing an order: state, error text and the order created.
 */
public class CommitDealResponse {

	private String state;
	private String err_info;
	private CommitDeal data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public CommitDeal getData() {
		return data;
	}
}
