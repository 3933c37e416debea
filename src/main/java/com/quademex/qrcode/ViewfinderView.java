/*
 * onDraw paints from CameraManager's two rectangles and skips drawing until both exist. It then
 * schedules its own next redraw of just the frame area 80 ms later, so the animation keeps going
 * without outside calls. The decoding thread adds candidate points through addPossibleResultPoint
 * while the UI thread draws, and both touch the point lists under the view's own lock. Each draw
 * shows the newest points large and the previous draw's points small and faded.
 */
package com.quademex.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the framing rectangle, outlines the
 * rectangle, runs a scan line down it, and marks the points where the decoder thinks a code may
 * be. It redraws itself a few times a second while the scanner runs.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int LASER_COLOR = 0xFF00C000;
	private static final int RESULT_POINT_COLOR = 0xC0FFFF00;
	/**
	 * Caps the pending points; past 20 the oldest is dropped.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
	private List<ResultPoint> lastPossibleResultPoints;
	/**
	 * -1 means not placed yet, and onDraw then moves the line to the frame's top.
	 */
	private int scanLineTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		Rect previewFrame = cameraManager == null ? null : cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands around the frame (above, left, right and below) leave the frame itself clear.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);

		// scan line moving down the frame, starting again at the top
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LASER_COLOR);
		int step = (int) (4 * density);
		// The line restarts at the top when it would pass the bottom: with density 2 the step is 8
		// px, so a 450 px frame takes about 56 draws, some 4.5 seconds at 80 ms each.
		if (scanLineTop < frame.top || scanLineTop + step > frame.bottom) {
			scanLineTop = frame.top;
		}
		canvas.drawRect(frame.left + step, scanLineTop, frame.right - step, scanLineTop + 2 * density, paint);
		scanLineTop += step;

		// possible result points come in preview coordinates of the frame's part
		float scaleX = frame.width() / (float) previewFrame.width();
		float scaleY = frame.height() / (float) previewFrame.height();
		List<ResultPoint> currentPossible;
		List<ResultPoint> currentLast = lastPossibleResultPoints;
		// The list is swapped under the lock, so the decoding thread adds to a fresh list while
		// this one is drawn outside the lock.
		synchronized (this) {
			currentPossible = possibleResultPoints;
			// With no new points, the faded set from the last draw is cleared as well.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
			}
		}
		paint.setColor(RESULT_POINT_COLOR);
		for (ResultPoint point : currentPossible) {
			canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6 * density / 2, paint);
		}
		if (currentLast != null) {
			// The previous draw's points are drawn fainter and smaller.
			paint.setAlpha(0x60);
			for (ResultPoint point : currentLast) {
				canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3 * density / 2, paint);
			}
		}

		// Only the frame area is invalidated, since the mask outside it does not change between
		// draws.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** Clears the marks of the last scan and draws the viewfinder afresh. */
	public void drawViewfinder() {
		synchronized (this) {
			// Cleared under the lock because the decoding thread may be adding points at the same
			// time.
			possibleResultPoints.clear();
			lastPossibleResultPoints = null;
		}
		invalidate();
	}

	/** Called from the decoding thread for each point where a code may be. */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
	}
}
