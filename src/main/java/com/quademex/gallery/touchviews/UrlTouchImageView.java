/*
 * Stacks the TouchImageView and a large centred ProgressBar in a FrameLayout. The image starts
 * invisible, so only the spinner shows. setUrl passes the image view to Universal Image Loader's
 * shared instance, together with a listener that is given this frame.
 */
package com.quademex.gallery.touchviews;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One gallery page: a TouchImageView that shows the picture at a URL, with a progress spinner in
 * its place until the image loader has fetched it (see UrlTouchImageLoadListener).
 */
public class UrlTouchImageView extends FrameLayout {

	TouchImageView imageView;
	View loadingView;

	public UrlTouchImageView(Context context) {
		super(context);
		imageView = new TouchImageView(context);
		// INVISIBLE rather than GONE keeps the view measured, so it already has a size when the
		// picture arrives.
		imageView.setVisibility(View.INVISIBLE);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setUrl(String imageUrl) {
		// getInstance requires the loader to have been configured before the first page is shown.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, new UrlTouchImageLoadListener(this));
	}
}
