/*
 * Read-only holder for one featured shop: id, title, image path and a float star rating, exposed
 * through getters only.
 */
package com.quademex.model;

/**
 * One star (featured) shop in the list.
 */
public class StarShopItem {

	private String id;
	private String title;
	private String image;
	private float stars;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public float getStars() {
		return stars;
	}
}
