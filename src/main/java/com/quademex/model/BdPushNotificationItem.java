/*
 * Both ids are strings with getters only, so they are set when the reply is read and app code
 * cannot change them; serialVersionUID is fixed at 1.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * Push service binding (user id and channel id) kept in the response cache.
 */
public class BdPushNotificationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bdUserId;
	private String bdChannelId;

	public String getBdUserId() {
		return bdUserId;
	}

	public String getBdChannelId() {
		return bdChannelId;
	}
}
