/*
 * Listener for a social-platform deauthorization in TYMoreShareActivity. It shows a short toast
 * when the request starts and another when it completes.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class DeleteOauthCallback implements SocializeListeners.SocializeClientListener {
	
	final TYMoreShareActivity activity;

	DeleteOauthCallback(TYMoreShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		Toast.makeText(activity, "正在注销", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
	}

}
