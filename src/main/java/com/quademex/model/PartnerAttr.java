/*
 * Serializable record of three strings (t_p_id, t_p_name and t_p_sms) with plain getters and
 * setters that apply no validation.
 */
package com.quademex.model;

import java.io.Serializable;

public class PartnerAttr implements Serializable {

	/**
	 * 商家属性
	 */
	private static final long serialVersionUID = 1L;

	private String t_p_id;
	private String t_p_name;
	private String t_p_sms;

	public String getT_p_id() {
		return t_p_id;
	}

	public void setT_p_id(String t_p_id) {
		this.t_p_id = t_p_id;
	}

	public String getT_p_name() {
		return t_p_name;
	}

	public void setT_p_name(String t_p_name) {
		this.t_p_name = t_p_name;
	}

	public String getT_p_sms() {
		return t_p_sms;
	}

	public void setT_p_sms(String t_p_sms) {
		this.t_p_sms = t_p_sms;
	}
}
