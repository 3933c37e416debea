/*
 * Read-only wrapper that pairs the reply state with one UserMoreInfo object in data.
 */
package com.quademex.model;

/**
 * Server reply holding the user's account counters and sign-in status.
 */
public class UserMoreInfoResponse {

	private String state;
	private UserMoreInfo data;

	public String getState() {
		return state;
	}

	public UserMoreInfo getData() {
		return data;
	}
}
