/*
 * Shows remote images in ImageViews through Universal Image Loader, with one method per display
 * style. Each method builds DisplayImageOptions that use the caller's drawable for the loading,
 * empty-URI and failure states. It then starts an asynchronous load with a listener from this
 * package that clears the loader's caches on an out-of-memory failure. The methods differ in
 * scaling, caching, corner rounding and whether they drive a progress bar. ImageLoader must
 * already be initialised with a configuration, as the library requires before displayImage.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Lazily created singleton; all loads go through ImageLoader.getInstance() with per-call option builders.
 */
public class ImageDisplay {
    
    private ImageDisplay() {}
	private static ImageDisplay instance;
	/**
	 * On completion, hands the loaded image to fadeInIfFirstLoad.
	 */
	private static class FadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            fadeInIfFirstLoad(imageUri, view, loadedImage);
        }
    }
    
	
	/**
	 * Synchronized so that two threads making the first call still share a single instance.
	 */
	public static synchronized ImageDisplay getInstance() {
        if(instance == null) {
        	instance = new ImageDisplay();
        }
        return instance;
    }
	
	/**
	 * Uses exact-size scaling and RGB_565 at two bytes per pixel instead of four. Caching is on
	 * disk only, the view is cleared before loading, and the image fades in over 300 ms.
	 */
	public void displayImage(String url,ImageView imageView,int defaultDrawableID){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(defaultDrawableID).showImageForEmptyUri(defaultDrawableID).showImageOnFail(defaultDrawableID)
			.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new ErrorRetryListener(this));
		
	}
	
	/**
	 * Stretches the image to the view's size and keeps RGB_565 and disk-only caching. It sets no
	 * displayer, so the image gets no fade and no rounding.
	 */
	public void displayStretchedImage(String url,ImageView imageView,int defaultDrawableID){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(defaultDrawableID).showImageForEmptyUri(defaultDrawableID).showImageOnFail(defaultDrawableID)
			.cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options,new ErrorRetryListenerAlt(this));
	}
	
	/**
	 * 加载时显示 progress bar
	 */
	public void displayImageWithProgress(String url,ImageView imageView,int defaultDrawableID,int round,ProgressBar progressBar){
		new FadeInListener();
		// Uses memory and disk caching with corners rounded to round pixels. progressBar must be
		// non-null, because the listener shows it on start and hides it on completion.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(defaultDrawableID).showImageForEmptyUri(defaultDrawableID).showImageOnFail(defaultDrawableID)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(round)).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new ProgressImageListener(this, progressBar));
	}
	
	/**
	 * 拉伸显示图片
	 */
	public void displayImageWithErrorRetry(String url,ImageView imageView,int defaultDrawableID, int round){
		new FadeInListener();
		// Like displayImageWithProgress but without the bar, and stretched to the view's size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(defaultDrawableID).showImageForEmptyUri(defaultDrawableID).showImageOnFail(defaultDrawableID)
			.cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(round)).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new ErrorRetryOnlyListener(this));
		
	}
	
	private static void fadeInIfFirstLoad(String url, View view, Bitmap loadedImage){
		List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		if (loadedImage != null) {
			// view must be an ImageView, or this cast throws ClassCastException.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(url);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(url);
			}
		}
	}
}
