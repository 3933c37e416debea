package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (the SDK is not available here). A billing
 * stand-in: the API it creates behaves as if WeChat were not installed. isWXAppInstalled
 * answers false, registerApp answers false, and sendReq sends nothing and answers false, so no
 * payment is made and no answer ever comes back.
 */
public class WXAPIFactory {

	/**
	 * context and appId go unused; the SDK uses them to reach WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledApi();
	}

	private static class NotInstalledApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(PayReq req) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}
	}
}
