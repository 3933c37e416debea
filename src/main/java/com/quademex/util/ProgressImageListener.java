/*
 * Image-loading listener for ImageDisplay.displayImageWithProgress. It makes the given progress
 * bar visible when a load starts and removes it from layout with GONE on completion. On an
 * out-of-memory failure it clears ImageLoader's memory and disk caches.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressImageListener extends SimpleImageLoadingListener {
	final ImageDisplay owner;
	private final ProgressBar progressBar;
	/**
	 * pgbar must be non-null, because the start and completion callbacks call setVisibility on it
	 * without a check.
	 */
	ProgressImageListener(ImageDisplay owner,ProgressBar pgbar){this.owner = owner;progressBar=pgbar;}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	    progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		FailReason.FailType type = failReason.getType();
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
		progressBar.setVisibility(View.GONE);
	}

}
