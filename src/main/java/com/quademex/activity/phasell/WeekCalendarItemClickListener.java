/*
 * Handles a tap on a day in the week grid. The tapped cell is disabled to mark it as chosen and
 * every other cell is enabled again. The day's stored time then always becomes the activity's
 * selected time, with no check of the calendar mode.
 */
package com.quademex.activity.phasell;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.calendar.WeekCalendarAdapter;

class WeekCalendarItemClickListener implements AdapterView.OnItemClickListener {

	final TYVerifyDetailActivity activity;

	WeekCalendarItemClickListener(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		v.setEnabled(false);
		for (int i = 0; i < activity.weekAdapter.dayViews.size(); i++) {
			View weekView = activity.weekAdapter.dayViews.get(i);
			if (position != i) {
				// The cell at the adapter's selectedPosition also has sign_calendar_bg set again
				// as its background.
				if (activity.weekAdapter.selectedPosition == i) {
					weekView.setEnabled(true);
					weekView.setBackgroundResource(R.drawable.sign_calendar_bg);
				} else
					weekView.setEnabled(true);
			}
		}

		TextView dayText = null;
		// The cell with id position plus 5000 holds a WeekViewHolder tag, and its dayText tag
		// holds the day in epoch milliseconds as a string. setSelectedTime refreshes the list only
		// when that value differs from the current selection.
		View weekView = (View) activity.weekGrid.findViewById(position + 5000);
		if (weekView != null) {
			dayText = ((WeekCalendarAdapter.WeekViewHolder) weekView.getTag()).dayText;
			String time = (String) dayText.getTag().toString();
			activity.setSelectedTime(Long.valueOf(time));
		}
	}
}
