/*
 * Records a tap on a tourism row: the view tag gives the row index, and a key built from team id
 * and partner id is put into clickedKeys before the list is redrawn.
 */
package com.quademex.adapter;

import android.view.View;

import com.quademex.model.TeamApplyItem;

class TuanGouTourismClickListener implements View.OnClickListener {

	final TuanGouTourismAdapter adapter;

	TuanGouTourismClickListener(TuanGouTourismAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		TeamApplyItem item = adapter.items.get(index);
		// Example: team id 12 and partner id 7 give the key "12_7", so the same team under another
		// partner stays separate.
		adapter.clickedKeys.put(item.getTeam_id() + "_" + item.getPartner_id(),
				true);
		adapter.notifyDataSetChanged();

	}
}
