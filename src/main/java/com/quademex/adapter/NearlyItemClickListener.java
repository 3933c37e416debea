/*
 * Marks the tapped shop as clicked by putting the item's id into the adapter's clickedIds map,
 * then redraws the list so rows can reflect that map.
 */
package com.quademex.adapter;

import android.view.View;

import com.quademex.model.ShopPartnerItem;

class NearlyItemClickListener implements View.OnClickListener {

	final NearlyListAdapter adapter;

	NearlyItemClickListener(NearlyListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must hold the Integer row index set when the row was bound.
		int index = (Integer) v.getTag();
		ShopPartnerItem item = adapter.items.get(index);
		adapter.clickedIds.put(item.getId(), true);
		adapter.notifyDataSetChanged();
		
	}
}
