/*
 * Each row's button gets its own listener holding that row's position. The adapter's context is
 * cast to TYStatisticsDetailActivity to reach confirmDelete.
 */
package com.quademex.activity.phasell;

import android.view.View;

/**
 * "Operate" button of a statistics detail row: asks to confirm cancelling that row's coupon.
 */
class OperateClickListener implements View.OnClickListener {

	final TYStatisticsDetailActivity.DetailAdapter adapter;
	private final int position;

	OperateClickListener(TYStatisticsDetailActivity.DetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TYStatisticsDetailActivity activity = (TYStatisticsDetailActivity) adapter.context;
		// The position is fixed when the listener is created, so it must still point at the same
		// item when the button is clicked.
		activity.confirmDelete(activity.items.get(position));
	}
}
