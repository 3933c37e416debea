/*
 * Keeps one Matrix as the picture's transform. onMeasure records the view size and fitImage sets
 * the base fit; pinch steps in ScaleListener and pans through translateImage then post-multiply
 * the matrix, and setImageMatrix shows it. After every change x and y are re-read from the matrix
 * and right and bottom are recomputed from currentScale, so each move clamps against fresh bounds.
 * The gesture fields are package-private, so the touch listener in this package can share them;
 * onDraw reads mode, touchReleased, velocity and lastDelta to run the glide.
 */
package com.quademex.gallery.touchviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ImageView that fits its picture to the view and lets the user pan it, pinch-zoom it between
 * minScale and maxScale, and double-tap between the two; the gestures are read by
 * TouchImageTouchListener. A released drag glides on for a moment. While the zoomed picture can
 * still move sideways, the view reports that it can scroll horizontally, so a ViewPager around it
 * only pages once the picture's edge is reached. A single tap is passed on as a click.
 */
public class TouchImageView extends ImageView {

	/** Share of the glide speed kept from one frame to the next. */
	private static final float FRICTION = 0.9f;

	/**
	 * The transform applied to the picture: fitImage replaces it, and every pan and zoom
	 * post-multiplies it.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	/** 0 = none, 1 = drag, 2 = zoom */
	int mode = 0;

	PointF last = new PointF();
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Last drag step; after release it gives the direction and size of each glide step.
	 */
	PointF lastDelta = new PointF(0, 0);
	/**
	 * Multiplier on lastDelta during the glide; onDraw shrinks it by FRICTION each frame and stops
	 * below 0.01.
	 */
	float velocity = 0;
	long lastDragTime = 0;
	long lastClickTime = 0;
	float oldDist = 1f;

	/** Zoom relative to the fitted picture: 1 is fitted. */
	float currentScale = 1f;
	/**
	 * Zoom limits, relative to the fitted size; each new fit resets currentScale to minScale.
	 */
	float minScale = 1f;
	float maxScale = 3f;

	/** Size of the picture fitted into the view (at scale 1). */
	float imageWidth;
	float imageHeight;
	float viewWidth;
	float viewHeight;
	/** Current left and top of the picture in the view, read from the matrix. */
	float x;
	float y;
	/** How far the zoomed picture reaches past the view's right and bottom edge at x = y = 0. */
	float right;
	float bottom;

	Timer clickTimer;
	boolean touchReleased = false;
	/** A ScaleGestureDetector; while it exists it does the pinch zoom. */
	Object scaleDetector;

	/**
	 * Scratch array that updateMatrixValues reuses, so no array is allocated on each move.
	 */
	private final float[] matrixValues = new float[9];
	/** What the last fit was made for, so a new layout pass keeps the user's zoom. */
	private Drawable fittedDrawable;
	private float fittedWidth;
	private float fittedHeight;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With the MATRIX scale type ImageView draws through the image matrix; other scale types
		// would ignore setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		// The listener sees every touch first; onTouchEvent runs only when the listener returns
		// false.
		setOnTouchListener(new TouchImageTouchListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch listener reads the whole gesture; taking the stream keeps the moves and the
		// release coming to it.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getSize returns the size the parent offers even in AT_MOST or UNSPECIFIED mode, so the
		// fit uses that size, not the measured one.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Runs on every measure pass; the early returns in fitImage keep the user's zoom when
		// nothing relevant has changed.
		fitImage();
	}

	/**
	 * Scales the picture to fit the view, centred, and resets the zoom to minScale, when the
	 * picture or the view size changed since the last fit.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Without a sized picture, or before the view has a size, the matrix is left as it is and
		// the next measure pass tries again.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| viewWidth == 0 || viewHeight == 0) {
			return;
		}
		// Same drawable object and same view size: keep the current zoom and pan.
		if (drawable == fittedDrawable && viewWidth == fittedWidth && viewHeight == fittedHeight) {
			return;
		}
		fittedDrawable = drawable;
		fittedWidth = viewWidth;
		fittedHeight = viewHeight;
		float bmWidth = drawable.getIntrinsicWidth();
		float bmHeight = drawable.getIntrinsicHeight();
		// Fit inside the view. For example, a 1000x500 picture in a 400x800 view gives min(0.4,
		// 1.6) = 0.4, so it is shown at 400x200 with a top offset of (800 - 200) / 2 = 300.
		float scale = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
		imageWidth = bmWidth * scale;
		imageHeight = bmHeight * scale;
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2);
		// currentScale counts zoom on top of this base scale, so the fitted picture sits at
		// minScale.
		currentScale = minScale;
		// Stops any glide left over, so an old drag does not move the new fit.
		velocity = 0;
		updateBounds();
		updateMatrixValues();
		setImageMatrix(matrix);
	}

	void updateMatrixValues() {
		matrix.getValues(matrixValues);
		// The matrix only ever scales and translates, so MTRANS_X and MTRANS_Y are the picture's
		// left and top in view coordinates.
		x = matrixValues[Matrix.MTRANS_X];
		y = matrixValues[Matrix.MTRANS_Y];
	}

	void updateBounds() {
		// Positive when the zoomed picture is wider than the view; x may then range from -right to
		// 0. For example, width 400 at scale 2 in a 400-wide view gives right = 400.
		right = imageWidth * currentScale - viewWidth;
		bottom = imageHeight * currentScale - viewHeight;
	}

	double distance(PointF p1, PointF p2) {
		float dx = p1.x - p2.x;
		float dy = p1.y - p2.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Moves the picture by the given amount, but never so far that a gap opens between its edge
	 * and the view's edge; along an axis where the zoomed picture fits, it stays centred.
	 */
	void translateImage(float deltaX, float deltaY) {
		updateBounds();
		updateMatrixValues();
		float dx;
		// Narrower than the view: deltaX is ignored and the picture is pulled to the centre.
		if (imageWidth * currentScale <= viewWidth) {
			dx = (viewWidth - imageWidth * currentScale) / 2 - x;
		} else {
			// Clamps the new left edge x + deltaX into [-right, 0] and moves by the difference.
			// For example, x = -350, right = 400 and deltaX = -100 give max(-400, -450) = -400, so
			// dx = -50.
			dx = Math.max(-right, Math.min(0, x + deltaX)) - x;
		}
		float dy;
		if (imageHeight * currentScale <= viewHeight) {
			dy = (viewHeight - imageHeight * currentScale) / 2 - y;
		} else {
			dy = Math.max(-bottom, Math.min(0, y + deltaY)) - y;
		}
		matrix.postTranslate(dx, dy);
		updateMatrixValues();
	}

	/**
	 * Centres the picture along each axis where it fits in the view.
	 */
	void centerImage() {
		updateBounds();
		updateMatrixValues();
		// Along an axis wider than the view the position is kept as it is; only translateImage
		// clamps edges.
		float dx = 0;
		float dy = 0;
		if (imageWidth * currentScale <= viewWidth) {
			dx = (viewWidth - imageWidth * currentScale) / 2 - x;
		}
		if (imageHeight * currentScale <= viewHeight) {
			dy = (viewHeight - imageHeight * currentScale) / 2 - y;
		}
		matrix.postTranslate(dx, dy);
		updateMatrixValues();
	}

	float getPinchDistance(MotionEventWrapper event) {
		// Reads pointer indices 0 and 1, so the event must carry at least two pointers.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	PointF getMidPoint(MotionEventWrapper event) {
		// Allocates a new PointF; getPinch instead fills a point the caller already holds.
		PointF point = new PointF();
		getPinch(point, event);
		return point;
	}

	/** Sets point to the midpoint between the first two fingers. */
	void getPinch(PointF point, MotionEventWrapper event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * Called after each zoom step: keeps a pager around the view from taking the rest of the
	 * pinch as a page swipe.
	 */
	void onScaleChanged() {
		if (getParent() != null) {
			// The request goes up through every ancestor and lasts until the current gesture ends.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Re-reads x from the matrix, because the pager may ask between moves.
		updateMatrixValues();
		// A picture no wider than the view has nothing to reveal sideways, so the pager gets the
		// drag.
		if (imageWidth * currentScale <= viewWidth) {
			return false;
		}
		// direction < 0: content to the left can come into view while the left edge is off-screen
		if (direction < 0) {
			// The half-pixel slack lets float rounding count as being at the edge. For example, x
			// = -0.3 is treated as the left edge, so the pager may page.
			return x < -0.5f;
		}
		// A direction of 0 also lands here: true while x is more than half a pixel above its floor
		// of -right.
		return x > -right + 0.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After a drag is released the picture glides on in its last direction, slowing each frame.
		if (touchReleased && mode == 0 && velocity > 0.01f && !Float.isInfinite(velocity)) {
			float deltaX = lastDelta.x * velocity;
			float deltaY = lastDelta.y * velocity;
			velocity *= FRICTION;
			if (Math.abs(deltaX) < 0.1f && Math.abs(deltaY) < 0.1f) {
				velocity = 0;
				return;
			}
			translateImage(deltaX, deltaY);
			// setImageMatrix redraws only when the matrix changed, which brings onDraw back for
			// the next step; once clamping stops all movement, the redraws stop.
			setImageMatrix(matrix);
		}
	}

	/**
	 * Pinch zoom through the platform's scale detector, with the same limits and centring as the
	 * touch listener's own pinch.
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Zoom mode keeps onDraw from gliding during the pinch; returning true lets the
			// detector go on to call onScale.
			mode = 2;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is relative to the previous scale event. Clamping example: currentScale
			// 2.8 times 1.2 gives 3.36, which is over 3, so currentScale becomes 3 and the step
			// becomes 3 / 2.8 ≈ 1.071, landing exactly on maxScale.
			float scale = detector.getScaleFactor();
			float origScale = currentScale;
			currentScale *= scale;
			if (currentScale > maxScale) {
				currentScale = maxScale;
				scale = maxScale / origScale;
			} else if (currentScale < minScale) {
				currentScale = minScale;
				scale = minScale / origScale;
			}
			updateBounds();
			// While either side still fits in the view, zooming is about the view centre so the
			// picture grows evenly; once both sides overflow, it zooms about the fingers.
			if (imageWidth * currentScale <= viewWidth || imageHeight * currentScale <= viewHeight) {
				matrix.postScale(scale, scale, viewWidth / 2.0f, viewHeight / 2.0f);
			} else {
				matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
			}
			// A zero move only clamps and re-centres, closing any gap the scaling opened.
			translateImage(0, 0);
			onScaleChanged();
			return true;
		}
	}

	/**
	 * Single tap, run once the double-tap wait is over: passed on as a click of the view.
	 */
	class SingleClickTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the Timer's thread, so the click is posted to the UI thread, where
			// performClick must run.
			post(new Runnable() {
				@Override
				public void run() {
					performClick();
				}
			});
		}
	}
}
