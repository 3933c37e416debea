/*
 * The main-thread handler and a private decoding thread pass frames back and forth: DECODE carries
 * a frame to DecodeHandler, which answers with DECODE_SUCCEEDED or DECODE_FAILED. The state field
 * gates that loop: STATE_PREVIEW while a frame is being read, STATE_SUCCESS after a result or
 * before the first request, and STATE_DONE after quitSynchronously. CameraManager must be
 * initialised and its driver opened before construction, because the constructor starts the
 * preview at once. Only one frame is ever in flight, since a new one is requested only after the
 * last has been answered.
 */
package com.quademex.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.quademex.R;
import com.quademex.activity.phasell.TYCaptureActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives the scanning of TYCaptureActivity on the main thread: starts the camera preview, asks
 * for preview frames one at a time and has them decoded with zxing on a background thread, until
 * a code is read. The result goes to the activity's handleDecode; scanning then waits until a
 * message R.id.restart_preview asks for the next code.
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * Message codes used between the two handlers; restart_preview is a resource id instead.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final String BARCODE_BITMAP = "barcode_bitmap";

	private static final int STATE_PREVIEW = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_DONE = 2;

	private final TYCaptureActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private int state;

	/**
	 * @param decodeFormats the formats to look for; null looks for every format zxing reads
	 * @param characterSet the character set of the codes' text; null lets zxing guess it
	 */
	public CaptureActivityHandler(TYCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so handleDecode and drawViewfinder run on the UI thread
		// whichever thread builds this handler.
		super(Looper.getMainLooper());
		this.activity = activity;
		final ViewfinderView viewfinderView = activity.getViewfinderView();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// This callback runs on the decoding thread, which is why
		// ViewfinderView.addPossibleResultPoint locks its list.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				viewfinderView.addPossibleResultPoint(point);
			}
		});
		// A dedicated looper thread keeps decoding off the UI thread, and DecodeHandler is built
		// on its looper.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);

		// Starting in STATE_SUCCESS lets the restartPreviewAndDecode call below pass its check and
		// request the first frame.
		state = STATE_SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == DECODE_SUCCEEDED) {
			// The state returns to SUCCESS, so no new frame is requested until restart_preview
			// arrives.
			state = STATE_SUCCESS;
			Bundle bundle = message.getData();
			// The thumbnail travels in the Bundle; a missing Bundle gives a null bitmap.
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == DECODE_FAILED) {
			// nothing read in this frame: try the next one
			state = STATE_PREVIEW;
			// Failures are not counted, so the loop runs until a code is read or quitSynchronously
			// stops the preview, which also turns later requests into no-ops.
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	/**
	 * Stops the preview and the decoding thread; no result arrives after this returns.
	 */
	public void quitSynchronously() {
		// Set first, so a restart_preview handled after this point does nothing.
		state = STATE_DONE;
		// Stopping the preview also drops the pending frame request.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits up to half a second for the decoding thread to end; a frame still being
			// decoded may finish and post its answer.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// give up waiting
		}
		// Removes any answers posted before the thread ended, so handleDecode is not called after
		// this.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/**
	 * After a result (or at the start): looks for the next code and clears the viewfinder.
	 */
	private void restartPreviewAndDecode() {
		// Runs only after a result or at the start: during STATE_PREVIEW a frame is already
		// pending, and STATE_DONE means scanning has stopped.
		if (state == STATE_SUCCESS) {
			state = STATE_PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/**
	 * Decodes preview frames on the decoding thread and reports each outcome to the owner.
	 */
	private static final class DecodeHandler extends Handler {
		private final CaptureActivityHandler owner;
		/**
		 * Used only on the decoding thread, so it needs no locking; setHints fixes the formats,
		 * the character set and the point callback once.
		 */
		private final MultiFormatReader multiFormatReader = new MultiFormatReader();

		DecodeHandler(Looper looper, CaptureActivityHandler owner, Map<DecodeHintType, Object> hints) {
			super(looper);
			this.owner = owner;
			multiFormatReader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == DECODE) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		}

		private void decode(byte[] data, int width, int height) {
			Result rawResult = null;
			// Cropping, and rotation in portrait, happen in CameraManager before binarizing.
			PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// no code in this frame
			} finally {
				// Reset after every attempt so one frame's reader state does not carry into the
				// next.
				multiFormatReader.reset();
			}
			if (rawResult != null) {
				Message message = Message.obtain(owner, DECODE_SUCCEEDED, rawResult);
				Bundle bundle = new Bundle();
				// Thumbnail of the cropped area as ARGB pixels of the given width and height, for
				// the activity to show.
				int[] pixels = source.renderThumbnail();
				int thumbWidth = source.getThumbnailWidth();
				int thumbHeight = source.getThumbnailHeight();
				bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888));
				message.setData(bundle);
				message.sendToTarget();
			} else {
				// Every frame gets an answer, so the main handler can request the next one.
				Message.obtain(owner, DECODE_FAILED).sendToTarget();
			}
		}
	}
}
