/*
 * Overrides performFiltering to postpone the real filtering. Each call shows the indicator, drops
 * any pending message and schedules a new one carrying the text and key code. When 750 ms pass
 * with no further typing, the handler calls the superclass's performFiltering, and
 * onFilterComplete hides the indicator once results come back.
 */
package com.quademex.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView that waits until typing pauses before it filters, so a suggestion request
 * goes out once per pause rather than once per key. A loading indicator, when given, is shown from
 * the request until its results arrive.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private static final int MESSAGE_TEXT_CHANGED = 100;
	/** Pause in typing (ms) after which the filtering starts. */
	private static final int AUTOCOMPLETE_DELAY = 750;

	private ProgressBar loadingIndicator;

	/**
	 * Bound to the main looper, so the delayed filtering starts on the UI thread like the call it
	 * replaces.
	 */
	private final Handler delayHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Calling super directly bypasses the override, which would otherwise reschedule the
			// message forever.
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadingIndicator(ProgressBar progressBar) {
		loadingIndicator = progressBar;
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}
		// Only the last text typed within the delay gets filtered.
		delayHandler.removeMessages(MESSAGE_TEXT_CHANGED);
		delayHandler.sendMessageDelayed(delayHandler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
	}

	@Override
	public void onFilterComplete(int count) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}
		super.onFilterComplete(count);
	}
}
