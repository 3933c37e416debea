/*
 * Image-loading listener for ImageDisplay.displayImage. On an out-of-memory failure it clears
 * ImageLoader's memory and disk caches; its start and completion callbacks do nothing.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ErrorRetryListener extends SimpleImageLoadingListener {
	final ImageDisplay owner;
	ErrorRetryListener(ImageDisplay owner){this.owner = owner;}
	/**
	 * Left empty, so the display options alone decide what the view shows while the image loads.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		FailReason.FailType type = failReason.getType();
        // Only OUT_OF_MEMORY triggers the two calls on ImageLoader.getInstance(); every other fail reason is
        // ignored.
        switch (type) {
            case OUT_OF_MEMORY:
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                break;
		default:
                break;
        }
		
	}

	/**
	 * Also empty; the fade-in and the placeholders come from the options built in
	 * ImageDisplay.displayImage.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}

}
