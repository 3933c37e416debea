/*
 * Read-only, Serializable channel entry; channel, title and sort are all text, so ordering by sort
 * as a number needs parsing first.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One channel of the channel list: code, title and sort code.
 */
public class YananChannal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channel;
	private String title;
	private String sort;

	public String getChannel() {
		return channel;
	}

	public String getTitle() {
		return title;
	}

	public String getSort() {
		return sort;
	}
}
