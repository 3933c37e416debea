/*
 * Turns the server reply for a WeChat payment order into a PayReq and sends it through the
 * activity's WeChat API; both outcomes dismiss the loading dialog. On state "1000", the request is
 * filled from the returned item plus a fresh nonce and timestamp from the activity. It is then
 * signed by the activity's sign() over six fields and dispatched. A server err_info is toasted
 * with a prefix; other parsed replies show a load failure, and unparsable ones show the network
 * error.
 */
package com.quademex.activity;

import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ApplyWeixinPaymentItem;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class WeixinPayHandler extends AsyncHttpResponseHandler {
	
	final TYMakesureDealActivity activity;

	WeixinPayHandler(TYMakesureDealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String response) {
		super.onSuccess(statusCode, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		Logger.verbose("Reduce response: " + response);
		if (response != null) {
			final GenericResponse<ApplyWeixinPaymentItem> w = (GenericResponse<ApplyWeixinPaymentItem>) JsonUtils.fromJson(
					response, new WeixinPaymentItemTypeToken(this).getType());
			Log.i("微信支付返回参数", "" + w);
			if (w != null) {
				if ("1000".equals(w.getState())) {
					final ApplyWeixinPaymentItem item = w.getData();
					PayReq req = new PayReq();
					String prepayid = item.getPackageValue();
					req.appId = "YOUR_WEIXIN_APP_ID";
					req.partnerId = "YOUR_WEIXIN_PARTNER_ID";
					// 服务端返回形如 "prepay_id=xxx"，取等号后的部分
					if(prepayid!=null && prepayid.indexOf("=")!=-1){
						// Only the second piece after splitting is kept. For example,
						// "prepay_id=wx123" yields "wx123", while "a=b=c" yields "b".
						req.prepayId = prepayid.split("=")[1];
					} else {
						req.prepayId = null;
					}
					req.packageValue = "Sign = WXPay";
					req.nonceStr = activity.createNonceStr();
					req.timeStamp = String.valueOf(activity.createTimeStamp());
					// The values are read back from req, so every req field must be set before
					// this list is built. Keys are lowercase and listed in alphabetical order.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
					req.sign = activity.sign(signParams);

					// Logs the locally computed signature next to the server's paySign for
					// comparison; only the local one is sent.
					Log.i("QQTencent", "l:" + req.sign);
					Log.i("QQTencent", "r:" + item.getPaySign());
					Toast.makeText(activity, "发起微信支付", Toast.LENGTH_SHORT).show();
					// The app is registered with the WeChat API right before sendReq, so the
					// request goes out under that app id.
					activity.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
					activity.wxApi.sendReq(req);
				} else if (w.getErr_info() != null) {
					Toast.makeText(activity, "服务端返回：" + w.getErr_info(), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(activity, "载入微信支付失败", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable e, String response) {
		super.onFailure(e, response);
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		e.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT)
				.show();
	}

}
