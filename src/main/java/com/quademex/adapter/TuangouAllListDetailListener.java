/*
 * Opens the group-buy detail activity for the item captured when this listener was built, passing
 * it as an extra and starting from the adapter's context. Because the item is fixed at
 * construction, a listener is tied to one item rather than to a row position.
 */
package com.quademex.adapter;

import android.content.Intent;
import android.view.View;

import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.model.TeamApplyItem;

class TuangouAllListDetailListener implements View.OnClickListener {

	final TuangouAllListAdapter adapter;
	private final TeamApplyItem item;

	TuangouAllListDetailListener(TuangouAllListAdapter adapter, TeamApplyItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, TYTuangouDetailActivity.class);
		i.putExtra("TeamApplyItem", item);
		adapter.context.startActivity(i);
		
	}
}
