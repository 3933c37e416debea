/*
 * A serializable record for one entry in a statistics detail list: consume time, secret, coupon
 * id, title, team price and time, all held as strings. Its getters and setters only store and
 * return values, so any formatting or parsing happens in the caller.
 */
package com.quademex.model;

import java.io.Serializable;

public class StatisticsDetailItem implements Serializable {

	/**
	 * An explicit UID ties serialized compatibility to this value and not to the class layout.
	 */
	private static final long serialVersionUID = -5965682915331452518L;

	private String consume_time;
	private String secret;
	private String coupon_id;
	private String title;
	/**
	 * team_price is a String here, while other models in this package use double, so callers must
	 * parse it before doing arithmetic.
	 */
	private String team_price;
	private String time;
	
	public String getSecret() {
		return secret;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTeam_price() {
		return team_price;
	}

	public void setTeam_price(String team_price) {
		this.team_price = team_price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public void setConsume_time(String consume_time) {
		this.consume_time = consume_time;
	}
}
