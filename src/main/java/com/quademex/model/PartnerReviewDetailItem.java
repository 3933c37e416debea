/*
 * Review record filled from the reply. Only reply and reply_time can be set, so app code can store
 * the merchant's answer in the existing object. images stays one string as sent, and reply_time
 * has a setter but no getter.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One customer review of a merchant's deal, with the merchant's reply.
 */
public class PartnerReviewDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String user_name;
	private String content;
	private float star;
	private String time;
	private String images;
	private String reply;
	private String reply_time;

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public float getStar() {
		return star;
	}

	public String getTime() {
		return time;
	}

	public String getImages() {
		return images;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
}
