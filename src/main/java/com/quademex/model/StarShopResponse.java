/*
 * Read-only reply wrapper in which state and err_info describe the outcome and data lists the
 * shops; data stays null unless the reply filled it.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding a page of star (featured) shops.
 */
public class StarShopResponse {

	private String state;
	private String err_info;
	private ArrayList<StarShopItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<StarShopItem> getData() {
		return data;
	}
}
