/*
 * One detail group inside TuangouTaocan: a t_t_sub label and a list of TuangouTaocanSubDetail. The
 * list is null until set, and the getter returns that same list.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuangouTaocanDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private String t_t_sub;
    private ArrayList<TuangouTaocanSubDetail> t_t_sub_detail;
    
    public String getT_t_sub() {
		return t_t_sub;
	}
	public void setT_t_sub(String t_t_sub) {
		this.t_t_sub = t_t_sub;
	}
	
	public ArrayList<TuangouTaocanSubDetail> getT_t_sub_detail() {
		return t_t_sub_detail;
	}
	public void setT_t_sub_detail(ArrayList<TuangouTaocanSubDetail> t_t_sub_detail) {
		this.t_t_sub_detail = t_t_sub_detail;
	}
}
