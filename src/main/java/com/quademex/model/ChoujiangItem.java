/*
 * Serializable record of five strings (team_id, luck_code, short_title, gen_time and image), each
 * with a plain getter and setter.
 */
package com.quademex.model;

import java.io.Serializable;

public class ChoujiangItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String team_id;
	private String luck_code;
	private String short_title;
	private String gen_time;
	private String image;

	public String getLuck_code() {
		return luck_code;
	}

	public void setLuck_code(String luck_code) {
		this.luck_code = luck_code;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getGen_time() {
		return gen_time;
	}

	/**
	 * The parameter is named create_time, but its value is stored in gen_time and read back by
	 * getGen_time.
	 */
	public void setGen_time(String create_time) {
		this.gen_time = create_time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}
}
