/*
 * Records an apply tap on a row: the view tag gives the row index, and a key built from the item's
 * team id and partner id is put into appliedKeys before the list is redrawn.
 */
package com.quademex.adapter;

import android.view.View;

import com.quademex.model.TeamApplyItem;

class TuanGouShopListClickListener implements View.OnClickListener {

	final TuanGouShopListAdapter adapter;

	TuanGouShopListClickListener(TuanGouShopListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		TeamApplyItem item = adapter.items.get(index);
		// Example: team id 12 and partner id 7 give the key "12_7", so the same team under another
		// partner gets its own entry.
		adapter.appliedKeys.put(item.getTeam_id() + "_" + item.getPartner_id(),
				true);
		adapter.notifyDataSetChanged();

	}
}
