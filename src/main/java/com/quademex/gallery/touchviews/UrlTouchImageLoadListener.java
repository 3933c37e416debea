/*
 * Reacts to image-loader callbacks for a UrlTouchImageView. When a load finishes, fails or is
 * cancelled, it shows the image view in MATRIX scale mode and hides the loading view. On failure
 * or cancellation it first sets the empty_photo placeholder.
 */
package com.quademex.gallery.touchviews;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quademex.R;

class UrlTouchImageLoadListener implements ImageLoadingListener {

	final UrlTouchImageView urlTouchImageView;

	UrlTouchImageLoadListener(UrlTouchImageView urlTouchImageView) {
		this.urlTouchImageView = urlTouchImageView;
	}

	/**
	 * Left empty, so the loading view keeps whatever visibility it already has when a load begins.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		urlTouchImageView.imageView.setImageResource(R.drawable.empty_photo);
		urlTouchImageView.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		urlTouchImageView.imageView.setVisibility(View.VISIBLE);
		urlTouchImageView.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The loaded bitmap is not set here; only the scale type and the visibility change.
		urlTouchImageView.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		urlTouchImageView.imageView.setVisibility(View.VISIBLE);
		urlTouchImageView.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		urlTouchImageView.imageView.setImageResource(R.drawable.empty_photo);
		urlTouchImageView.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		urlTouchImageView.imageView.setVisibility(View.VISIBLE);
		urlTouchImageView.loadingView.setVisibility(View.GONE);
	}

}
