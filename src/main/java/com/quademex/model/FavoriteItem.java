/*
 * Serializable favorite entry that groups string identifiers and display text with numeric price,
 * rating, count and end-time values. All of them sit in private fields behind plain getters and
 * setters that do no checks.
 */
package com.quademex.model;

import java.io.Serializable;

public class FavoriteItem implements Serializable {

	/**
	 * 我的收藏
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The identifiers are all kept as strings, so none of them is parsed or compared as a number
	 * here.
	 */
	private String channel;
	private String classify_pid;
	private String classify_id;
	private String fid;
	private String partner_id;
	private String team_id;
	private String title;
	private String short_title;
	/**
	 * Both prices are primitive doubles, so they read as 0.0 when never set.
	 */
	private double team_price;
	private double market_price;
	private String image;
	private String address;
	private String partner_name;
	private String join_status;
	/**
	 * stars is a float and now_number is an int; both default to 0 and are stored without any
	 * range check.
	 */
	private float stars;
	private int now_number;
	/**
	 * end_time is a boxed Long, so unlike the other numbers it stays null until it is set.
	 * Unboxing a null result from getEnd_time into a long throws NullPointerException.
	 */
	private Long end_time;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getClassify_pid() {
		return classify_pid;
	}

	public void setClassify_pid(String classify_pid) {
		this.classify_pid = classify_pid;
	}

	public String getClassify_id() {
		return classify_id;
	}

	public void setClassify_id(String classify_id) {
		this.classify_id = classify_id;
	}

	public String getJoin_status() {
		return join_status;
	}

	public void setJoin_status(String join_status) {
		this.join_status = join_status;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public double getTeam_price() {
		return team_price;
	}

	public void setTeam_price(double team_price) {
		this.team_price = team_price;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public int getNow_number() {
		return now_number;
	}

	public void setNow_number(int now_number) {
		this.now_number = now_number;
	}

	public Long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Long end_time) {
		this.end_time = end_time;
	}
}
