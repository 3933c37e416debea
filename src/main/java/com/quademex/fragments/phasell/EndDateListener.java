/*
 * Checks a date picked for the end field of the second statement list. The date must not fall
 * before the date shown in startTimeText02 and must not fall after the current time; either
 * failure shows a toast and changes nothing.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.listener.DatePickListener;
import com.quademex.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

class EndDateListener implements DatePickListener {
    final TYStatementFragment fragment;

    EndDateListener(TYStatementFragment statementFragment) {
        fragment = statementFragment;
    }

	@Override
	public void onDatePicked(Calendar calendar) {
		if (calendar != null) {
			// Comparisons are in epoch milliseconds, and the start bound is parsed from the
			// field's text at pick time, so it follows whatever that field currently shows.
			if (calendar.getTime().getTime() < AppUtils.parseDate(fragment.startTimeText02
					.getText().toString()).getTime()) {
				Toast.makeText(fragment.getActivity(),
						"结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
			} else if (calendar.getTime().getTime() > new Date().getTime()) {
				Toast.makeText(fragment.getActivity(),
						"结束时间不能晚于当前系统时间", Toast.LENGTH_LONG).show();
			} else if(AppUtils.parseDate(fragment.endTimeText02
					.getText().toString()).getTime() == calendar.getTime().getTime()) {
			} else {
				// Reached only when the pick differs from the date already shown, so re-picking
				// the same date causes no refresh of listView2.
				fragment.endTimeText02.setText((AppUtils.formatDate(calendar.getTime())));
				fragment.listView2.startRefresh();
			}
		}
	}
}
