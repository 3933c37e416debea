/*
 * Fills in one social platform's account row in TYMoreShareActivity once its user data arrives. On
 * status 200 with data, it shows the screen_name, hides that row's arrow and makes the row
 * unclickable; other statuses are only logged.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.quademex.util.Logger;

import java.util.Map;

class PlatformInfoCallback implements SocializeListeners.UMDataListener {
	
	final TYMoreShareActivity activity;

	private final SHARE_MEDIA media;

	PlatformInfoCallback(TYMoreShareActivity activity, SHARE_MEDIA media) {
		this.activity = activity;
		this.media = media;
	}

	@Override
	public void onStart() {
		Toast.makeText(activity, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
			// screen_name must be present because its value is dereferenced. A media other than
			// SINA, RENREN or QZONE updates no row.
			String showText = info.get("screen_name").toString();
			if (media == SHARE_MEDIA.SINA) {
				activity.sinaName.setText(showText);
				activity.sinaArrow.setVisibility(View.GONE);
				activity.sinaLayout.setClickable(false);
			} else if (media == SHARE_MEDIA.RENREN) {
				activity.renrenName.setText(showText);
				activity.renrenArrow.setVisibility(View.GONE);
				activity.renrenLayout.setClickable(false);
			} else if (media == SHARE_MEDIA.QZONE) {
				activity.qzoneName.setText(showText);
				activity.qzoneArrow.setVisibility(View.GONE);
				activity.qzoneLayout.setClickable(false);
			}
		} else {
			Logger.debugWithTag("TestData", "发生错误：" + status);
		}
	}

}
