/*
 * Read-only envelope whose data is a single CheckVersionResult rather than a list; all three
 * fields are filled from the reply.
 */
package com.quademex.model;

/**
 * Server reply to the version check: state, error text and the latest version.
 */
public class CheckVersionResponse {

	private String state;
	private String err_info;
	private CheckVersionResult data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public CheckVersionResult getData() {
		return data;
	}
}
