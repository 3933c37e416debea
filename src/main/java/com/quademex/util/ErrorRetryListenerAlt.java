/*
 * Used by ImageDisplay.displayStretchedImage. An out-of-memory failure clears ImageLoader's memory
 * and disk caches, and every other outcome is ignored.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ErrorRetryListenerAlt extends SimpleImageLoadingListener {
	final ImageDisplay owner;
	ErrorRetryListenerAlt(ImageDisplay owner){this.owner = owner;}
	/**
	 * No-op; the showImageOnLoading drawable set in displayStretchedImage stays in view until the
	 * load ends.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		// No new load is started here; after the caches are cleared, the view keeps the
		// showImageOnFail drawable.
		FailReason.FailType type = failReason.getType();
        // OUT_OF_MEMORY runs the two ImageLoader.getInstance() calls; all other reasons are ignored.
        switch (type) {
            case OUT_OF_MEMORY:
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                break;
		default:
			break;
        }
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	
}
