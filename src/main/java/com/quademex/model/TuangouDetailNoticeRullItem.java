/*
 * A serializable pair of strings, a color and a description, for one rule entry in the t_n_rulls
 * list of TuangouDetailNotice. Its accessors only store and return values.
 */
package com.quademex.model;

import java.io.Serializable;

public class TuangouDetailNoticeRullItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String t_n_rulls_color;
	private String t_n_rulls_desc;
	
	public String getT_n_rulls_color() {
		return t_n_rulls_color;
	}
	public void setT_n_rulls_color(String t_n_rulls_color) {
		this.t_n_rulls_color = t_n_rulls_color;
	}
	public String getT_n_rulls_desc() {
		return t_n_rulls_desc;
	}
	public void setT_n_rulls_desc(String t_n_rulls_desc) {
		this.t_n_rulls_desc = t_n_rulls_desc;
	}

}
