/*
 * Keeps every link in the pay web view inside that view, logging each URL, and stops any page
 * whose connection reports an SSL error.
 */
package com.quademex.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quademex.util.Logger;

class PayWebViewClient extends WebViewClient {

   final TYPayWebActivity activity;

   PayWebViewClient(TYPayWebActivity activity) {
      this.activity = activity;
   }

   @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the URL in the same view and returning true stops the system from handing the link
      // to another app.
      view.loadUrl(url);
      Logger.info("shouldOverrideUrlLoading url: " + url);
      return true;
   }

   @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // cancel() aborts the load on any SSL error, so a page with a certificate problem is not
      // shown.
      handler.cancel();
   }
}
