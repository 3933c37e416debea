/*
 * Handles a tap on a day in the month grid. The tapped cell is disabled to mark it as chosen, and
 * every other cell is enabled again. While the month layout is showing, the day's stored time
 * becomes the activity's selected time, which refreshes the list.
 */
package com.quademex.activity.phasell;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.calendar.MonthCalendarAdapter;

class MonthCalendarItemClickListener implements AdapterView.OnItemClickListener {

	final TYVerifyDetailActivity activity;

	MonthCalendarItemClickListener(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		v.setEnabled(false);
		for (int i = 0; i < activity.monthAdapter.dayViews.size(); i++) {
			if (position != i) {
				// The cell at the adapter's selectedPosition also has sign_calendar_bg set again
				// as its background.
				if (activity.monthAdapter.selectedPosition == i) {
					activity.monthAdapter.dayViews.get(i).setEnabled(true);
					activity.monthAdapter.dayViews.get(i).setBackgroundResource(R.drawable.sign_calendar_bg);
				} else
					activity.monthAdapter.dayViews.get(i).setEnabled(true);
			}
		}

		if (activity.extendArrow.getTag().toString().equals("收起")) {
			TextView dayText = null;
			// The cell with id position plus 5000 holds a DayViewHolder tag, and its dayText tag
			// holds the day in epoch milliseconds as a string. setSelectedTime ignores a value
			// equal to the current selection.
			View weekView = (View) activity.monthGrid.findViewById(position + 5000);
			if (weekView != null) {
				dayText = ((MonthCalendarAdapter.DayViewHolder) weekView.getTag()).dayText;
				String time = (String) dayText.getTag().toString();
				activity.setSelectedTime(Long.valueOf(time));
			}
		}
	}
}
