/*
 * Read-only shop record apart from setId. getLat and getLon split longlat on every call and cache
 * nothing. A missing or one-part longlat gives 0, but a two-part value with a non-numeric part
 * makes Double.parseDouble throw NumberFormatException.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One shop in a shop list (nearby, search, map); passed between screens as an Intent extra.
 * longlat is "lat,lng".
 */
public class ShopPartnerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String address;
	private String longlat;
	private String classify_pid;
	private String image;
	private float stars;
	private String join_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getLonglat() {
		return longlat;
	}

	public String getClassify_pid() {
		return classify_pid;
	}

	public String getImage() {
		return image;
	}

	public float getStars() {
		return stars;
	}

	/**
	 * "Y" when the shop takes part in group buying.
	 */
	public String getJoin_status() {
		return join_status;
	}

	/**
	 * The first part of longlat, or 0 when longlat is not two parts.
	 */
	public double getLat() {
		if (longlat != null) {
			// For example, "31.2,121.5" splits into two parts, giving 31.2 here and 121.5 from
			// getLon, while "31.2" alone or "1,2,3" gives 0.
			String[] latlons = longlat.split(",");
			if (latlons.length == 2) {
				return Double.parseDouble(latlons[0]);
			}
		}
		return 0;
	}

	/**
	 * The second part of longlat, or 0 when longlat is not two parts.
	 */
	public double getLon() {
		if (longlat != null) {
			// split drops trailing empty strings, so "31.2," gives one part and 0, while ",121.5"
			// gives two parts and parseDouble fails on the empty first part.
			String[] latlons = longlat.split(",");
			if (latlons.length == 2) {
				return Double.parseDouble(latlons[1]);
			}
		}
		return 0;
	}
}
