/*
 * Accepts a picked start date for the second statement list only if it is not after the date
 * parsed from endTimeText02. A pick equal to the date already shown is ignored; otherwise the
 * field is rewritten and listView2 refreshes. Unlike the end and settlement dates, no check
 * against the current time is made here.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.listener.DatePickListener;
import com.quademex.util.AppUtils;

import java.util.Calendar;

class StartDateListener implements DatePickListener {
    final TYStatementFragment fragment;

    StartDateListener(TYStatementFragment statementFragment) {
        fragment = statementFragment;
    }

	@Override
	public void onDatePicked(Calendar calendar) {
		if (calendar != null) {
			if (calendar.getTime().getTime() > AppUtils.parseDate(fragment.endTimeText02
					.getText().toString()).getTime()) {
				Toast.makeText(fragment.getActivity(),
						"开始时间不能晚于结束时间", Toast.LENGTH_LONG).show();
			} else if (AppUtils.parseDate(fragment.startTimeText02
					.getText().toString()).getTime() == calendar
					.getTime().getTime()) {
			} else {
				fragment.startTimeText02.setText((AppUtils.formatDate(calendar.getTime())));
				fragment.listView2.startRefresh();
			}
		}
	}
}
