package com.quademex.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Overrides only the failure callback; start and completion fall through to the base class SimpleImageLoadingListener.
 */
class ErrorRetryOnlyListener extends SimpleImageLoadingListener {
	final ImageDisplay owner;
	ErrorRetryOnlyListener(ImageDisplay owner){this.owner = owner;}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		FailReason.FailType type = failReason.getType();
        // Only OUT_OF_MEMORY causes the two ImageLoader.getInstance() calls.
        switch (type) {
            case OUT_OF_MEMORY:
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                break;
		default:
                break;
        }
		
	}

}
