/*
 * Records a tap on a group-buy row: the view tag gives the row index, and a key built from team id
 * and partner id is put into loadedKeys before the list is redrawn.
 */
package com.quademex.adapter;

import android.view.View;

import com.quademex.model.TeamApplyItem;

class TuangouListClickListener implements View.OnClickListener {

	final TuangouListAdapter adapter;

	TuangouListClickListener(TuangouListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		TeamApplyItem item = adapter.items.get(index);
		// Example: team id 12 and partner id 7 give the key "12_7".
		adapter.loadedKeys.put(item.getTeam_id() + "_" + item.getPartner_id(),
				true);
		adapter.notifyDataSetChanged();

	}
}
