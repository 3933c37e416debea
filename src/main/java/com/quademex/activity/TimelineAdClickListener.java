/*
 * Opens TYWebViewShowActivity for a tapped ad page, passing the href of the TimelineAdItem at that
 * position as the "ShowURL" extra.
 */
package com.quademex.activity;

import android.content.Intent;

import com.quademex.adapter.ImagePagerAdapter;
import com.quademex.model.TimelineAdItem;

import java.util.List;

class TimelineAdClickListener implements ImagePagerAdapter.OnPageClickListener {
	private final List items;
	final TYTimeTuangouListActivity activity;
	
	TimelineAdClickListener(TYTimeTuangouListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onPageClick(int position) {
		// The position must be a valid index into items, and the element there must be a
		// TimelineAdItem, or the cast throws.
		TimelineAdItem item = (TimelineAdItem) items.get(position);
		Intent intent = new Intent(activity, TYWebViewShowActivity.class);
		intent.putExtra("ShowURL", item.getHref());
		activity.startActivity(intent);
	}
}
