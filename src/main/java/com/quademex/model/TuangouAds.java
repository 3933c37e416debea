/*
 * Read-only wrapper of the home advertisement reply: state and err_info report the outcome and
 * data lists the pictures; TuangouAdsItem is Serializable as well, so a cached instance can be
 * written whole.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server reply holding the home screen's advertisement pictures. Cached, so it is
 * Serializable.
 */
public class TuangouAds implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private String err_info;
	private ArrayList<TuangouAdsItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<TuangouAdsItem> getData() {
		return data;
	}
}
