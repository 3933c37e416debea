/*
 * Same state and err_info envelope as the other replies, with data a list of CuiMobileItem; unlike
 * the cached replies, it is not Serializable.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding the phone numbers offered for a number-picking deal.
 */
public class CuiMobileResponse {

	private String state;
	private String err_info;
	private ArrayList<CuiMobileItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<CuiMobileItem> getData() {
		return data;
	}
}
