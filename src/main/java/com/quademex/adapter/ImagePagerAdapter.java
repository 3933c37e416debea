/*
 * Backs a ViewPager of ad pictures. setImageUrls swaps in a new URL list and forces every page to
 * be rebuilt. instantiateItem makes one ImageView per position and starts an asynchronous
 * Universal Image Loader load into it, and destroyItem removes that view again. Each page's view
 * is also the key object returned to the pager, which is why isViewFromObject compares by
 * identity.
 */
package com.quademex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * Pages of ad pictures for the header pager of the deal lists: one picture per URL; a tap on a
 * page reports its position to the listener set with setOnImageClickListener.
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Told which page was tapped.
	 */
	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Stays null until setOnImageClickListener is called.
	 */
	OnPageClickListener listener;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		displayOptions = AppUtils.getImageOptions();
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls.clear();
		this.imageUrls.addAll(imageUrls);
		notifyDataSetChanged();
	}

	public void setOnImageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * New URLs rebuild every page, so a page never keeps the picture of an earlier list.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every page is a new ImageView with its own click listener bound to its position; FIT_XY
		// stretches the picture to fill the page.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new ImagePagerClickListener(this, position));
		container.addView(imageView);
		imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
