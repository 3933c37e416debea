/*
 * Envelope of state, err_info and an ArrayList of NoOrPaidItem; the items are Serializable, but
 * this reply is not.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding a page of the user's orders (unpaid, paid or with
 * coupons).
 */
public class NoOrPaidListResponse {

	private String state;
	private String err_info;
	private ArrayList<NoOrPaidItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<NoOrPaidItem> getData() {
		return data;
	}
}
