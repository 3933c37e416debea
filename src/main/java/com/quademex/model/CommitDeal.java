/*
 * Unlike the reply models it has setters, so app code can build or alter an order before passing
 * it on. Price, mobile and score have setters but no getters here. Amounts are floats, while
 * quantity and score are ints. serialVersionUID is fixed, so an instance passed as an extra still
 * reads back after compatible field changes.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * An order placed and not yet paid, as the server returns it; passed between the
 * payment screens as an Intent extra.
 */
public class CommitDeal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String pay_id;
	private float origin;
	private float price;
	private int quantity;
	private String mobile;
	private int score;
	private String channel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public float getOrigin() {
		return origin;
	}

	public void setOrigin(float origin) {
		this.origin = origin;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
