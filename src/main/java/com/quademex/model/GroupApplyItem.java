/*
 * Read-only pair kept as raw text from the reply; Serializable, so banners can be cached together
 * with their reply.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One group banner: image path and the page it links to.
 */
public class GroupApplyItem implements Serializable {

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
