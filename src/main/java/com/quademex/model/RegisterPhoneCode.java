/*
 * Serializable response holding a state string, an err_info message and a vercode stored as an
 * int.
 */
package com.quademex.model;

import java.io.Serializable;

public class RegisterPhoneCode implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String state;
	/**
	 * Because vercode is an int, leading zeros cannot be kept, and it reads as 0 when unset.
	 */
	private int vercode;
	private String err_info;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getVercode() {
		return vercode;
	}
	public void setVercode(int vercode) {
		this.vercode = vercode;
	}
	public String getErr_info() {
		return err_info;
	}
	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}
}
