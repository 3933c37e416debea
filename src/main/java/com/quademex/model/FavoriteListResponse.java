/*
 * Envelope of state, err_info and one page of FavoriteItem in an ArrayList; data is null when the
 * reply omits it.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * Server reply holding a page of the user's favourites.
 */
public class FavoriteListResponse {

	private String state;
	private String err_info;
	private ArrayList<FavoriteItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<FavoriteItem> getData() {
		return data;
	}
}
