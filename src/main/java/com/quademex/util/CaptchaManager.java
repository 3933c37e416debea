/*
 * Holds one shared CaptchaManager whose random source and current code persist across calls. Each
 * getCaptchaBitmap call draws a fresh code onto a new bitmap and replaces the stored code, so the
 * check must use getCaptchaCode after the picture currently shown.
 */
package com.quademex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Makes the picture captcha of the password-recovery screen: a random four-character code drawn
 * with a little noise. Each picture has a new code; getCaptchaCode gives the code of the last one.
 */
public class CaptchaManager {

	/** Letters and digits that are not easily taken for one another (no 0/o, 1/l/i). */
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;

	private static CaptchaManager instance;

	private final Random random = new Random();
	private String code;

	public static synchronized CaptchaManager getInstance() {
		// Created lazily; the synchronized getter makes two threads get the same instance.
		if (instance == null) {
			instance = new CaptchaManager();
		}
		return instance;
	}

	public Bitmap getCaptchaBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// The code is replaced before drawing, so getCaptchaCode always matches the last bitmap;
		// it is null before the first one.
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		// step = 120 / 5 = 24, so the characters start at x = 12, 36, 60 and 84.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomDarkColor());
			canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step,
					HEIGHT * 0.65f + random.nextInt(HEIGHT / 5), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomDarkColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCaptchaCode() {
		return code;
	}

	private int randomDarkColor() {
		// Channels stay in 0-159, which keeps every character and line dark against the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
