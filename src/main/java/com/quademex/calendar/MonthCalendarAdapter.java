/*
 * Supplies a 42-cell month grid. The constructor moves a Calendar back to the last Sunday before
 * the 1st, records that month, and collects six weeks of Dates. getView then inflates or reuses a
 * day cell, greys days outside the recorded month, and highlights the cell matching selectedDate
 * while storing its index in selectedPosition. The dates are fixed at construction, so only
 * setSelectedDate followed by notifyDataSetChanged changes what is drawn.
 */
package com.quademex.calendar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class MonthCalendarAdapter extends BaseAdapter {	

	
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * This defaults to now, so today's cell is highlighted until setSelectedDate is called.
	 */
	private Calendar selectedDate = Calendar.getInstance();
	
	private Calendar today = Calendar.getInstance();
	
	ArrayList<Date> dates;

	/**
	 * Holds the month of the 1st as a 0-based Calendar.MONTH value, and each cell's month is
	 * compared against it.
	 */
	private int currentMonth = 0;

	private Activity activity;
	
	Resources resources;
	
	public int selectedPosition;
	
	JSONArray dataArray;

	/**
	 * Each newly inflated cell is added once, and reused views are not added again.
	 */
	public List<View> dayViews = new ArrayList<View>();

	LayoutInflater inflater;
	
	public MonthCalendarAdapter(Activity activity, Calendar cd) {
		// The caller's Calendar object itself is kept, so building the dates moves the caller's
		// instance as well.
		calendar = cd;
		this.activity = activity;
		resources = this.activity.getResources();
		dates = buildDates();
		inflater = LayoutInflater.from(this.activity);
	}
	
	/**
	 * This constructor builds the dates around the current month.
	 */
	public MonthCalendarAdapter(Activity activity, JSONArray array) {
		this.activity = activity;
		dataArray = array;
		resources = this.activity.getResources();
		dates = buildDates();
		inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * set date that is in selected state
	 */
	public void setSelectedDate(Calendar date) {
		selectedDate = date;
	}

	/**
	 * rewind to the first date of the week that contains the first day of this month
	 */
	private void rewindToWeekStart() {
        // set to first day of this month		
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        currentMonth = calendar.get(Calendar.MONTH);
        // Monday maps to 0 through Saturday 5, and Sunday (1 − 2 = −1) becomes 6. Stepping back
        // that many days reaches the Monday on or before the 1st, and one more day gives a Sunday.
        // For example, a Wednesday 1st (4) goes back 2 then 1, so the grid opens with three days
        // of the previous month. A Sunday 1st goes back 7 days, so the whole first row is the
        // previous month.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) -2;
        dayOfWeek = dayOfWeek >= 0 ? dayOfWeek : 6;
        calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
	}

	/**
	 * build 6X7 dates
	 */
	private ArrayList<Date> buildDates() {

		// set to the first date of this week.
		rewindToWeekStart();
		ArrayList<Date> dates = new ArrayList<Date>();
		// Six rows of seven always cover the month: the start is at most 7 days before the 1st,
		// and 7 + 31 is 38, which is below 42. The loop leaves calendar on the day after the last
		// cell.
		for (int i = 0; i < 42; i++) {
			dates.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Date date = (Date) getItem(position);
		Calendar calendarIn = Calendar.getInstance();
		calendarIn.setTime(date);

		DayViewHolder dayViewHolder;
		View view;
		if (convertView == null) {
			dayViewHolder = new DayViewHolder();

			// inflate item
			view = inflater.inflate( R.layout.bookstore_usercenter_sign_calendar_item, null);

			dayViewHolder.dayText = (TextView) view
					.findViewById(R.id.calendar_day_item);
			

			dayViews.add(view);

			view.setTag(dayViewHolder);
			// Ids are assigned only at inflation: position + 5000 for the cell and position + 500
			// for its text.
			view.setId(position + 5000);
		} else {
			view = convertView;
			dayViewHolder = (DayViewHolder) view.getTag();
		}

		int month = calendarIn.get(Calendar.MONTH);
		// Date.getDate gives the day of month in the default time zone, matching the fields read
		// from calendarIn.
		int day = date.getDate();

		if (month == currentMonth) {
			dayViewHolder.dayText.setTextColor(resources.getColor(R.color.Text));
		} else {
			dayViewHolder.dayText.setTextColor(resources
					.getColor(R.color.noMonth));
		}
		
		dayViewHolder.dayText.setText(String.valueOf(day));
		dayViewHolder.dayText.setId(position + 500);
		// The tag is the epoch milliseconds converted to a String.
		dayViewHolder.dayText.setTag(date.getTime() + "");
		
		// The background is set for the selected day and cleared otherwise, so a recycled view drops the highlight.
		if(isSameDay(selectedDate.getTime(), date)){
			view.setBackgroundResource(R.drawable.calendar_bg);
			selectedPosition = position;
		}else{
			view.setBackgroundResource(0);
		}

		return view;
	}
	
	@Override 
	public void notifyDataSetChanged() { 
		super.notifyDataSetChanged(); 
	} 
	
	/**
	 * This compares year, month and day through Date's local-time getters, so the time of day is
	 * ignored; for example, 09:00 and 23:59 on the same date match.
	 */
	private Boolean isSameDay(Date date, Date otherdate){
		
		if((date.getYear() == otherdate.getYear())
				&&(date.getMonth() == otherdate.getMonth())
				&&(date.getDate() == otherdate.getDate()) 
				){
			return true;
		}else{
			 return false;
		}
	}

	public static class DayViewHolder {
		public TextView dayText;
	}
}
