/*
 * Unlike the reply models, it is built through its constructor, so app code can create channel
 * entries itself. With no setters, key and sign cannot change after construction.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One channel of the server's channel map: the channel key (groupon, score, qtrip, cui) and its
 * sign.
 */
public class ChannelItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String sign;

	public ChannelItem(String key, String sign) {
		this.key = key;
		this.sign = sign;
	}

	public String getKey() {
		return key;
	}

	public String getSign() {
		return sign;
	}
}
