/*
 * Supplies a single row of seven day cells. The constructor moves a Calendar back to the Sunday of
 * its week, collects Sunday through Saturday, and leaves the Calendar on the following Sunday.
 * getView reads the Saturday's month from that Calendar, greys days from any other month, and
 * highlights the cell matching selectedDate while storing its index in selectedPosition. Cells are
 * inflated once and reused through a view holder, and the dates are fixed at construction.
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

public class WeekCalendarAdapter extends BaseAdapter {	

	
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * This defaults to now, so today's cell is highlighted until setSelectedDate is called.
	 */
	private Calendar selectedDate = Calendar.getInstance();
	
	
	ArrayList<Date> dates;

	private int currentMonth = 0;

	private Activity activity;
	
	Resources resources;
	
	public int selectedPosition;
	
	JSONArray jsonArray;

	public List<View> dayViews = new ArrayList<View>();
	
	public List<Note> notes = new ArrayList<Note>();
	
	private int weekOffset = -1;
	
	private Calendar weekStart = Calendar.getInstance();

	LayoutInflater inflater;
	
	/**
	 * Note is an inner class, not a static one, so each Note needs an enclosing adapter instance
	 * to be created.
	 */
	public class Note{
		private String title;
		
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
		
		
	}
	
	public WeekCalendarAdapter(Activity activity, Calendar cd) {
		// The caller's Calendar object itself is kept, so building the week moves the caller's
		// instance to the next Sunday.
		calendar = cd;
		this.activity = activity;
		resources = this.activity.getResources();
		dates = buildWeekDates();
		inflater = LayoutInflater.from(this.activity);
	}
	
	public WeekCalendarAdapter(Activity activity, JSONArray array) {
		// This constructor leaves calendar at its field initializer, so the week shown is the
		// current one.
		this.activity = activity;
		jsonArray = array;
		resources = this.activity.getResources();
		dates = buildWeekDates();
		inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * set date that is in selected state
	 */
	public void setSelectedDate(Calendar date) {
		selectedDate = date;
	}

	/**
	 * set to first date of this week
	 */
	private void rewindToWeekStart() {
        // This steps back DAY_OF_WEEK − 1 days to Sunday (DAY_OF_WEEK 1). The lenient Calendar
        // resolves a day of month at or below zero into the previous month; for example, Wednesday
        // the 2nd sets day −1, which becomes the second-to-last day of the previous month.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH); 
        if(dayOfWeek == 1){
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }else if(dayOfWeek == 2){
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 1);
        }else if (dayOfWeek == 3) {
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 2);
        }else if (dayOfWeek == 4) {
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 3);
        }else if (dayOfWeek == 5) {
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 4);
        }else if (dayOfWeek == 6) {
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 5);
        }else if(dayOfWeek == 7) {
        	calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 6);
        }
        
	}

	
	/**
	 * build 7 dates of this week
	 */
	private ArrayList<Date> buildWeekDates() {

		// set to the first date of this week.
		rewindToWeekStart();
		ArrayList<Date> dates = new ArrayList<Date>();
		// Seven days starting at that Sunday; the final add leaves calendar on the following
		// Sunday, which getView depends on.
		for (int i = 1; i <= 7; i++) {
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
		
		if(position > 0){
			weekOffset = 1;
		}
		Date date = (Date) getItem(position);
		
		// The calendar has already moved past the week, so step back one day to the last date
		// shown.
		Calendar lastShown = (Calendar) calendar.clone();
		lastShown.add(Calendar.DAY_OF_MONTH, -1);
		// Colours are judged by the Saturday's month. In a week from Sunday the 29th to Saturday
		// the 5th, the days before the 1st are greyed.
		currentMonth = lastShown.get(Calendar.MONTH);
		TextFormatUtils.formatDate(date);
		
		WeekViewHolder weekViewHolder;
		
		View view;
		if (convertView == null) {
			weekViewHolder = new WeekViewHolder();

			// inflate item
			view = inflater.inflate( R.layout.bookstore_usercenter_sign_calendar_item, null);

			weekViewHolder.dayText = (TextView) view
					.findViewById(R.id.calendar_day_item);
			
			view.setTag(weekViewHolder);
			// The cell and its text both get position + 5000 as their id, assigned only at
			// inflation.
			view.setId(position + 5000);
			dayViews.add(view);
		} else {
			view = convertView;
			weekViewHolder = (WeekViewHolder) view.getTag();
		}

		Calendar calendarIn = Calendar.getInstance();
		calendarIn.setTime(date);
		int month = calendarIn.get(Calendar.MONTH);
		int day = date.getDate();

		if (month == currentMonth) {
			weekViewHolder.dayText.setTextColor(resources.getColor(R.color.Text));
		} else {
			weekViewHolder.dayText.setTextColor(resources
					.getColor(R.color.noMonth));
		}
		
		weekViewHolder.dayText.setText(String.valueOf(day));
		weekViewHolder.dayText.setId(position + 5000);
		// The tag here is the epoch milliseconds as a Long, not the String that the month adapter
		// stores.
		weekViewHolder.dayText.setTag(date.getTime());
		
		// Setting or clearing the background on every call keeps a reused view from carrying an
		// earlier highlight.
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
	 * ignored.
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

	public static class WeekViewHolder {
		public TextView dayText;
	}
}
