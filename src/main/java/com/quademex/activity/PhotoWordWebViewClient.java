/*
 * Closes the photo-word screen's dialog when a page finishes or fails to load; a failure also
 * shows a fixed error toast.
 */
package com.quademex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PhotoWordWebViewClient extends WebViewClient {
   final TYPhotoWordWebActivity activity;

   PhotoWordWebViewClient(TYPhotoWordWebActivity activity) {
      this.activity = activity;
   }

   @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The dialog may be null, so it is checked before each dismiss.
      if (this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }
   }

   @Override public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (this.activity.dialog != null) {
         this.activity.dialog.dismiss();
      }
      // The toast appears for each reported error, whether or not a dialog was open.
      Toast.makeText(this.activity, "页面加载出错", Toast.LENGTH_LONG).show();
   }
}
