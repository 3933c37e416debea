/*
 * Process-wide singleton: init must run before get returns anything but null, and openDriver then
 * sets the screen and camera sizes that getFramingRect, getFramingRectInPreview and
 * buildLuminanceSource depend on. startPreview must follow openDriver, and requestPreviewFrame
 * does nothing unless the preview is running. Each request delivers a single frame, because the
 * callback is one-shot and drops its handler after sending. closeDriver stops the preview and
 * releases the camera, while the cached rectangles are reset only on the next open.
 */
package com.quademex.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's access to the back camera (one for the app): opens it onto the preview surface
 * with the preview size closest to that surface, starts and stops the preview, hands single
 * preview frames to a Handler, and knows the framing rectangle (the square in the middle of the
 * preview that the viewfinder shows and the decoder reads). On a portrait screen the preview is
 * turned by 90 degrees, and so are the frames given to the decoder.
 */
public final class CameraManager {

	/**
	 * The single shared instance, created lazily by init and kept for the life of the process.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewFrameCallback previewCallback = new PreviewFrameCallback();
	private Camera camera;
	/** Size of the surface the preview is shown on. */
	private Point screenResolution;
	/** Preview size as the camera delivers it (landscape). */
	private Point cameraResolution;
	/**
	 * True when the surface is taller than it is wide; set in configureCamera and read by the
	 * frame rotation and by the rectangle mapping.
	 */
	private boolean portrait;
	/**
	 * Cached results of getFramingRect and getFramingRectInPreview, cleared on every new open so
	 * they follow the new surface size.
	 */
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Records whether startPreview ran without a later stopPreview, so the camera is never started
	 * or stopped twice.
	 */
	private boolean previewing;

	/**
	 * Keeps the first context passed; later calls with another context are ignored.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Opens the camera, if not yet open, and shows its preview on the given surface.
	 *
	 * @throws IOException when there is no camera to open or the surface cannot take the preview
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second open while the camera is held does nothing, so a change of surface or size
		// takes effect only after closeDriver.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No back camera");
			}
			camera.setPreviewDisplay(holder);
			// The surface frame may still be empty before layout, and then the whole display size
			// is used instead.
			Rect surface = holder.getSurfaceFrame();
			if (surface != null && surface.width() > 0 && surface.height() > 0) {
				screenResolution = new Point(surface.width(), surface.height());
			} else {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
			}
			// Clear the cached rectangles so they are recomputed from the new screenResolution.
			framingRect = null;
			framingRectInPreview = null;
			configureCamera();
		}
	}

	private void configureCamera() {
		// A square surface counts as landscape.
		portrait = screenResolution.x < screenResolution.y;
		Camera.Parameters parameters = camera.getParameters();
		// preview sizes are given landscape, so a portrait surface is compared turned
		Point wanted = portrait ? new Point(screenResolution.y, screenResolution.x) : screenResolution;
		cameraResolution = findPreviewSize(parameters, wanted);
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		if (portrait) {
			camera.setDisplayOrientation(90);
		}
	}

	/**
	 * Picks the supported size with the smallest sum of width and height differences: for a wanted
	 * 1280x720, 1280x768 (difference 48) beats 1024x768 (difference 304). A tie keeps the size
	 * that comes earlier in the list, and with no list the camera's current size is kept.
	 */
	private static Point findPreviewSize(Camera.Parameters parameters, Point wanted) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			Camera.Size current = parameters.getPreviewSize();
			return new Point(current.width, current.height);
		}
		Camera.Size best = sizes.get(0);
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int diff = Math.abs(size.width - wanted.x) + Math.abs(size.height - wanted.y);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = size;
			}
		}
		return new Point(best.width, best.height);
	}

	/**
	 * Any running preview is stopped first, so the callback's handler is cleared before the camera
	 * is released.
	 */
	public void closeDriver() {
		if (camera != null) {
			if (previewing) {
				stopPreview();
			}
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is removed before stopping, so no late frame reaches a
			// handler.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks for the next preview frame: it reaches the handler as a message with the given what,
	 * the frame's YUV bytes as obj, and the frame's width and height as arg1 and arg2.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// Ignored when no preview is running, so a request made before startPreview produces no
		// frame.
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * The square, in surface coordinates, in which a code is looked for: five eighths of the
	 * surface's shorter side, centred. Null until the camera has been opened.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			// On a 720x1280 surface the side is 720*5/8 = 450, left is (720-450)/2 = 135 and top
			// is (1280-450)/2 = 415.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle in the coordinates of a preview frame as the decoder sees it (turned
	 * upright on a portrait screen).
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null || cameraResolution == null) {
				return null;
			}
			// In portrait the decoder gets the frame turned, so its width is the camera's height:
			// a 1280x720 preview becomes 720 wide and 1280 tall.
			int previewWidth = portrait ? cameraResolution.y : cameraResolution.x;
			int previewHeight = portrait ? cameraResolution.x : cameraResolution.y;
			Rect rect = new Rect(frame);
			// Each edge is scaled by the ratio of frame size to surface size; with a 720x1280
			// surface and a turned 720x1280 frame both ratios are 1 and the rectangle stays as it
			// is.
			rect.left = rect.left * previewWidth / screenResolution.x;
			rect.right = rect.right * previewWidth / screenResolution.x;
			rect.top = rect.top * previewHeight / screenResolution.y;
			rect.bottom = rect.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * The luminance of the framing rectangle's part of a preview frame, for the decoder.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The rotation matches setDisplayOrientation(90), so the framing rectangle, computed in
		// upright coordinates, covers the same pixels the user sees.
		if (portrait) {
			// turn the Y plane 90 degrees clockwise, as the preview is shown
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixel (x, y) moves to row x, column height-1-y of the turned image, whose
					// rows are height long; in a 4x2 frame, pixel (0,0) lands at index 1. Only the
					// width*height luminance bytes are copied.
					rotated[x * height + height - y - 1] = data[x + y * width];
				}
			}
			data = rotated;
			// Swap the sizes so they describe the turned image.
			int tmp = width;
			width = height;
			height = tmp;
		}
		// The camera must have been opened first, since this rectangle comes from the sizes set at
		// that point.
		Rect rect = getFramingRectInPreview();
		// The final false means the image is not mirrored horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

	/**
	 * Passes one preview frame on to the handler asked for, then forgets the handler.
	 */
	private final class PreviewFrameCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int message;

		void setHandler(Handler handler, int message) {
			this.handler = handler;
			this.message = message;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (handler != null) {
				// The size sent is the camera's landscape size; buildLuminanceSource turns it for
				// portrait.
				handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				// Dropping the handler keeps each request to a single frame, even if another
				// callback arrives.
				handler = null;
			}
		}
	}
}
