/*
 * Positive-button handler for the delete confirmation dialog; it holds the item chosen for removal
 * and sends the click to whichever of its two owning screens built it.
 */
package com.quademex.activity.phasell;

import android.content.DialogInterface;

import com.quademex.model.StatisticsDetailItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final TYVerifyDetailActivity activity;
	private final StatisticsDetailItem item;
	/** Set when built by the statistics detail screen: confirming cancels the coupon there. */
	TYStatisticsDetailActivity statisticsActivity;

	DeleteConfirmListener(TYVerifyDetailActivity activity, StatisticsDetailItem detailItem) {
		this.activity = activity;
		this.item = detailItem;
	}

	DeleteConfirmListener(TYStatisticsDetailActivity activity, StatisticsDetailItem detailItem) {
		// This constructor leaves activity null, so onClick must test statisticsActivity before it
		// touches activity.
		this.activity = null;
		this.statisticsActivity = activity;
		this.item = detailItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (statisticsActivity != null) {
			statisticsActivity.cancelCoupon(item);
			return;
		}
		// Sends the cancel request; CancelResponseHandler then updates this screen.
		activity.deleteItem(item);
	}
}
