/*
 * Read-only, Serializable record of one timed deal: time, channel and the tid and pid ids are
 * text, ptitle and ttitle are two separate titles, team_price and market_price are doubles, and
 * now_number is an int count.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One timed (seckill) deal. time is unix seconds as text.
 */
public class TimelineTuangouItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unix seconds held as text, so it must be parsed and multiplied by 1000 before being used as
	 * Java epoch milliseconds.
	 */
	private String time;
	private String channel;
	private String tid;
	private String pid;
	private String ptitle;
	private String ttitle;
	private String image;
	private double team_price;
	private double market_price;
	private int now_number;

	public String getTime() {
		return time;
	}

	public String getChannel() {
		return channel;
	}

	public String getTid() {
		return tid;
	}

	public String getPid() {
		return pid;
	}

	public String getPtitle() {
		return ptitle;
	}

	public String getTtitle() {
		return ttitle;
	}

	public String getImage() {
		return image;
	}

	public double getTeam_price() {
		return team_price;
	}

	public double getMarket_price() {
		return market_price;
	}

	public int getNow_number() {
		return now_number;
	}
}
