/*
 * Drives pan, pinch-zoom, tap and double-tap on a TouchImageView by reading and writing that
 * view's shared fields: matrix, savedMatrix, mode, last, start, the scale limits and the bounds.
 * Each event is first passed to the scale detector if one is set, and then the action chooses the
 * step. Down starts a drag. Move pans, or pinch-zooms when there is no detector. Pointer-down
 * enters zoom mode. Up either schedules a single-click task or toggles the zoom on a double tap.
 * After every event the matrix is pushed to the view and a redraw is requested.
 */
package com.quademex.gallery.touchviews;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.Timer;

class TouchImageTouchListener implements OnTouchListener {

	final TouchImageView touchImageView;

	TouchImageTouchListener(TouchImageView touchImageView) {
		this.touchImageView = touchImageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MotionEventWrapper wrapper = MotionEventWrapper.wrap(event);
		// When a ScaleGestureDetector exists, pinch zoom is left to it and the manual pinch branch
		// under ACTION_MOVE is skipped.
		if (touchImageView.scaleDetector != null) {
			((ScaleGestureDetector)touchImageView.scaleDetector).onTouchEvent(event);
		}
		touchImageView.updateMatrixValues();
		PointF curr = new PointF(wrapper.getX(), wrapper.getY());

		// mode: 0 = none, 1 = drag, 2 = zoom
		switch (wrapper.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchImageView.touchReleased = false;
			// savedMatrix keeps the matrix as it was at touch-down, and start keeps the down point
			// so ACTION_UP can measure how far the finger travelled.
			touchImageView.savedMatrix.set(touchImageView.matrix);
			touchImageView.last.set(wrapper.getX(), wrapper.getY());
			touchImageView.start.set(touchImageView.last);
			touchImageView.mode = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			touchImageView.touchReleased = false;
			if (touchImageView.mode == 1) {
				float deltaX = curr.x - touchImageView.last.x;
				float deltaY = curr.y - touchImageView.last.y;
				long nowTime = System.currentTimeMillis();
				// Velocity is the distance moved divided by the milliseconds since the previous
				// drag event, damped by 0.9; for example, 20 px over 10 ms gives 2 × 0.9 = 1.8.
				touchImageView.velocity = ((float) touchImageView.distance(curr, touchImageView.last) / (nowTime - touchImageView.lastDragTime))* 0.9f;
				touchImageView.lastDragTime = nowTime;

				touchImageView.translateImage(deltaX, deltaY);
				touchImageView.lastDelta.set(deltaX,deltaY);
				// last moves to the current point so the next move yields only the new delta.
				touchImageView.last.set(curr.x, curr.y);

			} else if (touchImageView.scaleDetector == null && touchImageView.mode == 2) {
				// A step is applied only when at least two pointers are down and the distance
				// changed by 10 to 50 px inclusive. oldDist is kept, so smaller changes add up
				// until they reach 10, and larger jumps are ignored.
				float newDist = touchImageView.getPinchDistance(wrapper);
				// only react to moderate changes of the finger distance
				if (event.getPointerCount() >= 2
						&& !(10 > Math.abs(touchImageView.oldDist - newDist))
						&& !(Math.abs(touchImageView.oldDist - newDist) > 50)) {
					// Scale is the ratio of the new distance to the old; for example, 150 / 100 =
					// 1.5 enlarges by half.
					float scale = newDist / touchImageView.oldDist;
					touchImageView.oldDist = newDist;
					float origScale = touchImageView.currentScale;
					touchImageView.currentScale *= scale;
					// When the scale is clamped, the step is recomputed from the previous scale so
					// the matrix lands exactly on the limit; with maxScale 3 and currentScale 2.5,
					// a 1.5 step becomes 3 / 2.5 = 1.2.
					if (touchImageView.currentScale > touchImageView.maxScale) {
						touchImageView.currentScale = touchImageView.maxScale;
						scale = touchImageView.maxScale / origScale;
					} else if (touchImageView.currentScale < touchImageView.minScale) {
						touchImageView.currentScale = touchImageView.minScale;
						scale = touchImageView.minScale / origScale;
					}
					touchImageView.updateBounds();
					// While the scaled image fits inside the view on at least one axis, it is
					// scaled around the view centre; otherwise it is scaled around the fingers'
					// midpoint.
					if (touchImageView.imageWidth * touchImageView.currentScale <= touchImageView.viewWidth || touchImageView.imageHeight * touchImageView.currentScale <= touchImageView.viewHeight) {
						touchImageView.matrix.postScale(scale, scale, touchImageView.viewWidth / 2.0f, touchImageView.viewHeight / 2.0f);
						if (scale < 1.0f) {
							touchImageView.updateMatrixValues();
							if (scale < 1.0f) {
								touchImageView.centerImage();
							}
						}
					} else {
						PointF mid = touchImageView.getMidPoint(wrapper);
						touchImageView.matrix.postScale(scale, scale, mid.x, mid.y);
						touchImageView.updateMatrixValues();
						// After shrinking, the translation is pushed back into the range -right to
						// 0 horizontally and -bottom to 0 vertically.
						if (scale < 1.0f) {
							if (touchImageView.x < -touchImageView.right) {
								touchImageView.matrix.postTranslate(-(touchImageView.x + touchImageView.right), 0);
							} else if (touchImageView.x > 0) {
								touchImageView.matrix.postTranslate(-touchImageView.x, 0);
							}
							if (touchImageView.y < -touchImageView.bottom) {
								touchImageView.matrix.postTranslate(0, -(touchImageView.y + touchImageView.bottom));
							} else if (touchImageView.y > 0) {
								touchImageView.matrix.postTranslate(0, -touchImageView.y);
							}
						}
					}

					touchImageView.onScaleChanged();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchImageView.touchReleased = true;
			touchImageView.mode = 0;
			// A tap is an up within 10 px of the down point on both axes. The distances are
			// truncated to int first, so 10.9 px becomes 10 and no longer counts, while 9.9 px
			// becomes 9 and still counts.
			int xDiff = (int) Math.abs(wrapper.getX() - touchImageView.start.x);
			int yDiff = (int) Math.abs(wrapper.getY() - touchImageView.start.y);
			if (xDiff < 10 && yDiff < 10) {
				long nowTime = System.currentTimeMillis();
				// A second tap within 600 ms counts as a double tap. It cancels the pending
				// single-click timer and resets lastClickTime to 0, so a third tap starts a new
				// sequence.
				if (nowTime - touchImageView.lastClickTime <= 600) {
					// double tap: toggle between maximum and minimum zoom
					if(touchImageView.clickTimer!=null){
						touchImageView.clickTimer.cancel();
					}
					// At a scale of exactly 1 the double tap zooms to maxScale around the tap
					// point; at any other scale it returns to minScale around the view centre.
					if(touchImageView.currentScale == 1) {
						float scale = touchImageView.maxScale / touchImageView.currentScale;
						touchImageView.matrix.postScale(scale, scale, touchImageView.start.x, touchImageView.start.y);
						touchImageView.currentScale = touchImageView.maxScale;
					}else{
						float scale = ((touchImageView.minScale/touchImageView.currentScale));
						touchImageView.matrix.postScale(scale, scale, touchImageView.viewWidth / 2.0f, touchImageView.viewHeight / 2.0f);
						touchImageView.currentScale = touchImageView.minScale;
					}
					
				
					touchImageView.updateBounds();
					touchImageView.translateImage(0, 0);
					
					touchImageView.lastClickTime=0;
				} else{
					// On a first tap, its time is recorded and SingleClickTask runs after 300 ms
					// unless a second tap cancels the timer first.
					touchImageView.lastClickTime = nowTime;
					touchImageView.clickTimer = new Timer(); 
					touchImageView.clickTimer.schedule(touchImageView.new SingleClickTask(), 300);
				}
				if (touchImageView.currentScale == touchImageView.minScale) {
					touchImageView.centerImage();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Zoom mode starts only when the pointers are more than 10 px apart, which keeps
			// oldDist, the divisor used in the move branch, away from zero.
			touchImageView.oldDist = touchImageView.getPinchDistance(wrapper);
			if (touchImageView.oldDist > 10f) {
				touchImageView.savedMatrix.set(touchImageView.matrix);
				touchImageView.getPinch(touchImageView.mid,wrapper);
				touchImageView.mode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of several fingers ends both drag and zoom; the remaining finger does
			// not pan again until a new ACTION_DOWN.
			touchImageView.mode = 0;
			touchImageView.velocity = 0;
			touchImageView.savedMatrix.set(touchImageView.matrix);
			touchImageView.oldDist = touchImageView.getPinchDistance(wrapper);
			break;
		}

		touchImageView.setImageMatrix(touchImageView.matrix);
		touchImageView.invalidate();
		// Returning false means the view's own onTouchEvent is still called with this event.
		return false; // indicate event was not handled
	}
}
