package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's RequestType (the SDK is not available here).
 * The kind of service asked of UMServiceFactory.
 */
public enum RequestType {
	SOCIAL
}
