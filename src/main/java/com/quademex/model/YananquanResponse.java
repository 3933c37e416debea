/*
 * Same shape as YananquanDetailResponse, but its data list holds YananquanItem entries. state and
 * err_info are plain strings whose values are not checked here, and data stays null until setData
 * is called.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 衍生券列表
 *
 */
public class YananquanResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	private String err_info;
	private String state;
	private ArrayList<YananquanItem> data;
	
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
	public ArrayList<YananquanItem> getData() {
		return data;
	}
	public void setData(ArrayList<YananquanItem> data) {
		this.data = data;
	}
	

}
