/*
 * A seven-column grid with one-pixel gaps that measures itself to the full height of all its rows
 * instead of scrolling, with left padding that centres the columns on the display.
 */
package com.quademex.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quademex.R;

public class CalendarGridView extends GridView {

	private Activity activity;

	public CalendarGridView(Context context) {
		super(context);
		// The context must be an Activity, because the display size is read through its window
		// manager; any other Context fails this cast.
		activity = (Activity) context;

		initGrid();
	}
	
	private void initGrid() {
		setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor( getResources().getColor(R.color.calendar_background));
		
		Display display = activity.getWindowManager().getDefaultDisplay();
        int gvWidth = display.getWidth() / 7;
        int screenWidth = display.getWidth();
        // This splits the remainder of the integer division across the sides: for a 1080-pixel
        // display, 1080 / 7 is 154, 7 × 154 is 1078, so the left padding is 1.
        int left = (screenWidth - (7 * gvWidth)) / 2;
        setPadding(left , 0 , 0 , 0);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// expand to full content height so the grid is not scrollable on its own
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
		// The size is Integer.MAX_VALUE shifted right by two because the top two bits of a measure
		// spec carry the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


}
