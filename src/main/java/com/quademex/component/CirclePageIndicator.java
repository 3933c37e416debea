/*
 * Measures and draws one circle per adapter page, reading the count from the ViewPager each time
 * instead of caching it. setViewPager hooks a page-change listener that moves currentPage and
 * redraws. It also hooks a DataSetObserver that re-measures when the adapter's count changes. It
 * must be called after the pager has its adapter, since the observer is registered only on the
 * adapter present then.
 */
package com.quademex.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of small circles under a ViewPager, one per page, the current page's circle filled and the
 * others outlined. It follows page changes and changes of the pager adapter's page count.
 */
public class CirclePageIndicator extends View {

	private static final int FILL_COLOR = 0xFFFFFFFF;
	private static final int STROKE_COLOR = 0xFFDDDDDD;

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The radius is 3dp converted to pixels, and every size below is derived from it.
	 */
	private final float radius;

	private ViewPager viewPager;
	private int currentPage;

	private final DataSetObserver pageCountObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// If pages were removed and the selected one is gone, the filled circle returns to the
			// first page; e.g. with page 4 selected, a count falling from 5 to 3 resets it to 0.
			if (currentPage >= getPageCount()) {
				currentPage = 0;
			}
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(FILL_COLOR);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1 * density);
		strokePaint.setColor(STROKE_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Taken from the pager at once, so the right circle is filled before any page change
		// arrives.
		currentPage = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(pageCountObserver);
		}
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// circles are 2r wide with one radius of space on each side of each
		int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * radius + 1);
		// The height fits one circle plus its stroke, and the +1 covers truncation to int. E.g. at
		// density 2 the radius is 6 px, so 5 pages want 5*24+1 = 121 px wide and 12+2+1 = 15 px
		// high, plus padding.
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 4 * radius;
		float rowWidth = count * step;
		// Centres the row in the space inside the padding. When the view is narrower than the row,
		// left falls before the padding and the outer circles are cut off.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Each circle sits in the middle of its own 4r slot, so neighbouring centres are 4r
			// apart with a gap of 2r between circles.
			float cx = left + i * step + step / 2;
			if (i == currentPage) {
				canvas.drawCircle(cx, cy, radius, fillPaint);
			} else {
				canvas.drawCircle(cx, cy, radius, strokePaint);
			}
		}
	}
}
