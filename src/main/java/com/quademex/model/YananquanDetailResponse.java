/*
 * Wrapper that pairs a state string and err_info text with a list of YananquanDetailItem entries.
 * data is null until set, and getData returns that same list, so edits to it change this object.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 衍生券详情
 *
 */
public class YananquanDetailResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	private String err_info;
	private String state;
	private ArrayList<YananquanDetailItem> data;
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getErr_info() {
		return err_info;
	}
	public void setErr_info(final String err_info) {
		this.err_info = err_info;
	}
	public ArrayList<YananquanDetailItem> getData() {
		return data;
	}
	public void setData(ArrayList<YananquanDetailItem> data) {
		this.data = data;
	}
	
	
}
