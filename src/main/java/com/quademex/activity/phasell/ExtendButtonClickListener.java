/*
 * Switches the verify detail calendar between week and month layout when the extend button is
 * clicked, using the text tag on extendArrow as the current mode.
 */
package com.quademex.activity.phasell;

import android.view.View;

import com.quademex.R;

class ExtendButtonClickListener implements View.OnClickListener {

	final TYVerifyDetailActivity activity;

	ExtendButtonClickListener(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extend_btn:
			// extendArrow must carry a non-null tag; with any tag other than the two strings
			// nothing is toggled. Tag 收起 means the month grid is showing, as in attachCalendar, so
			// this branch moves to the week view.
			if (activity.extendArrow.getTag().toString().equals("收起")) {
				activity.extendArrow.setTag("展开");
				activity.extendArrow.setBackgroundResource(R.drawable.ic_down_arrow);
				activity.showWeekView();
			} else if (activity.extendArrow.getTag().toString().equals("展开")) {
				activity.extendArrow.setTag("收起");
				activity.extendArrow.setBackgroundResource(R.drawable.ic_up_arrow);
				activity.showMonthView();
			}
			activity.setSelectedTime(activity.getSelectedTime());
			break;

		default:
			break;
		}
	}
}
