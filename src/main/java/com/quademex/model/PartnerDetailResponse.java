/*
 * Envelope whose data is one ParterDetailPackage, holding the merchant's lists, rather than a list
 * itself.
 */
package com.quademex.model;

/**
 * Server reply holding a merchant's shops and deals.
 */
public class PartnerDetailResponse {

	private String state;
	private String err_info;
	private ParterDetailPackage data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ParterDetailPackage getData() {
		return data;
	}
}
