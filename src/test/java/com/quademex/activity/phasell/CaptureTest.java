/*
 * Tests the merchant's QR scanner. A coupon code, drawn as a QR code into a camera preview frame
 * or into a picture picked from storage, is decoded and sent to the stub server to be verified.
 * The result dialog then lets scanning go on or closes the scanner. Frames are built from ZXing's
 * QRCodeWriter output in the framing rectangle's area, and pictures are PNG files in the cache dir
 * returned as the pick result. The server's coupon records show which coupons were consumed.
 */
package com.quademex.activity.phasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quademex.R;
import com.quademex.qrcode.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.Data;

public class CaptureTest extends MerchantTestBase {

	/** Opens the scanner as the merchant does: 扫一扫 on the home screen's verify tab. */
	private TYCaptureActivity openScanner() throws Exception {
		// The phone on silent: the scanner then only vibrates (its beep's file descriptor can't
		// be closed under Robolectric on this JDK without --add-opens java.base/java.io).
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The home screen is built from the login's intent. Its title button starts the scanner,
		// and the scanner is built from that intent.
		TYHomeTabActivity home = Robolectric.buildActivity(TYHomeTabActivity.class, loginMerchant()).setup().get();
		home.findViewById(R.id.title_right_txt).performClick();
		return Robolectric.buildActivity(TYCaptureActivity.class, nextScreen()).setup().get();
	}

	/** Waits for an alert (not the progress dialog) other than {@code before} and gives it. */
	private AlertDialog waitForDialog(final android.app.Dialog before) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// ProgressDialog is itself an AlertDialog, so it is excluded, and so is the dialog
				// from the step before; otherwise a stale or loading dialog could be returned.
				return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
						&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void aScannedCodeIsVerifiedThenScanningGoesOnOrCloses() throws Exception {
		// The coupon is reset under the lock on the server's data, the lock the other edits of it
		// in these tests also hold.
		Data.Coupon first = server.data().coupon("7001");
		synchronized (server.data()) {
			first.consume = "N";
		}
		final TYCaptureActivity capture = openScanner();
		// surfaceCreated is called by hand, so the camera opens and the preview starts before any
		// frame is fed.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		Camera camera = CameraManager.get().getCamera();
		assertTrue(shadowOf(camera).isPreviewing());

		// The frame goes through the preview callback as if the camera had taken it. The code text
		// differs from the coupon id, and verifying it consumes coupon 7002.
		shadowOf(camera).invokePreviewCallback(frame(camera, "5270391846"));
		AlertDialog success = waitForDialog(null);
		assertEquals("老王火锅双人套餐 券码5270391846验证成功", message(success));
		assertEquals("Y", server.data().coupon("7002").consume);

		// OK and an idle main looper resume scanning, so the same frame is read again and is now
		// reported as used, starting with "该券码已于".
		success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(camera).invokePreviewCallback(frame(camera, "5270391846"));
		AlertDialog used = waitForDialog(success);
		assertTrue(message(used).startsWith("该券码已于"));
		used.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The flash button toggles the camera between torch and off.
		capture.findViewById(R.id.scanner_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		capture.findViewById(R.id.scanner_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		// When a second code's dialog shows, coupon 7001 has already been consumed. Its negative
		// button closes the scanner, which finishes asynchronously, hence the wait.
		shadowOf(camera).invokePreviewCallback(frame(camera, "3816204957"));
		waitForDialog(used).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("Y", first.consume);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return capture.isFinishing();
			}
		});
	}

	@Test
	public void aPictureIsDecodedWithZxingAndVerified() throws Exception {
		TYCaptureActivity capture = openScanner();
		capture.findViewById(R.id.scanner_choose_img).performClick();
		// The choose-image button asks for any image through ACTION_GET_CONTENT and waits for a
		// result.
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A blank picture decodes to nothing and gives the error toast; a picture with a QR code
		// is verified just like a scanned frame.
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("blank.png", null)));
		waitForToast("图片解析错误！");
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("qr.png", "5270391846")));
		assertEquals("老王火锅双人套餐 券码5270391846验证成功", message(waitForDialog(null)));
		assertEquals("Y", server.data().coupon("7002").consume);
	}

	/** A PNG file, white, with a QR code of the text when not null. */
	private Uri picture(String name, String text) throws Exception {
		// A 200 by 200 image with each pixel black where the matrix is set and white elsewhere;
		// with a null text the whole image stays white.
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				image.setRGB(x, y, qr != null && qr.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = new File(app.getCacheDir(), name);
		ImageIO.write(image, "png", file);
		return Uri.fromFile(file);
	}

	/**
	 * A preview frame (YUV 4:2:0) of the camera's preview size, white with a QR code of the text
	 * in the middle, where the scanner looks for one (a QR code reads turned as well).
	 */
	private static byte[] frame(Camera camera, String text) throws Exception {
		// The code's side is 90% of the framing rectangle's shorter side, so it fits inside with a
		// margin: a 300 by 200 rectangle gives a side of 180.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Rect look = CameraManager.get().getFramingRectInPreview();
		int side = Math.min(look.width(), look.height()) * 9 / 10;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// A 4:2:0 frame is width times height luminance bytes plus half as many chroma bytes. All
		// bytes are set to 0xFF, so the luminance plane starts white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		// Centring in the preview: a 640 by 480 preview with a 180-pixel code gives left 230 and
		// top 150.
		int left = (size.width - qr.getWidth()) / 2;
		int top = (size.height - qr.getHeight()) / 2;
		for (int x = 0; x < qr.getWidth(); x++) {
			for (int y = 0; y < qr.getHeight(); y++) {
				if (qr.get(x, y)) {
					// Dark modules set the luminance byte to 0. The plane is row-major, so pixel
					// (x, y) is at x plus y times the preview width.
					frame[left + x + (top + y) * size.width] = 0;
				}
			}
		}
		return frame;
	}
}
