/*
 * Serializable comment record with getters for every field and setters only for order_id, content,
 * star and create_time, so a review screen can build a new comment and hand it back.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One user comment on a deal. create_time is epoch milliseconds, reply_time unix
 * seconds. Returned from the review screen as an Intent extra.
 */
public class TuangouOpinionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String order_id;
	private String username;
	private String content;
	/**
	 * A whole-star rating as an int, kept separate from the text grade field.
	 */
	private int star;
	private String grade;
	/**
	 * Epoch milliseconds, unlike reply_time, which counts seconds; a date formatter needs
	 * reply_time times 1000, so 1400000000 becomes 1400000000000.
	 */
	private long create_time;
	private String images;
	private String partner_content;
	private String reply;
	private long reply_time;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getGrade() {
		return grade;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getImages() {
		return images;
	}

	public String getPartner_content() {
		return partner_content;
	}

	public String getReply() {
		return reply;
	}

	public long getReply_time() {
		return reply_time;
	}
}
