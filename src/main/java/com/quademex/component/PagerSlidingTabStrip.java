/*
 * Keeps a row of equal-width tab labels in step with a ViewPager. setViewPager hooks a page-change
 * listener and builds one tab per adapter page. While the pager scrolls, the listener stores the
 * page index and fractional offset and asks for a redraw. onDraw uses those two values with the
 * tabs' laid-out bounds to place the indicator. Colour and indicator setters only trigger a
 * redraw. Text and background setters restyle tabs that already exist, and tabs built later read
 * the same fields.
 */
package com.quademex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs bound to a ViewPager: one TextView per page, titled by the adapter's getPageTitle.
 * Tapping a tab shows its page; an indicator line under the tabs follows the pager as it scrolls.
 * A thin underline runs under the whole strip and dividers separate the tabs. The tabs share the
 * strip's width equally.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Sole child of the scroll view, holding the tabs in page order; onDraw reads its children's
	 * left and right edges.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager pager;
	private int tabCount;
	/**
	 * Page index reported by the pager's scroll callback; onDraw clamps it to the last tab.
	 */
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page; 0 means the indicator
	 * sits exactly under one tab.
	 */
	private float currentPositionOffset;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int tabBackgroundColor = 0;
	private int textColor = 0xFF666666;
	/** text size in sp */
	private int textSize = 12;
	/**
	 * Pixels, converted from dp here and in setIndicatorHeight.
	 */
	private int indicatorHeight;
	private final int underlineHeight;
	private final int dividerPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to at least the strip's width, which the weighted
		// tabs then share; setWillNotDraw(false) is needed because a ViewGroup skips onDraw by
		// default.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setStrokeWidth(dp(1));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Tabs come from the adapter the pager holds at this call, so the adapter must be set
		// before this.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only scroll progress is tracked; selection alone changes nothing, because
				// scrolling already moved the indicator.
				currentPosition = position;
				currentPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		buildTabs();
	}

	private void buildTabs() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives zero tabs, and onDraw then returns early.
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A null page title shows as an empty label.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(textColor);
			tab.setBackgroundColor(tabBackgroundColor);
			// Each listener keeps its own page index, so a tap selects exactly that page.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 makes every tab take an equal share of the container's width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// Starts the indicator under the page already showing, with no slide in progress.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	/** Text size of the tabs, in sp. */
	public void setTextSize(int textSizeSp) {
		textSize = textSizeSp;
		// Restyles existing tabs at once; tabs created later by buildTabs pick up the new field
		// too.
		updateTabStyles();
	}

	/** Height of the indicator line, in dp. */
	public void setIndicatorHeight(int heightDp) {
		// Converted to pixels now, e.g. 4 dp at density 2 gives 8 px.
		indicatorHeight = dp(heightDp);
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setUnderlineColor(int color) {
		underlineColor = color;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	public void setTabBackgroundColor(int color) {
		tabBackgroundColor = color;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	private void updateTabStyles() {
		// Every child is cast to TextView, which holds because buildTabs is the only code adding
		// children.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setTextColor(textColor);
			tab.setBackgroundColor(tabBackgroundColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before any tab exists.
		if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() == 0) {
			return;
		}
		final int height = getHeight();

		// indicator under the current tab, sliding towards the next one while the pager scrolls
		rectPaint.setColor(indicatorColor);
		// Clamped so a position past the last child still finds a tab.
		View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends the current and next tab's edges by the offset; with offset 0.25, current tab
		// 0–100 and next tab 100–200, the line runs 25–125.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// underline across the whole strip
		rectPaint.setColor(underlineColor);
		// Spans the container's full width, the whole scrollable tab row rather than just the
		// visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// dividers between the tabs
		dividerPaint.setColor(dividerColor);
		// A divider sits at the right edge of every tab but the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
