/*
 * A serializable container for a timeline response with two lists, adv holding TimelineAdItem
 * entries and seckill holding TimelineTuangouItem entries. Setters replace the list references
 * directly, and getters return them as stored, possibly null.
 */
package com.quademex.model;

import java.io.Serializable;
import java.util.List;

public class TimelinePackage implements Serializable {
	
	private static final long serialVersionUID = 9106419285208331689L;

	/**
	 * 广告列表
	 */
	private List<TimelineAdItem> adv;
	
	/**
	 * 秒杀列表
	 */
	private List<TimelineTuangouItem> seckill;

	public List<TimelineAdItem> getAdv() {
		return adv;
	}

	public void setAdv(List<TimelineAdItem> adv) {
		this.adv = adv;
	}

	public List<TimelineTuangouItem> getSeckill() {
		return seckill;
	}

	public void setSeckill(List<TimelineTuangouItem> seckill) {
		this.seckill = seckill;
	}

}
