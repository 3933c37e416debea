/*
 * Reports each stage of a social-platform authorization in TYMoreShareActivity with a short toast.
 * When authorization completes, it logs the platform name and the returned uid. It then asks the
 * activity to delete the authorization for the media given at construction, not for the platform
 * the callback reports.
 */
package com.quademex.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.quademex.util.Logger;

class OauthVerifyCallback implements SocializeListeners.UMAuthListener {

	final TYMoreShareActivity activity;

	private final SHARE_MEDIA media;

	OauthVerifyCallback(TYMoreShareActivity activity, SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
		String uid = value.getString("uid");
		Logger.verbose(platform.name() + ": " + uid);
		activity.deleteAuthorization(media);
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
	}

}
