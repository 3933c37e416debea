/*
 * Handles a tap on a placeholder image. It reads the row position from the view's tag, records
 * that item's fid in clickedFids, and redraws so getView now loads the image.
 */
package com.quademex.adapter;

import android.view.View;

import com.quademex.model.FavoriteItem;

class MarkClickedListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	
	MarkClickedListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		FavoriteItem item = adapter.items.get((Integer)v.getTag());
		adapter.clickedFids.put(item.getFid(),true);
		adapter.notifyDataSetChanged();
	}
}
