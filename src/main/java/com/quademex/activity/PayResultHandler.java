/*
 * Main-thread handler for the messages posted by the Alipay runnables. what=1 carries the raw pay
 * result: it is parsed with Result, the loading indicator is hidden, the pay id is synced to the
 * server, and the status picks the outcome. what=2 carries the account-exists boolean, which is
 * only shown as a toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quademex.alipay2.Result;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.UserInfo;
import com.quademex.util.Logger;

class PayResultHandler extends Handler {
	
	final TYMakesureDealActivity activity;

	PayResultHandler(TYMakesureDealActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			Result rlt = new Result((String) msg.obj);
			final String status = rlt.resultStatus;
			activity.hideLoading();
			Logger.debug(status);
			
			// Any exception in this block, such as one from a null commitDeal, is only logged, so
			// no toast or navigation follows.
			try {
				// 与服务器同步支付结果
				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(activity.application.getCookieStore());
				client.get(activity, "http://www.groupbuy.example/app/api/censorapply.php?xa=tyapp",
						RequestParamsHelper.getSynPaymentStatusParams(activity.commitDeal.getPay_id()),
						"application/x-www-form-urlencoded", new AsyncPaymentStatusHandler(this));

				// The sync request goes out before the status is checked, so it is sent whatever
				// the outcome. "9000" zeroes the cached balance and opens TYPaySuccessActivity
				// with the deal; "8000" closes the screen; any other status leaves the screen
				// open.
				if (TextUtils.equals(status, "9000")) {
					Toast.makeText(activity.self, "支付成功", Toast.LENGTH_SHORT).show();
					UserInfo userInfo = activity.application.getUserInfo();
					if (userInfo != null) {
						userInfo.setMoney(0);
						activity.application.setUserInfo(userInfo);
					}
					Intent intent = new Intent(activity, TYPaySuccessActivity.class);
					intent.putExtra("CommitDeal", activity.commitDeal);
					intent.putExtra("TeamApply", activity.teamApply);
					activity.startActivity(intent);
					activity.finish();
				} else if (TextUtils.equals(status, "8000")) {
					Toast.makeText(activity.self, "支付结果确认中", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else {
					Toast.makeText(activity.self, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Logger.debug(String.valueOf(e));
			}
		}
			break;
		case 2: {
			Toast.makeText(activity.self, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
		}
			break;
		}
	}
}
