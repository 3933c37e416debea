/*
 * Order record filled from the reply. Only star and hascommnet have setters, so app code can
 * update those two on the instance it already holds. Money comes as doubles (price, origin, money,
 * credit2), except rmoney, which is a float. pay_time is a long while expire_time is an int, and
 * both hold seconds. The fixed serialVersionUID keeps extras readable across compatible field
 * changes.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One order of the user (unpaid, paid, refunded); passed between screens as an
 * Intent extra. Times are unix seconds.
 */
public class NoOrPaidItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String pay_id;
	private String team_id;
	private String partner_id;
	private String short_title;
	private String image;
	private String channel;
	private String mobile;
	private String remark;
	private String rebates;
	private String minus;
	private int quantity;
	private double price;
	private double origin;
	private double money;
	private double credit2;
	private int score;
	/**
	 * A long holds seconds without any range limit that matters here; expire_time, as an int, tops
	 * out at Integer.MAX_VALUE.
	 */
	private long pay_time;
	private int expire_time;
	private float star;
	private String hascommnet;
	private int c_id;
	private long raid;
	private int rid;
	private int rquantity;
	private float rmoney;

	public String getId() {
		return id;
	}

	public String getPay_id() {
		return pay_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getImage() {
		return image;
	}

	public String getChannel() {
		return channel;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRemark() {
		return remark;
	}

	public String getRebates() {
		return rebates;
	}

	public String getMinus() {
		return minus;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}

	public double getOrigin() {
		return origin;
	}

	public double getMoney() {
		return money;
	}

	public double getCredit2() {
		return credit2;
	}

	public int getScore() {
		return score;
	}

	public long getPay_time() {
		return pay_time;
	}

	public int getExpire_time() {
		return expire_time;
	}

	public float getStar() {
		return star;
	}

	/**
	 * Changes only this instance; nothing is sent to the server from here.
	 */
	public void setStar(float star) {
		this.star = star;
	}

	public String getHascommnet() {
		return hascommnet;
	}

	/**
	 * Stores the text exactly as given; no value is checked.
	 */
	public void setHascommnet(String hascommnet) {
		this.hascommnet = hascommnet;
	}

	public int getC_id() {
		return c_id;
	}

	public long getRaid() {
		return raid;
	}

	public int getRid() {
		return rid;
	}

	public int getRquantity() {
		return rquantity;
	}

	public float getRmoney() {
		return rmoney;
	}
}
