/*
 * Read-only, Serializable wallet entry passed between screens; order_id and team_id link it to the
 * order and its deal, and short_title and title are two separate titles.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One order in the coupon wallet list; passed as an Intent extra.
 */
public class YananquanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_id;
	private String team_id;
	private String image;
	private String short_title;
	private String title;

	public String getOrder_id() {
		return order_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getImage() {
		return image;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getTitle() {
		return title;
	}
}
