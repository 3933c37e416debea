/*
 * Provides the page count from the list size, matches pages by view identity and removes destroyed
 * views from the container. It also turns ViewPager's repeated primary-item calls into a single
 * change notice. Subclasses create the pages, and the views they add must be the objects they
 * return so that isViewFromObject and destroyItem work.
 */
package com.quademex.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of gallery items, one page view per item. It tells its listener which
 * page has become the current one.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	/**
	 * Told the position of the page that has become the current one.
	 */
	public interface OnItemChangeListener {
		public void onItemChange(int currentPosition);
	}

	protected final Context context;
	protected final List<?> resources;
	/**
	 * Starts at -1 so the first primary item, even position 0, is reported.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public BasePagerAdapter(Context context, List<?> resources) {
		this.context = context;
		this.resources = resources;
	}

	public void setPageChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls this on every layout; the listener hears only real changes.
		if (currentPosition != position) {
			currentPosition = position;
			if (onItemChangeListener != null) {
				onItemChangeListener.onItemChange(position);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Assumes the object is the page view that instantiateItem added to this container.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Read on every call, so the pager learns of list changes only after notifyDataSetChanged.
		return resources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
