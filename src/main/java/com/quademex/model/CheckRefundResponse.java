/*
 * Serializable response that pairs a state string and an err_info message with one
 * RefundStatusItem as data.
 */
package com.quademex.model;

import java.io.Serializable;

public class CheckRefundResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String state;
	private String err_info;
	/**
	 * data is a single item, not a list.
	 */
	private RefundStatusItem data ;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getErr_info() {
		return err_info;
	}
	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}
	
	public RefundStatusItem getData() {
		return data;
	}
	public void setData(RefundStatusItem data) {
		this.data = data;
	}
}
