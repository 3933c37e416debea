package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (the SDK is not available here).
 * The social platforms the app offers to sign in to.
 */
public enum SHARE_MEDIA {
	SINA, RENREN, QZONE
}
