/*
 * Read-only reply wrapper in which data holds a single UserInfo, while state and err_info report
 * the outcome of the request.
 */
package com.quademex.model;

/**
 * Server reply to a login or account request: state, error text and the user.
 */
public class UserResponse {

	private String state;
	private String err_info;
	private UserInfo data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public UserInfo getData() {
		return data;
	}
}
