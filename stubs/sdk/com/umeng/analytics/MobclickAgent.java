package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the SDK is not available here).
 * Every call does nothing: no usage data is collected or sent.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onResume(Context context, String appKey, String channel) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
