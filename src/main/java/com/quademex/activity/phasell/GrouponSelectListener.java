/*
 * Stores the groupon spinner position in the activity and starts a list refresh only when it
 * differs from grouponIndex. Reporting the position that is already stored, as the initial
 * selection does, causes no extra reload.
 */
package com.quademex.activity.phasell;

import android.view.View;
import android.widget.AdapterView;

class GrouponSelectListener implements AdapterView.OnItemSelectedListener {

	final TYVerifyDetailActivity activity;

	GrouponSelectListener(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.grouponIndex != position) {
			// the refresh reads the index: it is set before
			activity.grouponIndex = position;
			activity.listView.startRefresh();
		}
		activity.grouponIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
