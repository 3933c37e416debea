/*
 * Read-only counts filled from the reply. The per-star counts five to one sit beside comm_count
 * and bad; nothing here checks that they add up. average comes from the server as a float and is
 * not computed here.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * Review counts of a merchant's deal: total, bad, per star level, and the
 * average.
 */
public class PartnerReviewSummaryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int comm_count;
	private int bad;
	private float average;
	private int five;
	private int four;
	private int three;
	private int two;
	private int one;

	public int getComm_count() {
		return comm_count;
	}

	public int getBad() {
		return bad;
	}

	public float getAverage() {
		return average;
	}

	public int getFive() {
		return five;
	}

	public int getFour() {
		return four;
	}

	public int getThree() {
		return three;
	}

	public int getTwo() {
		return two;
	}

	public int getOne() {
		return one;
	}
}
