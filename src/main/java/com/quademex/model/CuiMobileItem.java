/*
 * Read-only pair from the reply; number is kept as text, so leading zeros and symbols survive.
 */
package com.quademex.model;

/**
 * One phone number offered for a number-picking deal: its id and the number.
 */
public class CuiMobileItem {

	private String id;
	private String number;

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}
}
