package com.quademex.activity.phasell;

import android.content.DialogInterface;

import com.quademex.model.StatisticsDetailItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final TYVerifyDetailActivity activity;
	private final StatisticsDetailItem item;

	DeleteConfirmListener(TYVerifyDetailActivity activity, StatisticsDetailItem detailItem) {
		this.activity = activity;
		this.item = detailItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteItem(item);
	}
}
