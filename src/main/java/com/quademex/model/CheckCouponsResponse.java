/*
 * Response holder with a state string, an err_info message and a list of CheckCoupons items as
 * data.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * It declares no serialVersionUID, so the serialization id is computed from the class structure
 * and changes when its fields change.
 */
public class CheckCouponsResponse implements Serializable{
	private String state;
	private String err_info;
	private ArrayList<CheckCoupons> data ; 
	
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
	public ArrayList<CheckCoupons> getData() {
		return data;
	}
	public void setData(ArrayList<CheckCoupons> data) {
		this.data = data;
	}
}
