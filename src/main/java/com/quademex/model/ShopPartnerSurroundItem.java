/*
 * A serializable value holder for a deal listed around a partner. ShopResponse keeps a list of
 * these under partner_arround. It has the same eleven field names and types as ShopPartnerNow, so
 * the same JSON object shape can fill either class, but the two types are separate and not
 * interchangeable in code. Its accessors only store and return values.
 */
package com.quademex.model;

import java.io.Serializable;

public class ShopPartnerSurroundItem implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable after fields are added, but not after a
	 * field changes type.
	 */
	private static final long serialVersionUID = 1L;
	
	private String partner_id;
	private String team_id;
	private String short_title;
	private double market_price;
	private double team_price;
	private String image;
	private String channel;
	private String rebates;
	private String minus;
	/**
	 * now_number is an int and defaults to 0 when it is never set.
	 */
	private int now_number;
	private String go_time;
	
	public String getGo_time() {
		return go_time;
	}
	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getRebates() {
		return rebates;
	}
	public void setRebates(String rebates) {
		this.rebates = rebates;
	}
	public String getMinus() {
		return minus;
	}
	public void setMinus(String minus) {
		this.minus = minus;
	}
	public String getTeam_id() {
		return team_id;
	}
	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public double getMarket_price() {
		return market_price;
	}
	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}
	public double getTeam_price() {
		return team_price;
	}
	public void setTeam_price(double team_price) {
		this.team_price = team_price;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getNow_number() {
		return now_number;
	}
	public void setNow_number(int now_number) {
		this.now_number = now_number;
	}
	
}
