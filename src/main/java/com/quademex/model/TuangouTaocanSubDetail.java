/*
 * Middle level of the taocan tree: a named group (t_t_s_name) kept in
 * TuangouTaocanDetail.t_t_sub_detail. It holds a list of TuangouTaocanSubAll rows, which is null
 * until set.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuangouTaocanSubDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private String t_t_s_name;
    private ArrayList<TuangouTaocanSubAll> t_t_s_all;
    
    public String getT_t_s_name() {
		return t_t_s_name;
	}
	public void setT_t_s_name(String t_t_s_name) {
		this.t_t_s_name = t_t_s_name;
	}
	public ArrayList<TuangouTaocanSubAll> getT_t_s_all() {
		return t_t_s_all;
	}
	public void setT_t_s_all(ArrayList<TuangouTaocanSubAll> t_t_s_all) {
		this.t_t_s_all = t_t_s_all;
	}
}
