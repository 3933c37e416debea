/*
 * Checks a picked settlement date against fragment.startTime, the previous settlement time, and
 * against the current time, showing a toast on either failure. A valid date that differs from
 * fragment.endTime is stored there in epoch milliseconds. It is then shown with its label prefix,
 * and listView is refreshed.
 */
package com.quademex.fragments.phasell;

import android.widget.Toast;

import com.quademex.listener.DatePickListener;
import com.quademex.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

class SettlementDateListener implements DatePickListener {
	final TYStatementFragment fragment;

	SettlementDateListener(TYStatementFragment statementFragment) {
		fragment = statementFragment;
	}

	@Override
	public void onDatePicked(Calendar calendar) {
		if (calendar != null) {
			if (calendar.getTime().getTime() < fragment.startTime) {
				Toast.makeText(fragment.getActivity(),
						"本次对账日期不能早于上一次对账时间",
						Toast.LENGTH_LONG).show();
			} else if (calendar.getTime().getTime() > new Date().getTime()) {
				Toast.makeText(fragment.getActivity(),
						"本次对账日期不能超过当前系统时间",
						Toast.LENGTH_LONG).show();
			} else if(fragment.endTime != calendar.getTime().getTime()) {
				fragment.endTime = calendar.getTime().getTime();
				fragment.endTimeText.setText("本次对账" + AppUtils.formatDate(calendar.getTime()));
				fragment.listView.startRefresh();
			}
		}
	}
}
