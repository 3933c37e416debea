/*
 * Makes one UrlTouchImageView page per list entry, points the page at that picture's URL and adds
 * it to the pager's container at full size. The list and the context come from BasePagerAdapter.
 */
package com.quademex.gallery.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quademex.config.AppConstants;
import com.quademex.gallery.touchviews.UrlTouchImageView;
import com.quademex.model.TuangouDetailPicture;

import java.util.List;

/**
 * Gallery pages for a list of TuangouDetailPicture: each page loads its picture from the
 * picture's absolute URL or, for a deal's own pictures, from the server's static folder.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	public UrlPagerAdapter(Context context, List<?> resources) {
		super(context, resources);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UrlTouchImageView page = new UrlTouchImageView(context);
		// The cast assumes every element of the list is a TuangouDetailPicture; an element of any
		// other type throws ClassCastException here.
		page.setUrl(getUrl((TuangouDetailPicture) resources.get(position)));
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	private String getUrl(TuangouDetailPicture picture) {
		// An absolute URL is used whenever it is non-null; only a null one falls back to
		// STATIC_URL joined to the relative path by plain concatenation, with no separator
		// inserted.
		if (picture.getAbsoluteUrl() != null) {
			return picture.getAbsoluteUrl();
		}
		return AppConstants.STATIC_URL + picture.getT_o_peitu();
	}
}
