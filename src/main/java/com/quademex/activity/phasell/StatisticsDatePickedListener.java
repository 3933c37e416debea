/*
 * Checks a date picked for the statistics range, writes it into the start or end TextView, then
 * refreshes the activity's list. Dates are compared as formatDate strings, so the ordering relies
 * on that format sorting chronologically.
 */
package com.quademex.activity.phasell;

import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.listener.DatePickListener;
import com.quademex.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

class StatisticsDatePickedListener implements DatePickListener {
  private final TextView view;
  final TYStatisticsDetailActivity activity;

  StatisticsDatePickedListener(TYStatisticsDetailActivity activity, TextView view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onDatePicked(Calendar date) {
    if (date != null) {
      // Any view other than statistics_start_time is treated as the end date.
      if (this.view.getId() == R.id.statistics_start_time) {
        if (this.activity.endTimeView.getText().toString().compareTo(AppUtils.formatDate(date.getTime())) < 0) {
          Toast.makeText(this.activity, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u8d85\u8fc7\u7ed3\u675f\u65f6\u95f4", Toast.LENGTH_LONG).show();
          return;
        }
      } else {
        if (this.activity.startTimeView.getText().toString().compareTo(AppUtils.formatDate(date.getTime())) > 0) {
          Toast.makeText(this.activity, "\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4", Toast.LENGTH_LONG).show();
          return;
        }
        // Both sides go through formatDate, so they compare at the same granularity.
        if (AppUtils.formatDate(date.getTime()).compareTo(AppUtils.formatDate(new Date())) > 0) {
          Toast.makeText(this.activity, "\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u8d85\u8fc7\u7cfb\u7edf\u65f6\u95f4", Toast.LENGTH_LONG).show();
          return;
        }
      }
      // Reached only when the checks pass; a rejected pick leaves both the text and the list
      // untouched.
      this.view.setText(AppUtils.formatDate(date.getTime()));
      this.activity.listView.refresh();
    }
  }
}
