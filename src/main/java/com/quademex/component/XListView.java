/*
 * A pull is tracked in onTouchEvent from raw Y deltas. At the top, the deltas grow or shrink the
 * header by setting the height of its inner container. At the end of the list, they grow the
 * footer through its bottom padding. Moving past a threshold switches the hint text through
 * setHeaderState or setFooterState. On release, the code calls the listener and sets
 * pullRefreshing or pullLoading, then animates the header back with a Scroller, and computeScroll
 * applies the animation frame by frame. The footer joins the list on the first setAdapter, and
 * pull-to-load stays off until setPullLoadEnable(true).
 */
package com.quademex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the list down from its
 * top opens the header; releasing it once the header is fully shown asks the listener to refresh.
 * Pulling up at the end of the list, or tapping the footer, asks it to load more. The listener
 * ends either with stopRefresh() or stopLoadMore(). Header and footer are built in code.
 */
public class XListView extends ListView {

	/**
	 * Receives the refresh and load-more requests of an XListView.
	 */
	public interface IXListViewListener {
		/**
		 * Called from startRefresh() and when a pull is released past the full header height; the
		 * header stays in its loading state until stopRefresh().
		 */
		public void onRefresh();

		/**
		 * Called only from startLoadMore(), which will not call it again until stopLoadMore() or
		 * setPullLoadEnable(true) clears pullLoading.
		 */
		public void onLoadMore();
	}

	/**
	 * The same listener under its other name; screens implement either one.
	 */
	public interface XListViewListener extends IXListViewListener {
	}

	/** Finger travel is divided by this, so the header follows the finger with some resistance. */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Length in milliseconds of the header's animated return.
	 */
	private static final int SCROLL_DURATION = 400;
	/** Pulling up further than this (dp) at the end of the list loads more on release. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * In dp; once converted it is both the height of the header row and the pull distance needed
	 * to arm a refresh.
	 */
	private static final int HEADER_HEIGHT = 60;

	/**
	 * These states are shared by header and footer; only the header skips setting a state it
	 * already has.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener listViewListener;
	private Scroller scroller;
	/**
	 * -1 means no gesture is being tracked; onTouchEvent then takes the first event's raw Y as the
	 * start.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private ProgressBar headerProgress;
	private TextView headerHintText;
	private TextView headerTimeText;
	/**
	 * Pixels; at density 2 the 60 dp becomes 120 px.
	 */
	private int headerContentHeight;
	private int headerState = STATE_NORMAL;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private ProgressBar footerProgress;
	private TextView footerHintText;
	private int footerState = STATE_NORMAL;
	/**
	 * Extra bottom padding in pixels given to the footer by the current pull-up; it never drops
	 * below 0 and is reset on release.
	 */
	private int footerPull;
	/**
	 * Off by default, so the footer stays empty and unclickable until setPullLoadEnable(true).
	 */
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean footerReady = false;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		headerContentHeight = dp(HEADER_HEIGHT);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		// Bottom gravity keeps the row pinned to the header's lower edge, so pulling reveals it
		// from below as the header grows.
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Starts at height 0, so the header is shut; this layout height is what
		// get/setHeaderVisibleHeight read and write.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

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
		// The header is not selectable and carries no data.
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinimumHeight(dp(48));
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerView.addView(footerProgress);
		footerHintText = new TextView(context);
		footerHintText.setPadding(dp(8), 0, dp(8), 0);
		footerHintText.setText("查看更多");
		footerView.addView(footerHintText);
		// The footer starts emptied, matching pull-to-load being off.
		hideFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any header the screen added, so it stays the last row.
		if (!footerReady) {
			footerReady = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Shuts the header at once, with no animation.
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			hideFooter();
		} else {
			// Enabling again forgets any pending load so the footer accepts taps.
			pullLoading = false;
			footerView.setMinimumHeight(dp(48));
			footerView.setPadding(0, 0, 0, 0);
			footerHintText.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	private void hideFooter() {
		// The footer stays in the list but shrinks to nothing and ignores taps.
		footerView.setOnClickListener(null);
		footerView.setClickable(false);
		footerProgress.setVisibility(View.GONE);
		footerHintText.setVisibility(View.GONE);
		footerView.setMinimumHeight(0);
		footerView.setPadding(0, 0, 0, 0);
	}

	/**
	 * Opens the header in its refreshing state and asks the listener to refresh, as a pull would.
	 */
	public void startRefresh() {
		// Marked as refreshing before the header opens, so a later resetHeaderHeight keeps it open
		// rather than closing it.
		pullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderVisibleHeight(headerContentHeight);
		// Scrolls to the first row so the opened header is on screen.
		setSelection(0);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	/** Same as startRefresh(). */
	public void autoRefresh() {
		startRefresh();
	}

	/** Same as startRefresh(). */
	public void refresh() {
		startRefresh();
	}

	public void stopRefresh() {
		// The header text is reset even when no refresh was running, but the height only animates
		// back after one.
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
		setHeaderState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		// A call with no load running does nothing.
		if (pullLoading) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** Shows the given text as the header's last update time. */
	public void setRefreshTime(String time) {
		headerTimeText.setText("上次更新：" + time);
		headerTimeText.setVisibility(View.VISIBLE);
	}

	/** Colour of the header and footer texts. */
	public void setTextColor(int color) {
		headerHintText.setTextColor(color);
		headerTimeText.setTextColor(color);
		footerHintText.setTextColor(color);
	}

	/** Same as setTextColor(int). */
	public void setRefreshTextColor(int color) {
		setTextColor(color);
	}

	/** Same as setTextColor(int). */
	public void setHeaderColor(int color) {
		setTextColor(color);
	}

	/** Same as setTextColor(int). */
	public void setThemeColor(int color) {
		setTextColor(color);
	}

	/** Same as setTextColor(int). */
	public void setRefreshColor(int color) {
		setTextColor(color);
	}

	private void startLoadMore() {
		// Guards against a second tap or pull while a load runs, and against taps when
		// pull-to-load is off.
		if (pullLoading || !enablePullLoad) {
			return;
		}
		pullLoading = true;
		setFooterState(STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		// Repeated states are skipped, so the texts are only set on a change.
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

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			footerHintText.setText("正在加载...");
		} else if (state == STATE_READY) {
			footerProgress.setVisibility(View.GONE);
			footerHintText.setText("松开载入更多");
		} else {
			footerProgress.setVisibility(View.GONE);
			footerHintText.setText("查看更多");
		}
		footerState = state;
	}

	private int getHeaderVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights from an upward drag are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated toward zero, e.g. a 3 px move divided by 1.8 is 1.67 and adds 1
		// px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		// Only an idle header switches between its normal and ready texts; during a refresh it
		// keeps the loading text.
		if (enablePullRefresh && !pullRefreshing) {
			if (getHeaderVisibleHeight() > headerContentHeight) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		// Keeps the list on its first row while the header height changes.
		setSelection(0);
	}

	/**
	 * Scrolls the header back: shut when idle, fully open while a refresh is running.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// A running refresh leaves a header that is at or below full height as it is.
		if (pullRefreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (pullRefreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		// Animates from the current height by the difference: at 150 px with a full height of 120
		// px, a running refresh scrolls by −30 to 120, while an idle header scrolls by −150 to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterPull(float delta) {
		footerPull += (int) delta;
		if (footerPull < 0) {
			footerPull = 0;
		}
		if (enablePullLoad && !pullLoading) {
			setFooterState(footerPull > dp(PULL_LOAD_MORE_DELTA) ? STATE_READY : STATE_NORMAL);
		}
		footerView.setPadding(0, 0, 0, footerPull);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no DOWN event arrived first, this event starts the tracking, so the first delta is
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
			// Header pulls take precedence; they need the header row visible and either an open
			// header or a downward move, so dragging up can also close it.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footerPull > 0 || deltaY < 0)) {
				// The sign is flipped so that moving the finger up makes footerPull grow.
				updateFooterPull(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past full height starts a refresh, with the same steps as startRefresh
				// except for the jump to full height and setSelection.
				if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerContentHeight) {
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				// Runs after pullRefreshing may have been set, so a new refresh settles at full
				// height instead of closing.
				resetHeaderHeight();
			}
			if (footerPull > 0) {
				if (enablePullLoad && footerPull > dp(PULL_LOAD_MORE_DELTA)) {
					startLoadMore();
				}
				footerPull = 0;
				footerView.setPadding(0, 0, 0, 0);
				// Reverts the ready text; a load just started has already set the loading state,
				// so it keeps it.
				if (footerState == STATE_READY) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// Every event still goes to ListView, so the list scrolls normally alongside the header
		// and footer handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each animation step writes the Scroller's current Y as the header height and schedules
		// another frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			setHeaderVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
