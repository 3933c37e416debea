/*
 * Serializable holder that pairs a PartnerReviewDetailItem list (comm) with a
 * PartnerReviewSummaryItem list (star). The getters return the stored lists themselves, so changes
 * made through them show in this object.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.List;

public class PartnerReviewPackage implements Serializable {

	private static final long serialVersionUID = -1331610580098451711L;

	private List<PartnerReviewDetailItem> comm;

	private List<PartnerReviewSummaryItem> star;

	public List<PartnerReviewSummaryItem> getStar() {
		return star;
	}

	public void setStar(List<PartnerReviewSummaryItem> star) {
		this.star = star;
	}

	public List<PartnerReviewDetailItem> getComm() {
		return comm;
	}

	public void setComm(List<PartnerReviewDetailItem> comm) {
		this.comm = comm;
	}
}
