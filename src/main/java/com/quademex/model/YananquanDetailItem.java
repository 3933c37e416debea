/*
 * Serializable record for one entry in the data list of YananquanDetailResponse. It holds order,
 * team and partner ids, a short title, channel, mobile, secret, qrcode and score_app strings, and
 * three float amounts. It has no logic beyond getters and setters.
 */
package com.quademex.model;

import java.io.Serializable;

public class YananquanDetailItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private String order_id;
    private String team_id;
    private String partner_id;
    /**
     * Unlike the long expire_time in TuangouExpairTimeDetail, this one is a String kept exactly as
     * received; this class does no conversion to a number or a date.
     */
    private String expire_time;
    private String short_title;
    /**
     * secret and qrcode are stored as plain strings, and both are included when the object is
     * serialized.
     */
    private String secret;
    private String qrcode;
    private String score_app;
    private String channel;
    private String mobile;
    /**
     * origin, credit2 and money are floats that this class never relates to one another; none is
     * computed from or checked against the others.
     */
    private float origin;
    private float credit2;
    private float money;
   
   
    
    public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public float getCredit2() {
		return credit2;
	}

	public void setCredit2(float credit2) {
		this.credit2 = credit2;
	}

	public float getOrigin() {
		return origin;
	}

	public void setOrigin(float origin) {
		this.origin = origin;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getScore_app() {
		return score_app;
	}

	public void setScore_app(String score_app) {
		this.score_app = score_app;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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
    
    
	
}
