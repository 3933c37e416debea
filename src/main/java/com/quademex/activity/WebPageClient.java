/*
 * Page client for TYWebViewShowActivity that closes the activity's loading dialog when a page
 * finishes or a load error is reported, so a failed load does not leave it showing. Both paths run
 * the default handling first and skip the dismiss when no dialog exists.
 */
package com.quademex.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient{
		
	    final TYWebViewShowActivity activity;
	    
		WebPageClient(TYWebViewShowActivity activity){
			this.activity = activity;
		}
		@Override  
        public void onPageFinished(WebView view, String url) {  
            super.onPageFinished(view, url);  
            if( activity.loadingDialog != null ){
            	activity.loadingDialog.dismiss();
             }  
        }  
        @Override  
        public void onReceivedError(WebView view, int errorCode,  
                String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);  
            if( activity.loadingDialog != null ){
            	activity.loadingDialog.dismiss();
             }  
        }
	}
