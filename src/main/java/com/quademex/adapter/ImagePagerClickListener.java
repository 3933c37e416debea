/*
 * Forwards a click on a page to the adapter's page-click listener, passing the page position fixed
 * at construction; the click is ignored while no listener is set.
 */
package com.quademex.adapter;

import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {

	private final int position;
	final ImagePagerAdapter adapter;

	ImagePagerClickListener(ImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) { 
			adapter.listener.onPageClick(position);
		}
	}
}
