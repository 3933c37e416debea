/*
 * Read-only, Serializable advertisement entry; image_href holds either a link or a search keyword,
 * and nothing in this class tells the two apart.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One home screen advertisement: image path and link or search keyword.
 */
public class TuangouAdsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String image_href;

	public String getImage() {
		return image;
	}

	public String getImage_href() {
		return image_href;
	}
}
