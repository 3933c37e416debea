/*
 * Read-only wrapper of a reply's state and deal list; because data holds TeamApplyItem objects,
 * those must be Serializable too for a cached instance to be written.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server reply holding a page of deals. Cached, so it is Serializable.
 */
public class TeamApplyResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private ArrayList<TeamApplyItem> data;

	public String getState() {
		return state;
	}

	public ArrayList<TeamApplyItem> getData() {
		return data;
	}
}
