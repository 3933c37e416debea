/*
 * Holds per-user counters (the c_* order, comment, lottery and coupon counts) and a continue_day
 * count. It also holds status and message strings, an update time and a score, and is attached to
 * UserInfo through that class's userMoreInfo field. All members are plain getters and setters.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.Date;

public class UserMoreInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int c_unpayorders;
	private int c_payorders;
	private int c_comments;
	private int c_lotterys;
	private int c_coupons;
	private int continue_day;
	private String s_status;
	/**
	 * getUpdateTime returns the stored Date itself, so a caller that mutates it also changes this
	 * object's value.
	 */
	private Date updateTime;
	/**
	 * An Integer rather than an int, so it is null until set. Unboxing getScore() into an int at
	 * that point throws NullPointerException, whereas the int counters simply default to 0.
	 */
	private Integer score;
	private String msg;
	private int c_refundorders;
	private int c_unusedorders;
	
	public int getC_unusedorders() {
		return c_unusedorders;
	}
	public void setC_unusedorders(int c_unusedorders) {
		this.c_unusedorders = c_unusedorders;
	}
	public int getC_refundorders() {
		return c_refundorders;
	}
	public void setC_refundorders(int c_refundorders) {
		this.c_refundorders = c_refundorders;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Integer getScore() {
		return score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public String getS_status() {
		return s_status;
	}
	public void setS_status(String s_status) {
		this.s_status = s_status;
	}
	public int getContinue_day() {
		return continue_day;
	}
	public void setContinue_day(int continue_day) {
		this.continue_day = continue_day;
	}
	public int getC_coupons() {
		return c_coupons;
	}
	public void setC_coupons(int c_coupons) {
		this.c_coupons = c_coupons;
	}
	public int getC_unpayorders() {
		return c_unpayorders;
	}
	public void setC_unpayorders(int c_unpayorders) {
		this.c_unpayorders = c_unpayorders;
	}
	public int getC_payorders() {
		return c_payorders;
	}
	public void setC_payorders(int c_payorders) {
		this.c_payorders = c_payorders;
	}
	public int getC_comments() {
		return c_comments;
	}
	public void setC_comments(int c_comments) {
		this.c_comments = c_comments;
	}
	public int getC_lotterys() {
		return c_lotterys;
	}
	public void setC_lotterys(int c_lotterys) {
		this.c_lotterys = c_lotterys;
	}
}
