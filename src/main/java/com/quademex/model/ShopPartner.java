/*
 * A serializable shop record whose getters also derive values from raw text fields. The coordinate
 * getters parse latitude and longitude out of the comma-separated longlat string on every call,
 * and they overwrite the cached lat and lon values when parsing succeeds. The phone field holds
 * JSON text. getPhoneInfoList turns it into PhoneInfo objects, and getPhoneInfoString turns it
 * into display lines. Plain setters just store values, so no call order is required; each derived
 * getter reads the current field values.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;
import com.quademex.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopPartner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String phone;
	private String address;
	private String dishes;
	private String image;
	/**
	 * Expected as "latitude,longitude": part 0 feeds getLat and part 1 feeds getLon.
	 */
	private String longlat;
	private int c_comment;
	private String intro;
	private String channel;
	private String real_shot;
	private String image_ku;
	
	/**
	 * Stored values here are replaced by getLat and getLon whenever longlat splits into exactly
	 * two parts, so setLat and setLon only take effect while longlat is null or has some other
	 * number of parts.
	 */
	private double lat;
	private double lon;
	
	private ArrayList<ShopIntroItem> mShopIntroList;
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getReal_shot() {
		return real_shot;
	}

	public void setReal_shot(String real_shot) {
		this.real_shot = real_shot;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDishes() {
		return dishes;
	}

	public void setDishes(String dishes) {
		this.dishes = dishes;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLonglat() {
		return longlat;
	}

	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}

	public int getC_comment() {
		return c_comment;
	}

	public void setC_comment(int c_comment) {
		this.c_comment = c_comment;
	}
	
	public double getLat() {
		// For example, "31.2,121.5" splits into two parts and gives lat 31.2. One part or three
		// parts keep the previous lat. A non-numeric part makes parseDouble throw
		// NumberFormatException to the caller.
		if(longlat!=null){
			String[] latlons = longlat.split(",");
			if(latlons!=null && latlons.length == 2){
				lat = Double.parseDouble(latlons[0]);
			}
		}
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		if(longlat!=null){
			String[] latlons = longlat.split(",");
			if(latlons!=null && latlons.length == 2){
				lon = Double.parseDouble(latlons[1]);
			}
		}
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
	
	private ArrayList<PhoneInfo> mPhoneInfoList;

	/**
	 * The list is rebuilt from the current phone string on every call, so a later setPhone changes
	 * the next result, and earlier returned lists are not updated.
	 */
	public ArrayList<PhoneInfo> getPhoneInfoList() {
		setPhoneInfoList(this.phone);
		return mPhoneInfoList;
	}
	
	// The phone field holds either a JSON array or a single JSON object of phone entries
	private void setPhoneInfoList(String phoneInfo){
		mPhoneInfoList = new ArrayList<PhoneInfo>();
		
		// Full-width colons become ASCII colons before the type check, so key-value separators
		// typed that way still parse as JSON.
		phoneInfo = AppUtils.normalizeJson(phoneInfo).replace("：", ":");
		Logger.debug("TEST", "Phone info list: " + phoneInfo);
		// Each array element is read as a string and mapped to a PhoneInfo. If parsing fails
		// partway, the entries already added stay in the list. Input that is neither an array nor
		// an object leaves the list empty.
		if(AppUtils.JsonType.JSON_TYPE_ARRAY == AppUtils.getJsonType(phoneInfo)){
			try {
				JSONArray mJSONArray = new JSONArray(phoneInfo);
				
				for(int i = 0; i < mJSONArray.length(); i++){
					String item = mJSONArray.getString(i);
					PhoneInfo phInfo = JsonUtils.fromJson(item, PhoneInfo.class);
					mPhoneInfoList.add(phInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(AppUtils.JsonType.JSON_TYPE_OBJECT == AppUtils.getJsonType(phoneInfo)){
			// A single object becomes a one-entry list. If the object cannot be parsed, item stays
			// null and nothing is added.
			JSONObject item = null;
			try {
				item = new JSONObject(phoneInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(item != null){
				PhoneInfo phInfo = JsonUtils.fromJson(item.toString(), PhoneInfo.class);
				mPhoneInfoList.add(phInfo);
			}
		}
	}

	/**
	 * Reads only the array form, and every element needs "name" and "value" keys. For example,
	 * [{"name":"Tel","value":"123"}] gives "Tel: 123\n". Object-form text or a missing key raises
	 * JSONException, which is caught, so the result holds the lines built before the failure and
	 * may be empty. Unlike getPhoneInfoList, this method does not replace full-width colons first.
	 */
	public String getPhoneInfoString() {
		String mPhoneNumber = AppUtils.normalizeJson(this.phone);
		
		StringBuffer mPhoneInfo = new StringBuffer();
		
		try {
			JSONArray mJSONArray = new JSONArray(mPhoneNumber);
			for(int i = 0; i < mJSONArray.length(); i++){
				JSONObject phInfo = mJSONArray.getJSONObject(i);
				mPhoneInfo.append(phInfo.getString("name") + ": " + phInfo.getString("value") + "\n");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return mPhoneInfo.toString();
	}

	public String getImage_ku() {
		return image_ku;
	}

	public void setImage_ku(String image_ku) {
		this.image_ku = image_ku;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * The list is set only through setShopIntroList; it is not derived from the intro string.
	 */
	public ArrayList<ShopIntroItem> getShopIntroList() {
		return mShopIntroList;
	}

	public void setShopIntroList(ArrayList<ShopIntroItem> mShopIntroList) {
		this.mShopIntroList = mShopIntroList;
	}
	
}
