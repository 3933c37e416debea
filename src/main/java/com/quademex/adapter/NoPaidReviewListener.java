/*
 * Opens the review screen for a tapped paid order. The position tag set in getView selects the
 * item, which is passed as an extra, and the screen is started for a result with a fixed request
 * code, so the hosting activity receives the outcome.
 */
package com.quademex.adapter;

import android.content.Intent;
import android.view.View;

import com.quademex.activity.TYReviewActivity;
import com.quademex.model.NoOrPaidItem;

class NoPaidReviewListener implements View.OnClickListener{

	final PaidListAdapter adapter;
	NoPaidReviewListener(PaidListAdapter adapter){
		this.adapter = adapter;
	}
	public void onClick(View v) {
		int posititon = (Integer) v.getTag();
		NoOrPaidItem item = adapter.items.get(posititon);

		Intent i = new Intent(adapter.activity, TYReviewActivity.class);
		i.putExtra("NoOrPaidItem", item);
		adapter.activity.startActivityForResult(i, 0x9001);
	}

}
