/*
 * Envelope of state, err_info and an ArrayList of GroupApplyItem. Every part is Serializable, as
 * caching the whole reply requires, and serialVersionUID is fixed at 1.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server reply holding the home screen's group banners. Cached, so it is
 * Serializable.
 */
public class GroupApplyResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private String err_info;
	private ArrayList<GroupApplyItem> data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public ArrayList<GroupApplyItem> getData() {
		return data;
	}
}
