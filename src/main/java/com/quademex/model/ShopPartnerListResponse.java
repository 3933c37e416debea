/*
 * Envelope of state and an ArrayList of ShopPartnerItem, with no err_info. Both levels are
 * Serializable, so a whole page can be cached as one object.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server reply holding a page of shops. Cached, so it is Serializable.
 */
public class ShopPartnerListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private ArrayList<ShopPartnerItem> data;

	public String getState() {
		return state;
	}

	public ArrayList<ShopPartnerItem> getData() {
		return data;
	}
}
