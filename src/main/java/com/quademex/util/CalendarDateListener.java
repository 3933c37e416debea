/*
 * Copies each date the picker reports into a held Calendar and leaves its time-of-day fields as
 * they were; month keeps the zero-based numbering that both classes use.
 */
package com.quademex.util;

import android.widget.DatePicker;

import java.util.Calendar;

class CalendarDateListener implements DatePicker.OnDateChangedListener
{
	private final Calendar calendar;

	CalendarDateListener(final Calendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		calendar.set(year, month, day);
	}
}
