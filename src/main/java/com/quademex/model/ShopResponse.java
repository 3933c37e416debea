/*
 * Groups one shop-page reply: a favorite marker string, the ShopPartner record, and lists of
 * ShopPartnerNow and ShopPartnerSurroundItem entries. parseJSONObject fills an existing instance
 * by mapping the JSON into a fresh ShopResponse and copying its four fields across.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String partner_favorite;
	private ShopPartner partner;
	private ArrayList<ShopPartnerNow> partner_now;
	private ArrayList<ShopPartnerSurroundItem> partner_arround;
	
	public String getPartner_favorite() {
		return partner_favorite;
	}

	public void setPartner_favorite(String partner_favorite) {
		this.partner_favorite = partner_favorite;
	}

	public ShopPartner getPartner() {
		return partner;
	}

	public void setPartner(ShopPartner partner) {
		this.partner = partner;
	}

	public ArrayList<ShopPartnerNow> getPartner_now() {
		return partner_now;
	}

	public void setPartner_now(ArrayList<ShopPartnerNow> partner_now) {
		this.partner_now = partner_now;
	}

	public ArrayList<ShopPartnerSurroundItem> getPartner_arround() {
		return partner_arround;
	}

	public void setPartner_arround(
			ArrayList<ShopPartnerSurroundItem> partner_arround) {
		this.partner_arround = partner_arround;
	}

	/**
	 * Fills this reply from one JSON object of the same shape (the deal detail page's reply).
	 */
	public void parseJSONObject(JSONObject json) {
		// The JSON is converted to text and mapped by JsonUtils. If mapping returns null, every
		// field keeps its earlier value. Otherwise all four fields are replaced, even by nulls,
		// and the lists are shared with the temporary object rather than copied.
		ShopResponse parsed = JsonUtils.fromJson(json.toString(), ShopResponse.class);
		if (parsed != null) {
			partner_favorite = parsed.partner_favorite;
			partner = parsed.partner;
			partner_now = parsed.partner_now;
			partner_arround = parsed.partner_arround;
		}
	}
}
