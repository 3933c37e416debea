/*
 * Read-only per-deal usage record, Serializable with a fixed serialVersionUID of 1 so it can
 * travel in an Intent; team_price is kept as text rather than as a number.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * Coupons consumed for one deal of a merchant; passed as an Intent extra.
 */
public class StatisticsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid;
	private String title;
	private int count;
	private String team_price;

	public String getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public String getTeam_price() {
		return team_price;
	}
}
