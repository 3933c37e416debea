package com.quademex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Lazily created singleton; all loads go through d_2.a() with per-call option builders.
 */
public class ImageDisplay {
    
    private ImageDisplay() {}
	private static ImageDisplay instance;
	private static class FadeInListener extends com.nostra13.universalimageloader.core.e.d {
        @Override
        public void a(String imageUri, View view, Bitmap loadedImage) {
            fadeInIfFirstLoad(imageUri, view, loadedImage);
        }
    }
    
	
	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized ImageDisplay getInstance() {
        if(instance == null) {
        	instance = new ImageDisplay();
        }
        return instance;
    }
	
	/**
	 * The same drawable goes to all three builder slots. RGB_565 stores 2 bytes per pixel instead
	 * of 4, halving bitmap memory, and drops alpha.
	 */
	public void displayImage(String url,ImageView imageView,int defaultDrawableID){
		c_2 options = new c_2.a_2()
			.a(defaultDrawableID).c(defaultDrawableID).d(defaultDrawableID)
			.a(true).c(true).a(com.nostra13.universalimageloader.core.a.d.EXACTLY).a(Bitmap.Config.RGB_565)
			.a(new com.nostra13.universalimageloader.core.c.b_2(300)).d();
		d_2.a().a(url, imageView, options, new ErrorRetryListener(this));
		
	}
	
	/**
	 * Differs from displayImage by EXACTLY_STRETCHED scaling and a different builder chain;
	 * RGB_565 is kept.
	 */
	public void displayStretchedImage(String url,ImageView imageView,int defaultDrawableID){
		c_2 options = new c_2.a_2()
			.a(defaultDrawableID).c(defaultDrawableID).d(defaultDrawableID)
			.c(true).a(com.nostra13.universalimageloader.core.a.d.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).d();
		d_2.a().a(url, imageView, options,new ErrorRetryListenerAlt(this));
	}
	
	/**
	 * 加载时显示 progress bar
	 */
	public void displayImageWithProgress(String url,ImageView imageView,int defaultDrawableID,int round,ProgressBar progressBar){
		new FadeInListener();
		c_2 options = new c_2.a_2()
			.a(defaultDrawableID).c(defaultDrawableID).d(defaultDrawableID)
			.b(true).c(true).a(new com.nostra13.universalimageloader.core.c.c(round)).d();
		// The bar is shown on start and hidden on completion by the listener; progressBar must be
		// non-null.
		d_2.a().a(url, imageView, options, new ProgressImageListener(this, progressBar));
	}
	
	/**
	 * 拉伸显示图片
	 */
	public void displayImageWithErrorRetry(String url,ImageView imageView,int defaultDrawableID, int round){
		new FadeInListener();
		c_2 options = new c_2.a_2()
			.a(defaultDrawableID).c(defaultDrawableID).d(defaultDrawableID)
			.b(true).c(true).a(com.nostra13.universalimageloader.core.a.d.EXACTLY_STRETCHED)
			.a(new com.nostra13.universalimageloader.core.c.c(round)).d();
		d_2.a().a(url, imageView, options, new ErrorRetryOnlyListener(this));
		
	}
	
	/**
	 * A null bitmap does nothing. The view is cast to ImageView, so any other view type throws
	 * ClassCastException when a bitmap arrives.
	 */
	private static void fadeInIfFirstLoad(String url, View view, Bitmap loadedImage){
		List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(url);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.c.b_2.a(imageView, 500);
				displayedImages.add(url);
			}
		}
	}
}
