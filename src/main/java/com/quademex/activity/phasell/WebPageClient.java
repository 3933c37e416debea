/*
 * Ends the loading state of a MealPictureActivity page. Both the completion and the failure
 * callback dismiss the activity's shared loadingDialog when it is present, and only a failure also
 * shows a long toast.
 */
package com.quademex.activity.phasell;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Closes the progress dialog of {@link MealPictureActivity} when the page has
 * loaded or failed to load.
 */
class WebPageClient extends WebViewClient {

	final MealPictureActivity activity;

	WebPageClient(MealPictureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The field is not cleared after dismiss, so it stays non-null for any later callback.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, "页面加载出错", Toast.LENGTH_LONG).show();
	}

}
