/*
 * Mirrors the agreement checkbox into the activity's agreed flag: checked sets it true, unchecked
 * sets it false.
 */
package com.quademex.activity;

import android.widget.CompoundButton;

class DealAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final TYCommitDealActivity activity;

	DealAgreementCheckListener(TYCommitDealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.agreed = true;
		} else {
			activity.agreed = false;
		}
	}
	
};
