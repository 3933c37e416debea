/*
 * Universal Image Loader callback for one photo slot of TYReviewActivity. When loading completes,
 * the bitmap is shown in the captured ImageView and passed to uploadImage with the same position,
 * which ties the load to its upload slot. Failed loads are ignored, so no upload starts for that
 * slot.
 */
package com.quademex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ReviewImageLoadListener extends SimpleImageLoadingListener {
    final TYReviewActivity activity;
    private final ImageView imageView;
    private final int position;

    ReviewImageLoadListener(TYReviewActivity activity, ImageView imageView, int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap goes to the ImageView captured at construction, not to the view argument of
        // the callback.
        this.imageView.setImageBitmap(loadedImage);
        this.activity.uploadImage(loadedImage, this.position);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }
}
