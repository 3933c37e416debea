/*
 * Same state and err_info envelope as the other replies, with data an ArrayList of ChoujiangItem;
 * data stays null when the reply lacks it.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding a page of the user's lottery records.
 */
public class ChoujiangResponse {

	private String state;
	private String err_info;
	private ArrayList<ChoujiangItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<ChoujiangItem> getData() {
		return data;
	}
}
