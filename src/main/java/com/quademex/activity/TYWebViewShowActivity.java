/*
 * Opens the address passed in the ShowURL extra in a WebView with JavaScript, zoom and wide
 * viewport enabled. Page and title events go to WebPageClient and WebChromeTitleClient.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;

/**
 * 网页显示界面
 *
 */
public class TYWebViewShowActivity extends TYBaseActivity {
	private WebView webView;
	private String url;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		this.addContentLayout(R.layout.ui_webview_show);
		setTitleRes(R.string.app_name);
		hideRightIcon();
		hideRightMapIcon();
		url = getIntent().getStringExtra("ShowURL");
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeTitleClient(this));
		if(url != null){
			if(!url.startsWith("http")){
				webView.loadUrl("http://" + url);
		    }else{
			    webView.loadUrl(url);
		    }
			// The loading dialog is created only when there is an address to load, and the user
			// can cancel it.
			loadingDialog = AppUtils.createLoadingDialog(this);
			loadingDialog.setCancelable(true);
		}
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	Dialog loadingDialog;

	@Override
	public void onDestroyHook() throws AppException {
		super.onDestroyHook();
		// The dialog is dismissed so it does not outlive the window, then cleared so later
		// callbacks find no dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
