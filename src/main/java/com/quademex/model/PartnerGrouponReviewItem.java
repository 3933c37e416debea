/*
 * Read-only record filled from the reply, with no setters. begin_time and end_time stay as text,
 * so any parsing or formatting happens where they are shown. star is a float, so fractional
 * ratings come through intact.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One deal of a merchant with its review summary; passed as an Intent extra.
 */
public class PartnerGrouponReviewItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String team_id;
	private float star;
	private String sms_content;
	private String begin_time;
	private String end_time;
	private String channel;

	public String getId() {
		return id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public float getStar() {
		return star;
	}

	public String getSms_content() {
		return sms_content;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getChannel() {
		return channel;
	}
}
