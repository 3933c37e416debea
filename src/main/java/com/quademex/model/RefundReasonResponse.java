/*
 * Envelope whose data is a plain list of reason strings, with no err_info field.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding the refund reasons the user can pick from.
 */
public class RefundReasonResponse {

	private String state;
	private ArrayList<String> data;

	public String getState() {
		return state;
	}

	public ArrayList<String> getData() {
		return data;
	}
}
