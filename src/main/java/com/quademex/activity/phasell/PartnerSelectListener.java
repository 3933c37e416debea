/*
 * Stores the shop spinner position in the activity and starts a list refresh only when it differs
 * from partnerIndex. Reporting the position that is already stored, as the initial selection does,
 * causes no extra reload.
 */
package com.quademex.activity.phasell;

import android.view.View;
import android.widget.AdapterView;

class PartnerSelectListener implements AdapterView.OnItemSelectedListener {

	final TYVerifyDetailActivity activity;

	PartnerSelectListener(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (activity.partnerIndex != position) {
			// the refresh reads the index: it is set before
			activity.partnerIndex = position;
			activity.listView.startRefresh();
		}
		activity.partnerIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
