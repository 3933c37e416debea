/*
 * Plain serializable holder for one user's account data, with no logic beyond getters and setters.
 * The core fields are id, username, mobile, email, money, password, score and newbie. Further
 * counters sit in a nested UserMoreInfo, which is null until setUserMoreInfo is called. The
 * remaining fields come in *_name and *_value pairs, so a label and its value are stored
 * separately and nothing in the class keeps a pair in step.
 */
package com.quademex.model;

import java.io.Serializable;

public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String mobile;
	private String email;
	/**
	 * money is a float, so amounts are held in binary floating point. For example, 0.1f is stored
	 * only approximately, and sums of such values can drift by small fractions.
	 */
	private float money;
	private String password;
	/**
	 * A primitive int that defaults to 0, unlike UserMoreInfo.score, which is an Integer and can
	 * be null.
	 */
	private int score;
	/**
	 * getUserMoreInfo returns this same object, so changes made through it show up in this
	 * UserInfo and in its serialized form.
	 */
	private UserMoreInfo userMoreInfo;
	/**
	 * Kept as a String; the class gives newbie no fixed set of values.
	 */
	private String newbie;
	
	private String partner_name;//商户名
	/**
	 * Each *_value field pairs with the *_name field declared beside it. Setting one never changes
	 * the other, so callers must set both.
	 */
	private String partner_value;
	private String payee_name;//收款人
	private String payee_value;
	
	private String accounting_mobile_name;//财务电话
	private String accounting_mobile_value;
	private String teller_name;//出纳
	private String teller_value;
	
	private String teller_mobile_name;//出纳电话
	private String teller_mobile_value;
	private String bank_no_name;//银行账号
	private String bank_no_value;
	
	private String bank_name;//开户行
	private String bank_value;
	private String bank_account_name;//开户行所在地
	private String bank_account_value;
	
	private String service_phone_name;
	private String service_phone_value;//服务电话
	
	public String getNewbie() {
		return newbie;
	}
	public void setNewbie(String newbie) {
		this.newbie = newbie;
	}
	
	public String getPartner_name() {
		return partner_name;
	}
	public void setPartner_name(String partner_name) {
		this.partner_name = partner_name;
	}
	public String getPartner_value() {
		return partner_value;
	}
	public void setPartner_value(String partner_value) {
		this.partner_value = partner_value;
	}
	public String getPayee_name() {
		return payee_name;
	}
	public void setPayee_name(String payee_name) {
		this.payee_name = payee_name;
	}
	public String getPayee_value() {
		return payee_value;
	}
	public void setPayee_value(String payee_value) {
		this.payee_value = payee_value;
	}
	public String getAccounting_mobile_name() {
		return accounting_mobile_name;
	}
	public void setAccounting_mobile_name(String accounting_mobile_name) {
		this.accounting_mobile_name = accounting_mobile_name;
	}
	public String getAccounting_mobile_value() {
		return accounting_mobile_value;
	}
	public void setAccounting_mobile_value(String accounting_mobile_value) {
		this.accounting_mobile_value = accounting_mobile_value;
	}
	public String getTeller_name() {
		return teller_name;
	}
	public void setTeller_name(String teller_name) {
		this.teller_name = teller_name;
	}
	public String getTeller_value() {
		return teller_value;
	}
	public void setTeller_value(String teller_value) {
		this.teller_value = teller_value;
	}
	public String getTeller_mobile_name() {
		return teller_mobile_name;
	}
	public void setTeller_mobile_name(String teller_mobile_name) {
		this.teller_mobile_name = teller_mobile_name;
	}
	public String getTeller_mobile_value() {
		return teller_mobile_value;
	}
	public void setTeller_mobile_value(String teller_mobile_value) {
		this.teller_mobile_value = teller_mobile_value;
	}
	public String getBank_no_name() {
		return bank_no_name;
	}
	public void setBank_no_name(String bank_no_name) {
		this.bank_no_name = bank_no_name;
	}
	public String getBank_no_value() {
		return bank_no_value;
	}
	public void setBank_no_value(String bank_no_value) {
		this.bank_no_value = bank_no_value;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_value() {
		return bank_value;
	}
	public void setBank_value(String bank_value) {
		this.bank_value = bank_value;
	}
	
	public String getBank_account_name() {
		return bank_account_name;
	}
	public void setBank_account_name(String bank_account_name) {
		this.bank_account_name = bank_account_name;
	}
	public String getBank_account_value() {
		return bank_account_value;
	}
	public void setBank_account_value(String bank_account_value) {
		this.bank_account_value = bank_account_value;
	}
	public String getService_phone_name() {
		return service_phone_name;
	}
	public void setService_phone_name(String service_phone_name) {
		this.service_phone_name = service_phone_name;
	}
	public String getService_phone_value() {
		return service_phone_value;
	}
	public void setService_phone_value(String service_phone_value) {
		this.service_phone_value = service_phone_value;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Returns the stored string exactly as held. The class applies no hashing or masking, and
	 * because the field is not transient it is included when the object is serialized.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public UserMoreInfo getUserMoreInfo() {
		return userMoreInfo;
	}
	public void setUserMoreInfo(UserMoreInfo userMoreInfo) {
		this.userMoreInfo = userMoreInfo;
	}
}
