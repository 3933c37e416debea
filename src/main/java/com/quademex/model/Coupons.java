/*
 * Serializable coupon record holding coupon_id, secret, consume and consume_time strings plus a
 * selection flag.
 */
package com.quademex.model;

import java.io.Serializable;

public class Coupons implements Serializable {

	/**
	 * 优惠卷
	 */
	private static final long serialVersionUID = 1L;

	private String coupon_id;
	private String secret;
	private String consume;
	private String consume_time;

	/**
	 * New instances start with isSelect set to true until setSelect changes it; the accessor pair
	 * is isSelect and setSelect.
	 */
	private boolean isSelect = true;

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public String getConsume_time() {
		return consume_time;
	}

	public void setConsume_time(String consume_time) {
		this.consume_time = consume_time;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
