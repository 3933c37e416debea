/*
 * Confirms an order and collects payment for it. initialize reads the deal and order from the
 * intent, closing at once if either one or the user is missing. It then fills the summary and
 * preselects balance or Alipay by comparing the balance with the total. onClick dispatches on the
 * channel and the checked radio button to one pay method. Balance, coin and WeChat payments send a
 * server request whose response handler continues the flow, while Alipay builds and signs an order
 * string and pays on a worker thread.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quademex.R;
import com.quademex.alipay2.SignUtils;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.config.AppConstants;
import com.quademex.exception.AppException;
import com.quademex.model.CommitDeal;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.NameValuePair;

/**
 * 确认订单并支付: shows the order placed (deal, quantity, total) with the user's balance or coins,
 * and pays it the way the user chooses: from the account balance (the rest, if any, with the
 * Alipay client), with the Alipay client, with WeChat, or on the web pay page
 * ({@link TYPayWebActivity}); an order of the coin channel ("score") is paid with coins.
 * Started with the extras "TeamApply", "CommitDeal" and, for travel deals, "goTtime".
 */
public class TYMakesureDealActivity extends TYBaseActivity implements View.OnClickListener {

	// 支付宝商户信息（占位，由商户填写）
	private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER_ID";
	private static final String ALIPAY_RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	// 微信支付商户信息（占位，由商户填写）
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIXIN_API_KEY = "YOUR_WEIXIN_API_KEY";
	/**
	 * Sent as the pay type in the prepay request that payWithWeixin makes.
	 */
	private static final String WEIXIN_PAY_ACT = "weixin";

	/** The broadcast that reports a WeChat payment result back to this screen. */
	static final String ACTION_PAY_RESULT = "com.quademex.action.PAY_RESULT";

	/**
	 * A field initializer, so the handler exists even when initialize returns early.
	 */
	Handler handler = new PayResultHandler(this);

	/**
	 * Both are set from intent extras in initialize; every pay path reads the order's id, pay_id,
	 * origin and channel.
	 */
	CommitDeal commitDeal;
	TeamApplyItem teamApply;
	/**
	 * Only the first element is shown, and only when the array is non-empty.
	 */
	private String[] goTime;

	/**
	 * Created by the first showLoading and reused after that; hideLoading does nothing before
	 * then.
	 */
	Dialog loadingDialog;
	IWXAPI wxApi;

	private RadioGroup payGroup;

	/**
	 * Both receivers stay null when initialize returns early, which is why onResume and onPause
	 * check alipayInstallReceiver before touching them.
	 */
	private AlipayInstallReceiver alipayInstallReceiver;
	private PayResultReceiver payResultReceiver;

	/**
	 * Receives the result of a WeChat payment and has the server synchronise the payment status.
	 */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("Pay result: " + intent.getExtras());
			// Asks the server for the status of the order's pay_id, with the application's cookie
			// store so the request carries the login session.
			AsyncHttpClient client = new AsyncHttpClient();
			client.setCookieStore(application.getCookieStore());
			client.get(TYMakesureDealActivity.this, AppConstants.CENSOR_URL,
					RequestParamsHelper.getSynPaymentStatusParams(commitDeal.getPay_id()),
					AppConstants.FORM_CONTENT_TYPE, new AsyncPaymentStatusHandlerForHolder(this));
		}
	}

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_makesure_deal_layout);
		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.mine_pay_title);

		teamApply = (TeamApplyItem) getIntent().getSerializableExtra("TeamApply");
		commitDeal = (CommitDeal) getIntent().getSerializableExtra("CommitDeal");
		goTime = getIntent().getStringArrayExtra("goTtime");
		UserInfo user = application.getUserInfo();
		// Without these three values the screen cannot work, so it closes before any view, API
		// object or receiver is set up.
		if (teamApply == null || commitDeal == null || user == null) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		wxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
		alipayInstallReceiver = new AlipayInstallReceiver(this);
		payResultReceiver = new PayResultReceiver();

		((TextView) findViewById(R.id.makesure_deal_title)).setText(teamApply.getShort_title());
		((TextView) findViewById(R.id.makesure_deal_count)).setText(String.valueOf(commitDeal.getQuantity()));
		if (goTime != null && goTime.length > 0) {
			((LinearLayout) findViewById(R.id.makesure_deal_gotime_ll)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.makesure_deal_gotime)).setText(goTime[0]);
		}
		TextView totalText = (TextView) findViewById(R.id.makesure_deal_total);
		TextView totalUnitText = (TextView) findViewById(R.id.makesure_deal_total_unit);
		TextView balanceText = (TextView) findViewById(R.id.makesure_deal_balance);
		payGroup = (RadioGroup) findViewById(R.id.makesure_pay_group);
		findViewById(R.id.makesure_pay_button).setOnClickListener(this);

		// Coin orders show the total rounded to whole coins, so 12.6 shows as 13. The pay choice
		// is hidden because onClick always pays these orders with coins.
		if ("score".equals(commitDeal.getChannel())) {
			// 团金币商品只能用团金币支付
			totalText.setText(String.valueOf(Math.round(commitDeal.getOrigin())));
			totalUnitText.setText(getString(R.string.coinyuan));
			balanceText.setText("您共有" + user.getScore() + "枚团金币");
			payGroup.setVisibility(View.GONE);
		} else {
			totalText.setText(AppUtils.formatPrice(commitDeal.getOrigin()));
			totalUnitText.setText(getString(R.string.yuan));
			balanceText.setText("账户余额：" + AppUtils.formatPrice(user.getMoney()) + getString(R.string.yuan));
			// Balance is preselected only when it covers the total. With money 50.00 and origin
			// 49.90, balance is checked; with money 40.00, Alipay is checked.
			if (user.getMoney() >= commitDeal.getOrigin()) {
				payGroup.check(R.id.makesure_pay_balance);
			} else {
				payGroup.check(R.id.makesure_pay_alipay);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (alipayInstallReceiver != null) {
			IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			installFilter.addDataScheme("package");
			registerReceiver(alipayInstallReceiver, installFilter);
			IntentFilter resultFilter = new IntentFilter(ACTION_PAY_RESULT);
			// From API 33 a receiver can declare whether it is exported; RECEIVER_NOT_EXPORTED
			// keeps other apps from delivering the pay result broadcast.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(payResultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(payResultReceiver, resultFilter);
			}
		}
	}

	@Override
	protected void onPause() {
		// Mirrors onResume, which registers only when the receivers exist; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		if (alipayInstallReceiver != null) {
			unregisterReceiver(alipayInstallReceiver);
			unregisterReceiver(payResultReceiver);
		}
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.makesure_pay_button:
			UserInfo user = application.getUserInfo();
			// The coin channel is tested before the radio group, which is hidden for it, so its
			// checked button is never read for coin orders.
			if ("score".equals(commitDeal.getChannel())) {
				payWithCoins(user);
				break;
			}
			switch (payGroup.getCheckedRadioButtonId()) {
			case R.id.makesure_pay_balance:
				payWithBalance(user);
				break;
			case R.id.makesure_pay_alipay:
				// Alipay is asked for the full total, formatted by formatMoney, with the order's
				// pay_id as the trade number.
				submitPayment(commitDeal.getPay_id(), teamApply.getShort_title(),
						AppUtils.formatMoney(commitDeal.getOrigin()));
				break;
			case R.id.makesure_pay_weixin:
				payWithWeixin(user);
				break;
			case R.id.makesure_pay_web:
				// An order the balance covers is paid from it; the page asks only what it does not cover.
				if (user.getMoney() >= commitDeal.getOrigin()) {
					payWithBalance(user);
					break;
				}
				Intent intent = new Intent(this, TYPayWebActivity.class);
				intent.putExtra("CommitDeal", commitDeal);
				intent.putExtra("isAlipay", true);
				intent.putExtra("TeamApply", teamApply);
				startActivity(intent);
				break;
			// Reached when no button is checked, because getCheckedRadioButtonId then returns -1.
			default:
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
	}

	/**
	 * 余额支付: the whole order from the balance when it is enough; otherwise the balance pays a
	 * part and the Alipay client the rest.
	 */
	private void payWithBalance(UserInfo user) {
		final float money = user.getMoney();
		final float origin = commitDeal.getOrigin();
		// There are three cases. If the balance covers the total, one request charges it. If it
		// covers only part, a check request goes out with the remainder. If it is zero or less,
		// nothing is sent.
		if (money >= origin) {
			showLoading();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setCookieStore(application.getCookieStore());
			client.get(this, AppConstants.PAY_URL,
					RequestParamsHelper.getReduceSelfMoneyParams(user.getId(), commitDeal.getId()),
					AppConstants.FORM_CONTENT_TYPE, new ReduceResponseHandler(this));
		} else if (money > 0) {
			showLoading();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setCookieStore(application.getCookieStore());
			// For money 30.00 and origin 45.50, ReduceWithAmountHandler receives formatMoney(15.5)
			// as the part the balance leaves unpaid.
			client.get(this, AppConstants.PAY_URL,
					RequestParamsHelper.getCheckupPaymentParams(user.getId(), commitDeal.getId()),
					AppConstants.FORM_CONTENT_TYPE,
					new ReduceWithAmountHandler(this, AppUtils.formatMoney(origin - money)));
		} else {
			Toast.makeText(this, "账户余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
		}
	}

	/** 团金币支付 */
	private void payWithCoins(UserInfo user) {
		// Nothing is checked here; the server answers whether enough coins are left, and
		// ReduceScoreHandler receives that answer.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(application.getCookieStore());
		client.get(this, AppConstants.PAY_URL,
				RequestParamsHelper.getCoinPaymentParams(user.getId(), commitDeal.getId()),
				AppConstants.FORM_CONTENT_TYPE, new ReduceScoreHandler(this));
	}

	/** 微信支付: asks the server for a prepay order, then WeixinPayHandler starts WeChat. */
	private void payWithWeixin(UserInfo user) {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(application.getCookieStore());
		// The amount is the full total formatted by formatMoney, and the pay type is
		// WEIXIN_PAY_ACT.
		client.get(this, AppConstants.PAY_URL,
				RequestParamsHelper.getApplyPaymentParams(user.getId(), commitDeal.getId(),
						AppUtils.formatMoney(commitDeal.getOrigin()), WEIXIN_PAY_ACT),
				AppConstants.FORM_CONTENT_TYPE, new WeixinPayHandler(this));
	}

	/**
	 * 支付宝客户端支付: builds the order, signs it with the merchant's RSA key and lets the Alipay
	 * client pay it; PayResultHandler receives the result.
	 */
	void submitPayment(String payId, String subject, String amount) {
		String orderInfo = getOrderInfo(payId, subject, amount);
		// The signature covers exactly the unsigned order string, so the string must not change
		// after this line.
		String sign = SignUtils.sign(orderInfo, ALIPAY_RSA_PRIVATE);
		try {
			// A null signature becomes an empty string, so the pay string is still built. The
			// signature is URL-encoded because it is appended as a quoted parameter value.
			sign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Result: the order string followed by &sign="…"&sign_type="RSA".
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		showLoading();
		// The pay call runs off the main thread so the screen does not freeze while it waits; the
		// dialog shown above stays up meanwhile.
		new Thread(new AlipayPayRunnable(this, payInfo)).start();
	}

	/**
	 * Builds key="value" pairs joined with & in a fixed order. The body repeats the subject,
	 * CENSOR_URL is the notify address, and it_b_pay allows 30 minutes for payment.
	 */
	private String getOrderInfo(String payId, String subject, String amount) {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("partner=\"").append(ALIPAY_PARTNER).append("\"");
		orderInfo.append("&seller_id=\"").append(ALIPAY_SELLER).append("\"");
		orderInfo.append("&out_trade_no=\"").append(payId).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(subject).append("\"");
		orderInfo.append("&total_fee=\"").append(amount).append("\"");
		orderInfo.append("&notify_url=\"").append(AppConstants.CENSOR_URL).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		orderInfo.append("&it_b_pay=\"30m\"");
		return orderInfo.toString();
	}

	/**
	 * On first use the dialog comes from AppUtils.createLoadingDialog; later calls show the stored
	 * dialog again after hideLoading has dismissed it.
	 */
	private void showLoading() {
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.createLoadingDialog(this);
		}
	}

	void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** A random string for the WeChat pay request. */
	String createNonceStr() {
		// MD5 of a random number from 0 to 9999, giving 32 lowercase hex characters.
		return md5(String.valueOf(new Random().nextInt(10000)));
	}

	/** The WeChat pay request's time stamp, in seconds. */
	long createTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Signs the WeChat pay request: the parameters as name=value joined with "&", then
	 * "key=" and the merchant key, MD5 in upper case.
	 */
	String sign(List<NameValuePair> params) {
		// Parameters are joined in the list's own order without sorting, so the caller fixes the
		// order. For example, [(a,1),(b,2)] gives "a=1&b=2&key=" plus the key before hashing.
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			sb.append(param.getName()).append('=').append(param.getValue()).append('&');
		}
		sb.append("key=").append(WEIXIN_API_KEY);
		return md5(sb.toString()).toUpperCase(Locale.US);
	}

	private String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns each signed byte into 0–255 so %02x prints exactly two
				// digits; byte -1 prints as ff.
				hex.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if MD5 or UTF-8 is missing from the platform; Java requires both to be
		// present.
		return null;
	}
}
