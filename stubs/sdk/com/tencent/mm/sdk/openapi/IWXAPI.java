package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the SDK is not available here). A billing stand-in:
 * see {@link WXAPIFactory} for how it answers.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean isWXAppInstalled();
}
