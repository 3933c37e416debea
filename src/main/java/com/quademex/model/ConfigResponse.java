/*
 * Envelope of state and an ArrayList of ConfigItem. Both levels are Serializable, so the whole
 * reply can be written out as one object.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server reply holding a list of categories, regions or hot keywords. Cached, so
 * it is Serializable.
 */
public class ConfigResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String state;
	private ArrayList<ConfigItem> data;

	public String getState() {
		return state;
	}

	public ArrayList<ConfigItem> getData() {
		return data;
	}
}
