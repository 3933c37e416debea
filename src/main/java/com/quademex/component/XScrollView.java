/*
 * A single vertical layout is the ScrollView's only child and holds the header, a frame for the
 * caller's content and the footer. onTouchEvent turns raw Y deltas into header height at the top
 * or footer padding at the bottom. It updates hint texts through setHeaderState and
 * setFooterState, and on release sets pullRefreshing or pullLoading and calls the listener.
 * resetHeaderHeight starts a Scroller that computeScroll applies each frame. onScrollChanged
 * reports returns to the top. stopRefresh and stopLoading end the loading states, and stopRefresh
 * also stamps the current time into the header.
 */
package com.quademex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ScrollView holding one content view between a pull-to-refresh header and a load-more footer.
 * Pulling down at the top opens the header; releasing it once fully shown asks the listener to
 * refresh, and stopRefresh() closes it. Pulling up at the bottom asks for more, ended by
 * stopLoading(). The listener is also told when the view is scrolled back to its top.
 * Header and footer are built in code; the content comes through setView/setContent/setContentView.
 */
public class XScrollView extends ScrollView {

	/**
	 * Receives the requests of an XScrollView. Screens without a load-more or scroll-to-top action
	 * leave those two as they are.
	 */
	public interface ScrollListener {
		/**
		 * Called when a pull is released past the full header height; the header stays in its
		 * loading state until stopRefresh().
		 */
		public void onRefresh();

		/**
		 * Called on release after pulling up more than PULL_LOAD_MORE_DELTA at the bottom, and not
		 * again until stopLoading() or setPullLoadEnable clears pullLoading.
		 */
		public default void onLoadMore() {
		}

		/**
		 * Called from onScrollChanged each time the scroll position comes back to 0 from
		 * elsewhere.
		 */
		public default void onScrollTop() {
		}
	}

	/** Finger travel is divided by this, so the header follows the finger with some resistance. */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	/** Pulling up further than this (dp) at the bottom loads more on release. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int HEADER_HEIGHT = 60;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private ScrollListener scrollListener;
	private Scroller scroller;
	/**
	 * -1 means no gesture is being tracked; the next event's raw Y becomes the start.
	 */
	private float lastY = -1;

	/**
	 * Holds at most one caller view, which setView replaces.
	 */
	private FrameLayout contentLayout;

	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerHintText;
	private TextView headerTimeText;
	private int headerContentHeight;
	private int headerState = STATE_NORMAL;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerHintText;
	/**
	 * Extra bottom padding in pixels from the current pull-up; it is clamped at 0 and cleared on
	 * release.
	 */
	private int footerPull;
	/**
	 * Off by default, matching the footer's initial GONE visibility.
	 */
	private boolean enablePullLoad;
	private boolean pullLoading;

	public XScrollView(Context context) {
		super(context);
		initView(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		headerContentHeight = dp(HEADER_HEIGHT);

		// ScrollView takes a single child, so header, content and footer are stacked inside this
		// one layout.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerRow.addView(headerProgress);
		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		headerTexts.setPadding(dp(8), 0, dp(8), 0);
		headerHintText = new TextView(context);
		headerHintText.setText("下拉刷新");
		headerTexts.addView(headerHintText);
		headerTimeText = new TextView(context);
		headerTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTimeText.setVisibility(View.GONE);
		headerTexts.addView(headerTimeText);
		headerRow.addView(headerTexts);
		headerContent.addView(headerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headerContentHeight));
		// Added with height 0 so the header starts shut; that layout height is the visible height
		// read and written below.
		layout.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		contentLayout = new FrameLayout(context);
		layout.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerView.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerView.addView(footerProgress);
		footerHintText = new TextView(context);
		footerHintText.setPadding(dp(8), 0, dp(8), 0);
		footerView.addView(footerHintText);
		// Hidden until setPullLoadEnable(true).
		footerView.setVisibility(View.GONE);
		layout.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		addView(layout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
	}

	/** Puts the given view between header and footer, in place of any earlier one. */
	public void setView(View content) {
		contentLayout.removeAllViews();
		contentLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/** Same as setView(View). */
	public void setContentView(View content) {
		setView(content);
	}

	/** Same as setView(View). */
	public void setContent(View content) {
		setView(content);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Shuts the header at once, with no animation.
			setHeaderVisibleHeight(0);
		}
	}

	/** Same as setPullRefreshEnable(boolean). */
	public void setRefreshEnabled(boolean enable) {
		setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Both enabling and disabling forget a pending load and reset the footer text.
		pullLoading = false;
		setFooterState(STATE_NORMAL);
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Same as setPullLoadEnable(boolean). */
	public void setLoadMoreEnabled(boolean enable) {
		setPullLoadEnable(enable);
	}

	/** Colour of the header's hint text. */
	public void setHeaderTextColor(int color) {
		headerHintText.setTextColor(color);
	}

	/** Colour of the header's update time text. */
	public void setHeaderTimeColor(int color) {
		headerTimeText.setTextColor(color);
	}

	/** Colour of all header texts. */
	public void setHeaderColor(int color) {
		headerHintText.setTextColor(color);
		headerTimeText.setTextColor(color);
	}

	/** Colour of the footer text. */
	public void setFooterColor(int color) {
		footerHintText.setTextColor(color);
	}

	/** Same as setFooterColor(int). */
	public void setFooterTextColor(int color) {
		setFooterColor(color);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			// The time is only stamped when a refresh was running, using the device clock as hours
			// and minutes.
			headerTimeText.setText("上次更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			headerTimeText.setVisibility(View.VISIBLE);
			resetHeaderHeight();
		}
		// The header text is reset even when no refresh was running.
		setHeaderState(STATE_NORMAL);
	}

	/** Ends a load-more started by a pull at the bottom. */
	public void stopLoading() {
		if (pullLoading) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		if (state == STATE_LOADING) {
			headerProgress.setVisibility(View.VISIBLE);
			headerHintText.setText("正在加载...");
		} else if (state == STATE_READY) {
			headerProgress.setVisibility(View.GONE);
			headerHintText.setText("松开刷新数据");
		} else {
			headerProgress.setVisibility(View.GONE);
			headerHintText.setText("下拉刷新");
		}
		headerState = state;
	}

	/**
	 * Unlike the header, no footer state is stored, so each call sets the texts again.
	 */
	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			footerHintText.setText("正在加载...");
		} else if (state == STATE_READY) {
			footerProgress.setVisibility(View.GONE);
			footerHintText.setText("松开载入更多");
		} else {
			footerProgress.setVisibility(View.GONE);
			footerHintText.setText("上拉载入更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	/**
	 * Scrolls the header back: shut when idle, fully open while a refresh is running.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// A running refresh leaves a header at or below full height as it is.
		if (pullRefreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// Animates to the target: at 150 px with a full height of 120 px, a running refresh
		// scrolls by −30, while an idle header scrolls by −150 to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private boolean isAtBottom() {
		View child = getChildAt(0);
		// Compares the bottom of the viewport with the inner layout's height, e.g. scrollY 400
		// plus height 800 reaches a 1200 px layout.
		return child != null && getScrollY() + getHeight() >= child.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no DOWN event arrived first, this event starts the tracking so the first delta is
		// 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Header pulls need the view scrolled to the very top and either an open header or a
			// downward move, so dragging up closes an open header.
			if (enablePullRefresh && getScrollY() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!pullRefreshing) {
					setHeaderState(getHeaderVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				}
				// The pull only moves the header; the content stays where it is.
				return true;
			} else if (enablePullLoad && isAtBottom() && (footerPull > 0 || deltaY < 0)) {
				// A move up has a negative delta, so the pull grows: −9 px divided by 1.8 adds 5
				// px.
				footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
				if (!pullLoading) {
					setFooterState(footerPull > dp(PULL_LOAD_MORE_DELTA) ? STATE_READY : STATE_NORMAL);
				}
				// The growing bottom padding is what makes the footer stretch during the pull.
				footerView.setPadding(0, 0, 0, footerPull);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Marks the refresh before resetHeaderHeight, so the header settles at full height
			// instead of closing.
			if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContentHeight) {
				pullRefreshing = true;
				setHeaderState(STATE_LOADING);
				if (scrollListener != null) {
					scrollListener.onRefresh();
				}
			}
			resetHeaderHeight();
			if (footerPull > 0) {
				// Starts a load only once; while one runs, pulls reset the padding but leave the
				// loading text.
				if (enablePullLoad && !pullLoading && footerPull > dp(PULL_LOAD_MORE_DELTA)) {
					pullLoading = true;
					setFooterState(STATE_LOADING);
					if (scrollListener != null) {
						scrollListener.onLoadMore();
					}
				} else if (!pullLoading) {
					setFooterState(STATE_NORMAL);
				}
				footerPull = 0;
				footerView.setPadding(0, 0, 0, 0);
			}
			break;
		}
		// Events reach ScrollView except header-pull moves, which return early above.
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires only on the move onto 0, not while already resting at the top.
		if (t == 0 && oldt != 0 && scrollListener != null) {
			scrollListener.onScrollTop();
		}
	}

	@Override
	public void computeScroll() {
		// Each step writes the Scroller's current Y as the header height and schedules another
		// frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			setHeaderVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private int dp(int value) {
		// Rounds to the nearest pixel, e.g. 50 dp at density 1.5 gives 75 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
