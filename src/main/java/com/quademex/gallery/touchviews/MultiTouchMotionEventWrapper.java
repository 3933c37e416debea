/*
 * Answers each pointer query straight from the wrapped MotionEvent by pointer index, so pinch code
 * can read the first two fingers. The event field is inherited from MotionEventWrapper.
 */
package com.quademex.gallery.touchviews;

import android.view.MotionEvent;

/**
 * Multi-pointer view of a MotionEvent: every pointer of the event can be read.
 */
public class MultiTouchMotionEventWrapper extends MotionEventWrapper {

	/**
	 * Protected, so only this package or subclasses can create the wrapper.
	 */
	protected MultiTouchMotionEventWrapper(MotionEvent event) {
		super(event);
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}

	@Override
	public int getPointerId(int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
}
