/*
 * A serializable picture entry for a deal detail, built from one element of the tdetail array by
 * TuangouDetail.getSawHistories. It holds an image value, description and title, plus an
 * absoluteUrl that is set separately through setAbsoluteUrl.
 */
package com.quademex.model;

import java.io.Serializable;

public class TuangouDetailPicture implements Serializable {

	private static final long serialVersionUID = 1L;

	private String t_o_peitu;
	private String t_o_desc;
	private String t_o_title;

	/**
	 * Nothing in this class derives absoluteUrl from t_o_peitu. It stays null until a caller sets
	 * it.
	 */
	private String absoluteUrl;

	public String getAbsoluteUrl() {
		return absoluteUrl;
	}

	public void setAbsoluteUrl(String absoluteUrl) {
		this.absoluteUrl = absoluteUrl;
	}

	public String getT_o_title() {
		return t_o_title;
	}

	public void setT_o_title(String t_o_title) {
		this.t_o_title = t_o_title;
	}

	public String getT_o_desc() {
		return t_o_desc;
	}

	public void setT_o_desc(String t_o_desc) {
		this.t_o_desc = t_o_desc;
	}

	public String getT_o_peitu() {
		return t_o_peitu;
	}

	public void setT_o_peitu(String t_o_peitu) {
		this.t_o_peitu = t_o_peitu;
	}

}
