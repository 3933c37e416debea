/*
 * Decorates another item-click listener: each tap first makes the activity's popup detail list
 * visible, then forwards the same arguments unchanged to the wrapped listener.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

class PopTypeClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The delegate that does the actual selection work.
	 */
	private final AdapterView.OnItemClickListener listener;
	final TYTuangouAllListActivity activity;

	PopTypeClickListener(TYTuangouAllListActivity tytuangoualllistactivity,
			AdapterView.OnItemClickListener onitemclicklistener) {
		activity = tytuangoualllistactivity;
		listener = onitemclicklistener;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.popupDetailList.setVisibility(View.VISIBLE);
		listener.onItemClick(adapterview, view, i, l);
	}
}
