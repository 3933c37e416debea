/*
 * One type serves both shops and deals: a shop uses title and a deal uses name, and the unused one
 * is null unless the reply sends it. id and name have setters, so app code can build entries
 * itself.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One shop or deal of a merchant: its id and its title (shops) or name (deals).
 */
public class ParterDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
