/*
 * Opens a web payment page for an order. It builds the payment URL from the user id, order id and
 * amount due, picking one of two templates by the "isAlipay" extra (true when absent). It copies
 * the server session cookie into the WebView's cookie store, then loads the page. The page can
 * call onPayCallback through the JavaScript bridge, which opens the success screen with the same
 * order and deal extras this screen received.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.model.CommitDeal;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import org.apache.http.cookie.Cookie;

public class TYPayWebActivity extends TYBaseActivity {

	private CommitDeal commitDeal;

	private TeamApplyItem teamApply;
	
	/**
	 * Chooses ALIPAY_URL_TEMPLATE when true and YEEPAY_URL_TEMPLATE when false.
	 */
	private boolean isAlipay;
	
	private WebView webView;

	/**
	 * The placeholders are filled in order with the user id, order id and amount.
	 */
	private static final String ALIPAY_URL_TEMPLATE = "http://www.groupbuy.example/app/api/payapply.php?act=alipay_wap&xa=tyapp&userid=%s&orderid=%s&total_fee=%s";
	private static final String YEEPAY_URL_TEMPLATE = "http://www.groupbuy.example/app/api/payapply.php?act=yeepay_wap&xa=tyapp&userid=%s&orderid=%s&total_fee=%s";

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_webpay_layout);

		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.mine_pay_title);

		commitDeal = (CommitDeal) getIntent().getSerializableExtra(
				"CommitDeal");
		isAlipay = getIntent().getBooleanExtra("isAlipay", true);

		teamApply = (TeamApplyItem) getIntent().getSerializableExtra(
				"TeamApply");
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Page scripts reach this activity under the name JavaScriptAndroidInterface;
		// onPayCallback carries the annotation that makes it callable.
		webView.addJavascriptInterface(this, "JavaScriptAndroidInterface");
		
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		
		// Nothing is loaded when no order was passed; a logged-in session user is assumed.
		if (commitDeal != null) {
			String orderId = commitDeal.getId();
			String userId = AppSession.getUserInfo().getId();
			// The amount due is the order total minus the user's balance: origin 100 and money 30
			// give formatNumber(70).
			String amount = AppUtils.formatNumber(commitDeal.getOrigin() - AppSession.getUserInfo().getMoney());
			String payUrl;
			if(isAlipay) {
				payUrl = String.format(ALIPAY_URL_TEMPLATE, userId, orderId, amount);
			}else {
				payUrl = String.format(YEEPAY_URL_TEMPLATE, userId, orderId, amount);
			}
			
			String cookieStr = null;
			// Only cookies whose name contains "PHP" are copied; if several match, the last one
			// wins.
			for (Cookie cookie : AppSession.getCookieStore().getCookies()) {
				if (cookie.getName().contains("PHP")) {
					StringBuilder cookiestrBuilder = new StringBuilder(
							cookie.getName());
					cookiestrBuilder.append("=").append(cookie.getValue());
					cookiestrBuilder.append("; domain=").append(
							cookie.getDomain());
					cookieStr = cookiestrBuilder.toString();
				}
			}
			// The cookie is set before loadUrl so the first page request already carries the
			// session.
			if (cookieStr != null) {
				setCookie(payUrl, cookieStr);
			}
			Logger.log("pay url = " + payUrl);
			webView.loadUrl(payUrl);

		}
	}
	
	@Override
	protected void finishPage() {
		finish();
	}

	/**
	 * createInstance must run before CookieSyncManager.getInstance, and sync flushes the cookie so
	 * the WebView sees it.
	 */
	private void setCookie(String url, String cookieString) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Logger.log("cookie string set for pay url");
		cookieManager.setCookie(url, cookieString);
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * JS callback
	 * 接收第三方支付结果
	 */
	@JavascriptInterface
	public void onPayCallback(String result) {
		// The result is only logged; every call starts the success screen. Bridge calls arrive on
		// a WebView background thread, not the UI thread.
		Logger.log("Call back: " + result);
		Intent intent = new Intent(TYPayWebActivity.this,
				TYPaySuccessActivity.class);
		intent.putExtra("CommitDeal", commitDeal);
		intent.putExtra("TeamApply", teamApply);
		startActivity(intent);
	}

}
