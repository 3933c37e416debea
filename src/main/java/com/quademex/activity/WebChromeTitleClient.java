/*
 * Chrome client for TYWebViewShowActivity that runs the default handling and then passes each page
 * title the WebView reports to the activity's setTitle2.
 */
package com.quademex.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeTitleClient extends WebChromeClient {
	
	final TYWebViewShowActivity activity; 
	WebChromeTitleClient(TYWebViewShowActivity activity){
		this.activity = activity;
	}
    @Override  
    public void onReceivedTitle(WebView view, String title) {  
        super.onReceivedTitle(view, title);  
        activity.setTitle2(title);
    }  
}
