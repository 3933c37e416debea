/*
 * Scans QR codes live through the camera preview, or from a gallery image, and sends the decoded
 * text to the server for checking. The camera opens only once a preview surface exists. onResume
 * opens it at once when the surface outlived the pause; otherwise surfaceCreated opens it.
 * onPauseHook turns the torch off, stops the capture handler and closes the camera, in that order.
 * handleDecode beeps, vibrates and passes non-empty text to verifyScanResult, whose reply goes to
 * QrCodeScanStatsHandler. Beep and vibration flags are reset on every resume.
 */
package com.quademex.activity.phasell;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.qrcode.CameraManager;
import com.quademex.qrcode.CaptureActivityHandler;
import com.quademex.qrcode.InactivityTimer;
import com.quademex.qrcode.ViewfinderView;
import com.quademex.utils.CommonUtils;
import com.quademex.utils.LogUtils;

import java.io.IOException;
import java.util.Vector;

public class TYCaptureActivity extends TYBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
	
	/**
	 * Loading dialog shown while a scanned code is checked; package-visible, so helper classes in
	 * this package can reach it.
	 */
	Dialog progressDialog;
 
	/**
	 * Client of the latest verification request, kept so the next scan can cancel a request still
	 * running.
	 */
	private AsyncHttpClient httpClient;
	
	/**
	 * Torch state as last set by toggleFlash; the camera parameters are never read back to check
	 * it.
	 */
	private boolean flashOn = false;
	
	/**
	 * Created by initCamera once the camera opens and cleared in onPauseHook; getHandler returns
	 * it as is, so callers see null while no camera is open.
	 */
	CaptureActivityHandler captureHandler;
	Handler uiHandler = new CaptureDecodeHandler(this);

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; tells onResume whether it can open the
	 * camera directly.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CapturePlaybackCompletionListener(this);
	
	 
	@Override
	public void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

        setTitle2("扫一扫");
        hideRightIconAndText();
        hideRightMapIcon();
		addContentLayout(R.layout.ui_twodimensioncode);
		
		CameraManager.init(this);
		 
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		
		findViewById(R.id.scanner_flash).setOnClickListener(this);
		findViewById(R.id.scanner_choose_img).setOnClickListener(this);
		findViewById(R.id.scanner_my_img).setOnClickListener(this);
	}
	
	@Override
	protected void onViewReady() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.scanner_flash:{
			toggleFlash();
			break;
		}
		case R.id.scanner_choose_img:{
			// request code 1 is handled in handleActivityResult
			openImagePicker(1);
			break;
		}
		}
	}

	private void openImagePicker(int requestCode){
    	Intent intent = new Intent();
    	intent.setType("image/*");
    	intent.setAction(Intent.ACTION_GET_CONTENT);
    	startActivityForResult(intent, requestCode);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException{
		switch(requestCode){
		case 1:{
			// Nothing happens when the picker was cancelled or returned no URI.
			if(data != null&&data.getData() != null){
				String image = CommonUtils.getPathFromUri(this, data.getData());

		        // The chosen file path is handed to a separate thread, so decoding the picture
		        // does not run on the main thread.
		        CaptureDecodeThread decodeThread = new CaptureDecodeThread(this, image);
		        decodeThread.start();
			}
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// Without a surface the camera has to wait; surfaceCreated opens it once the holder
			// reports the surface ready.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn off the beep only; vibration is switched on again
		// just below regardless.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	public void onPauseHook() throws AppException{
		super.onPauseHook();

		// The torch goes off through the same toggle before the camera closes, so flashOn reads
		// false on the next resume.
		if(flashOn){
			toggleFlash();
		}
		
		if (captureHandler != null) {
			// The decode handler is stopped and dropped before the driver closes, and a fresh one
			// is built by the next initCamera.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a repeated callback opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	public void handleDecode(Result obj, Bitmap barcode) {
		playBeepSoundAndVibrate();
		inactivityTimer.onActivity();
		
		String qrcode = obj.getText(); 
		
		// "".equalsIgnoreCase(null) is false, so a null text reaches the null test and, like an
		// empty one, shows the alert instead of a server check.
		if(!"".equalsIgnoreCase(qrcode)&&qrcode!=null){
			verifyScanResult(qrcode);
		}else{

			CommonUtils.showAlertDialog(this, null, "请选择正确的二维码进行扫描！",
                    "确定", null, false, new CaptureCallback(this));
		}
	}

	private String extractId(String qrcode) {
		String result = "";
		if(qrcode!=null){
			int startIndex = qrcode.lastIndexOf("/") + 1;
			int endIndex = qrcode.lastIndexOf("?");
			if(startIndex>endIndex)
				return "";
			result = qrcode.substring(startIndex, endIndex);
		}
		LogUtils.info("Capture", "------------>id:" + result);
		return result;
	}

	private void initBeepSound() {
		// The player is built once and reused for every scan; nothing is built while the beep is
		// off.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepSoundAndVibrate skips the sound but
				// still vibrates.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private void toggleFlash(){
		Camera camera = CameraManager.get().getCamera();
		// With no open camera the call does nothing and flashOn stays as it was.
		if (camera == null) {
			return;
		}
		camera.startPreview();
		Camera.Parameters parameters = camera.getParameters();
		if(flashOn){
			flashOn = false;
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}else{
			flashOn = true;
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
		camera.setParameters(parameters);
	}
	
	void verifyScanResult(final String qrcode){
		
		CommonUtils.hideSoftInput(this);
		
		// Any earlier request tied to this activity is cancelled first, so only the latest scan is
		// verified.
		if(httpClient!=null){
			httpClient.cancelRequests(this, true);
		}
		
		progressDialog = CommonUtils.showProgressDialog(this, null, "正在验证二维码，请稍候...", false);
		
		httpClient = new AsyncHttpClient();
		// The request shares the application's cookie store.
		httpClient.setCookieStore(application.getCookieStore());
		httpClient.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp", RequestParamsHelper.getPartnerScanSecretParams(qrcode), "application/x-www-form-urlencoded", new QrCodeScanStatsHandler(this));
	}
	
	private class EditorActionHandler implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			LogUtils.info("Login", "actionId: " + actionId);
			
			return true;
		}		
	}

}
