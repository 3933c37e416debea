/*
 * Holds the tree that TuangouExpairTimeDetail.getTuangouTaocan parses from its taocan text. It has
 * a count and a title kept as strings, plus lists of TuangouTaocanDetail and TuangouTaocanNotice.
 * Both lists stay null until set and are returned by reference.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuangouTaocan implements Serializable{

	private static final long serialVersionUID = 1L;
	private String t_t_count;
	private String t_t_title;
	private ArrayList<TuangouTaocanDetail> t_t_detail;
    private ArrayList<TuangouTaocanNotice> t_t_notice;
    public String getT_t_count() {
		return t_t_count;
	}
	public void setT_t_count(String t_t_count) {
		this.t_t_count = t_t_count;
	}
	public String getT_t_title() {
		return t_t_title;
	}
	public void setT_t_title(String t_t_title) {
		this.t_t_title = t_t_title;
	}
	public ArrayList<TuangouTaocanDetail> getT_t_detail() {
		return t_t_detail;
	}
	public void setT_t_detail(ArrayList<TuangouTaocanDetail> t_t_detail) {
		this.t_t_detail = t_t_detail;
	}
	public ArrayList<TuangouTaocanNotice> getT_t_notice() {
		return t_t_notice;
	}
	public void setT_t_notice(ArrayList<TuangouTaocanNotice> t_t_notice) {
		this.t_t_notice = t_t_notice;
	}
}
