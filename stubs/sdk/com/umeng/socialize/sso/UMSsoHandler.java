package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng social SDK's UMSsoHandler (the SDK is not available here).
 * The handler a platform's single-sign-on result would be passed to; the stand-in service has
 * none.
 */
public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
