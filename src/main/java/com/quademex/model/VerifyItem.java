/*
 * Read-only pair of an order title and its coupon list; the list stays null unless the reply
 * supplied one.
 */
package com.quademex.model;

import java.util.ArrayList;

/**
 * An order as the merchant checks it: its title and its coupons.
 */
public class VerifyItem {

	private String title;
	private ArrayList<Coupons> coupons;

	public String getTitle() {
		return title;
	}

	public ArrayList<Coupons> getCoupons() {
		return coupons;
	}
}
