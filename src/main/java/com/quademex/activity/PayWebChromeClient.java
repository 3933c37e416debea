/*
 * Logs the URL of each JavaScript alert raised in the pay web view, then leaves the alert to
 * WebChromeClient's default handling.
 */
package com.quademex.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quademex.util.Logger;

class PayWebChromeClient extends WebChromeClient {

   final TYPayWebActivity activity;

   PayWebChromeClient(TYPayWebActivity activity) {
      this.activity = activity;
   }

   @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Logger.info("onJsAlert url: " + url);
      // Returning super's result keeps the platform's own alert behaviour.
      return super.onJsAlert(view, url, message, result);
   }
}
