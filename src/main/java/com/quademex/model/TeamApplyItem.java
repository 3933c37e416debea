/*
 * A serializable listing entry for a deal, with prices, counts, category ids, partner details and
 * a location. Like ShopPartner, getLat and getLon derive coordinates from the comma-separated
 * longlat string on every call and overwrite the stored lat and lon when it has exactly two parts.
 * The remaining accessors only store and return values. isTimelineFlag is a client-side marker
 * that is changed only through setTimelineFlag.
 */
package com.quademex.model;

import java.io.Serializable;

public class TeamApplyItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String channel;
	private String team_id;
	private String partner_attr;
	private String short_title;
	private String image;
	private String pic_num;
	private double team_price;
	private double market_price;
	private String minus;
	private String rebates;
	private String minus_first;
	private String go_time;
	/**
	 * sort_order, max_number and now_number are ints and default to 0 when absent.
	 */
	private int sort_order;
	private int max_number;
	private int now_number;
	private String team_type;
	private String partner_id;
	private String partner_name;
	/**
	 * begin_time is held as a long, while go_time stays a string.
	 */
	private long begin_time;
	private String classify_pid;
	private String classify_id;
	/**
	 * Expected as "latitude,longitude": part 0 feeds getLat and part 1 feeds getLon.
	 */
	private String longlat;
	/**
	 * These cached values are replaced by the getters whenever longlat has two parts, so the
	 * setters only stick while longlat is null or malformed.
	 */
	private double lat;
	private double lon;
	/**
	 * Defaults to false. Its bean accessors are isTimelineFlag and setTimelineFlag, so the
	 * property name is timelineFlag.
	 */
	private boolean isTimelineFlag;
	
	public String getMinus_first() {
		return minus_first;
	}

	public void setMinus_first(String minus_first) {
		this.minus_first = minus_first;
	}

	public String getGo_time() {
		return go_time;
	}

	public void setGo_time(String go_time) {
		this.go_time = go_time;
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

	public int getMax_number() {
		return max_number;
	}

	public void setMax_number(int max_number) {
		this.max_number = max_number;
	}
	
	public boolean isTimelineFlag() {
		return isTimelineFlag;
	}

	public void setTimelineFlag(boolean isTimelineFlag) {
		this.isTimelineFlag = isTimelineFlag;
	}

	public String getPic_num() {
		return pic_num;
	}

	public void setPic_num(String pic_num) {
		this.pic_num = pic_num;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getTeam_type() {
		return team_type;
	}

	public void setTeam_type(String team_type) {
		this.team_type = team_type;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getPartner_attr() {
		return partner_attr;
	}

	public void setPartner_attr(String partner_attr) {
		this.partner_attr = partner_attr;
	}

	public int getNow_number() {
		return now_number;
	}

	public void setNow_number(int now_number) {
		this.now_number = now_number;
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

	public String getLonglat() {
		return longlat;
	}

	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}

	public double getLat() {
		// For example, "22.5,114.0" gives lat 22.5. Any other part count keeps the previous lat,
		// and a non-numeric part throws NumberFormatException.
		if(longlat!=null){
			String[] latlons = longlat.split(",");
			if(latlons!=null && latlons.length == 2){
				lat = Double.parseDouble(latlons[0]);
			}
		}
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		// For example, "22.5,114.0" gives lon 114.0, read from the second part of the same split.
		if(longlat!=null){
			String[] latlons = longlat.split(",");
			if(latlons!=null && latlons.length == 2){
				lon = Double.parseDouble(latlons[1]);
			}
		}
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
