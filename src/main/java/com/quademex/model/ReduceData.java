/*
 * Serializable result data holding order_id, pruduct and team_id strings, a float credit and an
 * int score.
 */
package com.quademex.model;

import java.io.Serializable;

public class ReduceData implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String order_id;
	private String pruduct;
	private float credit;
	private String team_id;
	/**
	 * score starts at -1 rather than 0, so an object whose setScore was never called reports -1.
	 */
	private int score = -1;
	
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getPruduct() {
		return pruduct;
	}

	public void setPruduct(String pruduct) {
		this.pruduct = pruduct;
	}

	public float getCredit() {
		return credit;
	}

	public void setCredit(float credit) {
		this.credit = credit;
	}
}
