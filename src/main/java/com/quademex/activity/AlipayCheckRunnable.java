/*
 * Runs the Alipay account-existence check on a worker thread and posts the boolean to the
 * activity's handler as a what=2 message, which PayResultHandler shows as a toast.
 */
package com.quademex.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayCheckRunnable implements Runnable {
	
	final TYMakesureDealActivity activity;

	AlipayCheckRunnable(TYMakesureDealActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity.self);
		// 调用查询接口，获取查询结果
		boolean isExist = alipay.checkAccountIfExist();

		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		activity.handler.sendMessage(msg);
	}
}
