/*
 * Response wrapper that pairs a state string and err_info text with a data list of YananChannal
 * items. The data list stays null until set and is returned by reference.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class YananChannalResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	private String err_info;
	private String state;
	private ArrayList<YananChannal> data;
	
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
	public ArrayList<YananChannal> getData() {
		return data;
	}
	public void setData(ArrayList<YananChannal> data) {
		this.data = data;
	}
	/**
	 * Static accessor that returns this class's serialVersionUID, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
