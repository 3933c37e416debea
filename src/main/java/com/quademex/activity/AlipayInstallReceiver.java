/*
 * Resumes payment once a broadcast names the Alipay client package. It re-submits the activity's
 * pending order, with the amount recomputed from the deal and the user's balance.
 */
package com.quademex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quademex.util.AppUtils;

// 支付宝客户端安装完成后继续支付
class AlipayInstallReceiver extends BroadcastReceiver {
	
	final TYMakesureDealActivity activity;

	AlipayInstallReceiver(TYMakesureDealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data string must match exactly, so broadcasts for any other package are ignored.
		if (TextUtils.equals(intent.getDataString(), "package:com.alipay.android.app")) {
			if (activity.commitDeal != null) {
				// The amount is the deal origin minus the account balance, taken as an absolute
				// value. For example, origin 30.5 and balance 10 give 20.5, and origin 10 with
				// balance 15 gives 5.
				final float money = activity.commitDeal.getOrigin() - activity.application.getUserInfo().getMoney();
				activity.submitPayment(activity.commitDeal.getPay_id(), activity.teamApply.getShort_title(),
						AppUtils.formatMoney(Math.abs(money)));
			} else {
				Toast.makeText(activity, "数据异常", Toast.LENGTH_LONG).show();
			}
		}
	}
};
