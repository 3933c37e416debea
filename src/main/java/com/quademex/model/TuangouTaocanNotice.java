/*
 * Single-string entry kept in the t_t_notice list of TuangouTaocan, with one getter and one
 * setter.
 */
package com.quademex.model;

import java.io.Serializable;

public class TuangouTaocanNotice implements Serializable{

	private static final long serialVersionUID = 1L;
	private String t_t_notice_desc;
    
	public String getT_t_notice_desc() {
		return t_t_notice_desc;
	}

	public void setT_t_notice_desc(String t_t_notice_desc) {
		this.t_t_notice_desc = t_t_notice_desc;
	}
}
