/*
 * Plain holder for one list entry with an id, a display name and sdefault text; id and name have
 * setters, while sdefault can only be read.
 */
package com.quademex.model;

/**
 * One entry of the app's fixed sort, people-count and area lists.
 */
public class SortItem {

	private String id;
	private String name;
	private String sdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSdefault() {
		return sdefault;
	}
}
