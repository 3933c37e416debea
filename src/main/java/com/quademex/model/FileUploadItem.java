/*
 * Holds only the stored image's address, as text from the reply.
 */
package com.quademex.model;

/**
 * An uploaded image as the server stored it.
 */
public class FileUploadItem {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}
}
