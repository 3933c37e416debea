/*
 * Serializable, read-only pair of an advertisement's image path and link, with a fixed
 * serialVersionUID so stored forms keep matching the class.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One advertisement of the timed deals screen: image path and link.
 */
public class TimelineAdItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String href;

	public String getImage() {
		return image;
	}

	public String getHref() {
		return href;
	}
}
