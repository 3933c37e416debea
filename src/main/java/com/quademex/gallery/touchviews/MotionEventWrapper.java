/*
 * Wraps a MotionEvent so touch code can read pointer data through one API. wrap() tries the
 * multi-touch subclass first and falls back to this single-pointer form, which reports one pointer
 * with id 0 and rejects pointer indices above 0.
 */
package com.quademex.gallery.touchviews;

import android.view.MotionEvent;

public class MotionEventWrapper {
	
	protected MotionEvent event;
	
	protected MotionEventWrapper(MotionEvent event){
		this.event = event;
	}
	/**
	 * A VerifyError while building the multi-touch wrapper makes wrap() return this base class
	 * instead, so callers get a usable wrapper either way.
	 */
	public static MotionEventWrapper wrap(MotionEvent event) {
		MotionEventWrapper wrapped = null;
		try {
			wrapped = new MultiTouchMotionEventWrapper(event);
		} catch(VerifyError e){
			wrapped = new MotionEventWrapper(event);
		}
		return wrapped;
	}
	public int getAction(){
		return event.getAction();
	}
	public float getX() {
		return event.getX();
	}
	/**
	 * An index above 0 throws IllegalArgumentException; any other index returns the same value as
	 * getX().
	 */
	public float getX(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return getX();
	}
	
	public float getY() {
		return event.getY();
	}
	
	public float getY(int pointerIndex) {
		 checkPointerIndex(pointerIndex);
		 return getY();
	}
	
	public int getPointerCount(){ return 1;}
	
	public int getPointerId(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return 0;
	}
	
	private void checkPointerIndex(int pointerIndex) {
		if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
	}
}
