/*
 * On confirm, starts DownloadService with the given URL as its "url" extra, using the owning
 * CheckVersionHandler's activity as context; cancelling does nothing.
 */
package com.quademex.activity;

import android.content.Intent;

import com.quademex.listener.ConfirmCallback;
import com.quademex.service.DownloadService;

class DownloadCallback implements ConfirmCallback {
	private final String url;
	final CheckVersionHandler owner;
	
	DownloadCallback(CheckVersionHandler handler, String newUrl) {
		this.owner = handler;
		this.url = newUrl;
	}
	
	@Override
	public void onConfirm() {
		// With a null URL, confirming starts no service.
		if(url!=null) {
        	Intent intent = new Intent(owner.activity, DownloadService.class);
        	intent.putExtra("url", url);
        	owner.activity.startService(intent);
        }
	}

	@Override
	public void onCancel() {
		// Nothing to do
	}

}
