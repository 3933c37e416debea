/*
 * Pager for the gallery that only adds the (Context, AttributeSet) constructor, so it can be
 * declared in an XML layout; all paging rules come from ViewPager and from its pages.
 */
package com.quademex.gallery.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The picture gallery's pager. A zoomed picture keeps a sideways drag for itself until its edge is
 * reached (TouchImageView reports it through canScrollHorizontally, which ViewPager asks before it
 * takes a drag as a page swipe).
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
