package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Stand-in for the Umeng social SDK's UMServiceFactory (the SDK is not available here).
 * Hands out a service that is never signed in to any platform: a sign-in (doOauthVerify)
 * reports onStart and then onError; a platform info request reports onStart and then a failure
 * status with no info; a sign-out reports onStart and then a failure status, as there is nothing
 * to sign out of. All answers come at once, on the caller's thread.
 */
public class UMServiceFactory {

	/** The status the stand-in answers with: anything but 200 means the request failed. */
	private static final int NOT_SIGNED_IN = 40000;

	/**
	 * descriptor and type are ignored, where the SDK keys its service on the descriptor; here each
	 * call gives a new service with its own config.
	 */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new NotSignedInService();
	}

	private static class NotSignedInService implements UMSocialService {

		private final SocializeConfig config = new SocializeConfig();

		@Override
		public SocializeConfig getConfig() {
			return config;
		}

		@Override
		public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
			listener.onStart();
			listener.onComplete(NOT_SIGNED_IN, null);
		}

		@Override
		public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
			listener.onStart(platform);
			listener.onError(new SocializeException("signing in to " + platform.name() + " is not available"), platform);
		}

		@Override
		public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
			listener.onStart();
			listener.onComplete(NOT_SIGNED_IN, null);
		}
	}
}
