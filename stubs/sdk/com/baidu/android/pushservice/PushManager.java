package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's PushManager (the SDK is not available here).
 * Starting the push service does nothing: no binding is made and no message ever arrives.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
