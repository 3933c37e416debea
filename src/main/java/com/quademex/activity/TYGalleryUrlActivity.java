/*
 * The pager gets its image list from the intent, and a GalleryPageChangeListener receives the same
 * list. The accelerometer listener is registered in onCreate and onResume and removed in onPause,
 * so readings arrive only while the screen is in front. Each reading becomes an angle, the angle a
 * quadrant code, and the code a requested orientation.
 */
package com.quademex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.gallery.adapter.GalleryViewPager;
import com.quademex.gallery.adapter.UrlPagerAdapter;
import com.quademex.model.TuangouDetailPicture;
import com.quademex.util.Logger;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures (TuangouDetailPicture) passed as "Pictures". The screen
 * orientation follows the accelerometer rather than the system setting.
 */
public class TYGalleryUrlActivity extends Activity implements SensorEventListener,
		OnClickListener {
	/**
	 * Quadrant codes chosen in onSensorChanged, where 0 means no new code was picked.
	 */
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;
	public static final int ORIENTATION_REVERSE_LANDSCAPE = 3;
	public static final int ORIENTATION_REVERSE_PORTRAIT = 4;
	
	private GalleryViewPager galleryPager;
	private LinearLayout textLayout;
	
	private SensorManager sensorManager;
	private Sensor sensor;
	private boolean sensorEnabled;

	private static final int STATE_NONE = 0;
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;

	private float accelX;
	private float accelY;
	private float accelZ;
	public int orientation;
	private final float tiltThreshold = 2.0f;
	private boolean textVisible = true;
	TextView pictureText;
	TextView pictureCount;
	/**
	 * Last angle seen, 0 to 359 or -1; a quadrant code is chosen only when a reading differs from
	 * it.
	 */
	public int currentAngle;
	/**
	 * Angle used when a reading gives none; -1 marks no angle.
	 */
	private int previousAngle = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ui_gallery_layout);

		pictureText = (TextView) findViewById(R.id.gallery_txt);
		pictureCount = (TextView) findViewById(R.id.gallery_count);
		textLayout = (LinearLayout) findViewById(R.id.gallery_picture_text_ll);

		ArrayList<TuangouDetailPicture> images = (ArrayList<TuangouDetailPicture>) getIntent()
				.getSerializableExtra("Pictures");

		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, images);
		pagerAdapter.setPageChangeListener(new GalleryPageChangeListener(this, images));
		galleryPager = (GalleryViewPager) findViewById(R.id.gallery);
		// The pager keeps 3 pages on each side of the current one.
		galleryPager.setOffscreenPageLimit(3);
		galleryPager.setAdapter(pagerAdapter);
		
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen shows the caption background again.
		textVisible = true;
		textLayout.setBackgroundResource(R.drawable.tuangou_photobg_shape);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}


	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		Logger.debug("TYGalleryUrlActivity", "Sensor Changed");

	    int newOrientation = 0;
		float[] values = event.values;
		int newAngle = previousAngle;
		// Readings are negated before use, and the angle formula below depends on these signs.
		float accelX = -values[0];
		float accelY = -values[1];
		float accelZ = -values[2];

		// only derive an angle when the device is not lying flat
		if ((accelX * accelX + accelY * accelY) * 4.0f >= accelZ * accelZ) {
			float rad2deg = (float) (180.0f / Math.PI);
			// Upright in portrait, values are about (0, 9.8, 0), so atan2(9.8, 0) is 90 degrees
			// and the angle is 0. With (9.8, 0, 0), atan2(0, -9.8) is 180 degrees and 90 - 180 =
			// -90, which the loops below wrap to 270.
			newAngle = 90 - Math.round(rad2deg * (float) Math.atan2(-accelY, accelX));
			// Wraps the angle into 0 to 359.
			while (newAngle >= 360)
				newAngle -= 360;
			while (newAngle < 0)
				newAngle += 360;
		}

		Logger.debug("Oreination", newAngle+"");
		// Only a changed angle picks a code. A repeated angle leaves newOrientation at 0, and a
		// flat reading's -1 picks no code either.
		if (newAngle != currentAngle) {
			currentAngle = newAngle;
			
			if (newAngle != -1) {
				// The quadrants are 316 to 45 for code 1, 46 to 135 for 4, 136 to 225 for 3 and
				// 226 to 315 for 2. So 270 from the example above gives ORIENTATION_LANDSCAPE.
				if ((newAngle <= 45) || (newAngle > 315)) {
					newOrientation = ORIENTATION_PORTRAIT;
				} else if ((newAngle > 45) && (newAngle <= 135)) {
					newOrientation = ORIENTATION_REVERSE_PORTRAIT;
				} else if ((newAngle > 135) && (newAngle <= 225)) {
					newOrientation = ORIENTATION_REVERSE_LANDSCAPE;
				} else if ((newAngle > 225) && (newAngle <= 315)) {
					newOrientation = ORIENTATION_LANDSCAPE;
				}
			}
		}

		if (this.orientation != newOrientation) {
			this.orientation = newOrientation;
		}
		
		// The numeric code picks the requested orientation, and 0 requests nothing, so the screen
		// keeps its last one. Code 2 from an angle of 270 requests SCREEN_ORIENTATION_LANDSCAPE.
		if (newOrientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (newOrientation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else if (newOrientation== 2){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(newOrientation== 4){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gallery_picture_text_ll:
			// Tapping the caption strip switches its background between the shape drawable and
			// transparent; the text views themselves are left as they are.
			textVisible = !textVisible;
			if (textVisible) {
				textLayout.setBackgroundResource(R.drawable.tuangou_photobg_shape);
			} else {
				textLayout.setBackgroundResource(R.color.transparent);
			}
			break;
		}
	}
}
