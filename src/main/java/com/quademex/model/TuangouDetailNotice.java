/*
 * A serializable notice block for a deal detail, produced by TuangouDetail.getTuangouDetailNotice
 * from its notice JSON. It holds expiry, use-time and reservation texts plus a list of colored
 * rule items. Its accessors only store and return values.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TuangouDetailNotice implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String t_n_expire_time;
	private String t_n_use_time;
	private String t_n_reservation;
	/**
	 * Holds TuangouDetailNoticeRullItem entries. It stays null unless set.
	 */
	private ArrayList<TuangouDetailNoticeRullItem> t_n_rulls;
	/**
	 * expire_time is a separate field from t_n_expire_time; neither is derived from the other.
	 */
	private String expire_time;

	public String getT_n_use_time() {
		return t_n_use_time;
	}

	public void setT_n_use_time(String t_n_use_time) {
		this.t_n_use_time = t_n_use_time;
	}

	public String getT_n_expire_time() {
		return t_n_expire_time;
	}

	public void setT_n_expire_time(String t_n_expire_time) {
		this.t_n_expire_time = t_n_expire_time;
	}

	public String getT_n_reservation() {
		return t_n_reservation;
	}

	public void setT_n_reservation(String t_n_reservation) {
		this.t_n_reservation = t_n_reservation;
	}

	public ArrayList<TuangouDetailNoticeRullItem> getT_n_rulls() {
		return t_n_rulls;
	}

	public void setT_n_rulls(
			ArrayList<TuangouDetailNoticeRullItem> t_n_rulls) {
		this.t_n_rulls = t_n_rulls;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	
}
