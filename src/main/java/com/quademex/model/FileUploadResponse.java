/*
 * Envelope without err_info: only state and the single FileUploadItem are read.
 */
package com.quademex.model;

/**
 * Server reply to an image upload: state and the stored image.
 */
public class FileUploadResponse {

	private String state;
	private FileUploadItem data;

	public String getState() {
		return state;
	}

	public FileUploadItem getData() {
		return data;
	}
}
