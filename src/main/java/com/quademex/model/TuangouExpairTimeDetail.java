/*
 * Holds one deal's detail record as flat fields. Three of them, notice, taocan and tdetail, carry
 * raw JSON text rather than parsed objects. That text is parsed only when getTuangouDetailNotice,
 * getTuangouTaocan or getSawHistories is called, and every call parses again and logs the raw text
 * under the tag TEST. The parsed results are stored back into mNotice, mTaocan and mSawHistories,
 * so those fields reflect the last getter call, not the last setter call. Every other member is a
 * plain getter/setter pair.
 */
package com.quademex.model;

import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TuangouExpairTimeDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private String team_id;
    private String partner_id;
    private String title;
    private String image;
    private String dishes;
    private String longlat;
    /**
     * The time fields are longs that default to 0 when unset, and this class applies no unit or
     * conversion to them.
     */
    private long expire_time;
    private long end_time;
    private int s_coment;
    private String phone;
    private int now_number;
    private String buyonce;
    private String team_type;
    private String short_title;
    private String address;
    private String minus;
    private String rebates;//返现
    private String channel;
    /**
     * Written only by getTuangouTaocan, which replaces it on each parse; setTaocan changes the
     * text but leaves this field as it was.
     */
    private TuangouTaocan mTaocan;
    /**
     * Written only by getTuangouDetailNotice, on each call; setNotice does not reset it.
     */
    private TuangouDetailNotice mNotice;
    private String notice;
    private String se_notice;
    private String favorite;
    private String taocan;
    
    private String tdetail;
    /**
     * Created once per instance and reused, because getSawHistories clears and refills this same
     * list. A reference a caller kept from an earlier call therefore changes contents on the next
     * call.
     */
    private ArrayList<TuangouDetailPicture> mSawHistories = 
    		new ArrayList<TuangouDetailPicture>();
    
    private long begin_time;
    private String partner_name;
    private int max_number;
    private double market_price;
    private double team_price;
    private String cd_money_ways_id;
    
    public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getRebates() {
		return rebates;
	}

	public void setRebates(String rebates) {
		this.rebates = rebates;
	}

	public String getMinus() {
		return minus;
	}

	public void setMinus(String minus) {
		this.minus = minus;
	}

	public double getMarket_price() {
		return market_price;
	}

	public void setMarket_price(double market_price) {
		this.market_price = market_price;
	}

	public double getTeam_price() {
		return team_price;
	}

	public void setTeam_price(double team_price) {
		this.team_price = team_price;
	}

	public String getTdetail() {
		return tdetail;
	}

	public void setTdetail(String tdetail) {
		this.tdetail = tdetail;
	}

	public long getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(long begin_time) {
		this.begin_time = begin_time;
	}

	public String getPartner_name() {
		return partner_name;
	}

	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}

	public int getMax_number() {
		return max_number;
	}

	public void setMax_number(int max_number) {
		this.max_number = max_number;
	}

	public String getSe_notice() {
		return se_notice;
	}

	public void setSe_notice(String se_notice) {
		this.se_notice = se_notice;
	}

	
	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getPartner_id() {
		return partner_id;
	}

	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDishes() {
		return dishes;
	}

	public void setDishes(String dishes) {
		this.dishes = dishes;
	}

	public String getLonglat() {
		return longlat;
	}

	public void setLonglat(String longlat) {
		this.longlat = longlat;
	}

	public long getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(long expire_time) {
		this.expire_time = expire_time;
	}

	public int getS_coment() {
		return s_coment;
	}

	public void setS_coment(int s_coment) {
		this.s_coment = s_coment;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getNow_number() {
		return now_number;
	}

	public void setNow_number(int now_number) {
		this.now_number = now_number;
	}

	public String getBuyonce() {
		return buyonce;
	}

	public void setBuyonce(String buyonce) {
		this.buyonce = buyonce;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getTeam_type() {
		return team_type;
	}

	public void setTeam_type(String team_type) {
		this.team_type = team_type;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * Parses notice anew on every call, after passing it through AppUtils.nullToEmpty, then logs
	 * the text, stores the result in mNotice and returns it. Whatever JsonUtils.fromJson returns
	 * is handed straight to the caller with no check.
	 */
	public TuangouDetailNotice getTuangouDetailNotice() {
		String mNoticeJson = AppUtils.nullToEmpty(notice);
		Logger.log("TEST", "notice: " + mNoticeJson);
		mNotice = JsonUtils.fromJson(mNoticeJson, TuangouDetailNotice.class);
		return mNotice;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTaocan() {
		return taocan;
	}

	public void setTaocan(String taocan) {
		this.taocan = taocan;
	}
	
	public String getFavorite() {
		return favorite;
    }

	public void setFavorite(String favorite) {
		this.favorite = favorite;
    }

	public String getCd_money_ways_id() {
		return cd_money_ways_id;
	}

	public void setCd_money_ways_id(String cd_money_ways_id) {
		this.cd_money_ways_id = cd_money_ways_id;
	}

	/**
	 * Same steps as getTuangouDetailNotice, applied to taocan and stored in mTaocan. The result is
	 * a TuangouTaocan tree that reaches down to TuangouTaocanSubAll rows.
	 */
	public TuangouTaocan getTuangouTaocan() {
		String taocanJson = AppUtils.nullToEmpty(taocan);
		Logger.log("TEST", "taocan: " + taocanJson);
		mTaocan = JsonUtils.fromJson(taocanJson, TuangouTaocan.class);
		return mTaocan;
	}
	
	/**
	 * Expects tdetail to be a JSON array and builds one TuangouDetailPicture per element, in array
	 * order. For example, a three-element array yields a list of three pictures.
	 */
	public ArrayList<TuangouDetailPicture> getSawHistories() {
		String desJson = AppUtils.nullToEmpty(tdetail);
		Logger.log("TEST", "tdetail: " + desJson);
		// rebuild the list on every call so repeated calls don't duplicate entries
		mSawHistories.clear();
		// If tdetail is not a JSON array, or an element cannot be read with getString, the
		// JSONException is caught and its stack trace printed. The list then holds only the
		// entries added before the failure, so it can come back empty or partial.
		try {
			JSONArray jsonArray = new JSONArray(desJson);
			for(int i=0; i<jsonArray.length(); i++ ){
				
				String tDetailJson = jsonArray.getString(i);
				
				// Each element is parsed on its own, and whatever fromJson returns is added
				// without a check.
				TuangouDetailPicture photo = JsonUtils.fromJson(tDetailJson, TuangouDetailPicture.class);
				mSawHistories.add(photo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSawHistories;
	}

}
