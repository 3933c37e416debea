/*
 * A serializable deal-detail record that keeps the notice, taocan and tdetail sections as raw JSON
 * strings and parses them only when asked. Each parsing getter passes its string through
 * AppUtils.normalizeJson, maps it with JsonUtils into TuangouDetailNotice, TuangouTaocan or a list
 * of TuangouDetailPicture, and keeps the result in a field. Because they reparse on every call,
 * the results always follow the current strings, and no call order is needed.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;
import com.quademex.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TuangouDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String tdetail;
	private String taocan;
	private String notice;
	private String se_notice;
	private String favorite;
	private double market_price;
	private double team_price;
	private String cd_money_ways_id;

	/**
	 * mNotice and mTaocan hold only the latest parse result. No getter returns them without
	 * parsing again.
	 */
	private TuangouDetailNotice mNotice;
	
	private TuangouTaocan mTaocan;
	
	private ArrayList<TuangouDetailPicture> mSawHistories;
	

	public String getSe_notice() {
		return se_notice;
	}

	public void setSe_notice(String se_notice) {
		this.se_notice = se_notice;
	}
	
	/**
	 * The list is created once here because getSawHistories clears and refills this same instance
	 * instead of creating a new one.
	 */
	public TuangouDetail(){
		mSawHistories = new ArrayList<TuangouDetailPicture>();
	}
	
	public String getCd_money_ways_id() {
		return cd_money_ways_id;
	}

	public void setCd_money_ways_id(String cd_money_ways_id) {
		this.cd_money_ways_id = cd_money_ways_id;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}
	
	public String getNotice() {
		return this.notice;
	}
	
	public void setNotice(String notice) {
		this.notice = notice;
	}

	public double getTeam_price() {
		return team_price;
	}

	public void setTeam_price(double team_price) {
		this.team_price = team_price;
	}

	public String getTaocan() {
		return taocan;
	}

	public void setTaocan(String taocan) {
		this.taocan = taocan;
	}

	public String getTdetail() {
		return tdetail;
	}

	public void setTdetail(String tdetail) {
		this.tdetail = tdetail;
	}
	
	public TuangouDetailNotice getTuangouDetailNotice(){
		
		// Reparses the notice string on every call, so changes made through setNotice show up in
		// the next result.
		String noticeString = AppUtils.normalizeJson(this.notice);
		Logger.debug("TEST", "notice: " + noticeString);
		
		mNotice = JsonUtils.fromJson(noticeString, TuangouDetailNotice.class);
		return mNotice;
	}
	
	public TuangouTaocan getTuangouTaocan(){
		String taocanString = AppUtils.normalizeJson(this.taocan);
		Logger.debug("TEST", "taocan: " + taocanString);
		
		// Reparses the taocan string on every call and overwrites mTaocan.
		mTaocan = JsonUtils.fromJson(taocanString, TuangouTaocan.class);
		return mTaocan;
	}
	
	/**
	 * Clears and refills the same list on every call, so the result reflects the current tdetail
	 * string.
	 */
	public ArrayList<TuangouDetailPicture> getSawHistories(){
		String sawString = AppUtils.normalizeJson(this.tdetail);
		Logger.debug("TEST", "tdetail: " + sawString);
		
		mSawHistories.clear();
		try {
			// Each array element is read as a string and mapped to a TuangouDetailPicture. If
			// parsing fails, the entries added before the failure remain. Because the list is
			// cleared first, malformed input gives an empty list.
			JSONArray jSonSawString = new JSONArray(sawString);
			for(int i=0; i < jSonSawString.length(); i++){
				
				String sawItemString = jSonSawString.getString(i);
				mSawHistories.add(JsonUtils.fromJson(sawItemString, TuangouDetailPicture.class));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSawHistories;
		
	}
	
}
