package com.umeng.socialize.common;

/**
 * Stand-in for the Umeng social SDK's SocializeConstants (the SDK is not available here).
 * Holds the app key the app sets; nothing reads it.
 */
public class SocializeConstants {

	public static String APPKEY;
}
