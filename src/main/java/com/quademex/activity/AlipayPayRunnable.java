/*
 * Runs the blocking Alipay pay call for one order string on a worker thread. It hands the raw
 * result string to the activity's handler as a what=1 message.
 */
package com.quademex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

	final TYMakesureDealActivity activity;

	private final String orderInfo;

	AlipayPayRunnable(TYMakesureDealActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity.self);
		// 调用pay方法，得到支付状态
		String result = alipay.pay(orderInfo);

		// PayResultHandler parses what=1 as a pay result, so this number must match its switch
		// case.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
