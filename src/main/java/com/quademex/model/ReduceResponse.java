/*
 * Serializable response that wraps a state string, an err_info message and one ReduceData object
 * as data, each with a plain getter and setter.
 */
package com.quademex.model;

import java.io.Serializable;

public class ReduceResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String err_info;
	private String state;
	private ReduceData data;

	public String getErr_info() {
		return err_info;
	}

	public void setErr_info(String err_info) {
		this.err_info = err_info;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ReduceData getData() {
		return data;
	}

	public void setData(ReduceData data) {
		this.data = data;
	}

}
