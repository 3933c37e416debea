package com.quademex.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.quademex.R;
import com.quademex.exception.AppException;

/**
 * @ClassName TYPayHelpActivity
 * @Description 支付帮助页面
 */
public class TYPayHelpActivity extends TYBaseActivity {
	
private WebView helpWebView;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		
		addContentLayout(R.layout.ui_pay_help_layout);

        hideRightMapIcon();
        hideRightIcon();
        
		setTitleRes(R.string.more_payhelp_title);

		helpWebView = (WebView)findViewById(R.id.pay_help_webview);
		helpWebView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled before loading, so any scripts in the page run.
		helpWebView.loadUrl("file:///android_asset/help.html");
	}

	@Override
	protected void finishPage() {
		finish();
	}
}
