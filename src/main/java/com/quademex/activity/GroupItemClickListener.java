/*
 * Opens the group-buy detail screen for a tapped row in TYNearShopDetailActivity, passing that
 * row's TeamApplyItem as an intent extra.
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.TeamApplyItem;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	
	final TYNearShopDetailActivity activity;

	GroupItemClickListener(TYNearShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must hold TeamApplyItem rows, because any other type throws
		// ClassCastException here. A null item simply does nothing.
		final TeamApplyItem applyItem = (TeamApplyItem) ((Adapter) parent.getAdapter()).getItem(position);
		if (applyItem != null) {
			Intent intent = new Intent(activity, TYTuangouDetailActivity.class);
			intent.putExtra("TeamApplyItem", applyItem);
			activity.startActivity(intent);
		}
	}

}
