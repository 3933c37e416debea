/*
 * Getters only: money is a float and number an int, while both time values stay as text, so any
 * formatting or date parsing is left to the caller.
 */
package com.quademex.model;

/**
 * One statement period of a merchant: deal, count, amount, period start and
 * settle time ("" or null while unsettled).
 */
public class StatementListItem {

	private String title;
	private int number;
	private float money;
	private String time;
	private String p_time;

	public String getTitle() {
		return title;
	}

	public int getNumber() {
		return number;
	}

	public float getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getP_time() {
		return p_time;
	}
}
