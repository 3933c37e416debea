/*
 * Serializable refund status record that combines strings, float quantity and money, a long raid,
 * two boxed Boolean flags and a list of CheckRefundItem entries. All of them are exposed through
 * plain accessors with no checks.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.List;

public class RefundStatusItem implements Serializable{
	
	private static final long serialVersionUID = 1947589025474897897L;
	private String status;
	private String rtype;
	/**
	 * rquantity and rmoney are floats, while tmoney is kept as a String; converting between the
	 * two forms is left to callers.
	 */
	private float rquantity;
	private float rmoney;
	/**
	 * raid is a primitive long here, whereas ApplyRefundItem keeps its raid as a String.
	 */
	private long raid;
	private String tmoney;
	/**
	 * The flags are boxed Booleans, so they are null until set. Unboxing a null getter result into
	 * a boolean throws NullPointerException.
	 */
	private Boolean hasApplyFlag;
	private Boolean isCancelApplyFlag;
	private String trade_no;
	/**
	 * non_coupons is stored and returned as the same list reference, without copying.
	 */
	private List<CheckRefundItem> non_coupons;
	private String refund_type;
	
	public String getTmoney() {
		return tmoney;
	}
	public void setTmoney(String tmoney) {
		this.tmoney = tmoney;
	}
	
	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public List<CheckRefundItem> getNon_coupons() {
		return non_coupons;
	}
	public void setNon_coupons(List<CheckRefundItem> non_coupons) {
		this.non_coupons = non_coupons;
	}
	public Boolean getHasApplyFlag() {
		return hasApplyFlag;
	}
	public void setHasApplyFlag(Boolean hasApplyFlag) {
		this.hasApplyFlag = hasApplyFlag;
	}
	public long getRaid() {
		return raid;
	}
	public void setRaid(long raid) {
		this.raid = raid;
	}
	public Boolean getIsCancelApplyFlag() {
		return isCancelApplyFlag;
	}
	public void setIsCancelApplyFlag(Boolean isCancelApplyFlag) {
		this.isCancelApplyFlag = isCancelApplyFlag;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRtype() {
		return rtype;
	}
	public void setRtype(String rtype) {
		this.rtype = rtype;
	}
	public float getRquantity() {
		return rquantity;
	}
	public void setRquantity(float rquantity) {
		this.rquantity = rquantity;
	}
	public float getRmoney() {
		return rmoney;
	}
	public void setRmoney(float rmoney) {
		this.rmoney = rmoney;
	}
	
}
