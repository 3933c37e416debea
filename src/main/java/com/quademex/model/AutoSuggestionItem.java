/*
 * Holds only the suggestion's title; the fixed serialVersionUID keeps serialized forms readable
 * after compatible changes.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One search suggestion. Passed as an Intent extra, so it is Serializable.
 */
public class AutoSuggestionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
