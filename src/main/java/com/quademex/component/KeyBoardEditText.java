/*
 * Intercepts key events before the input method sees them and notifies the listener when the back
 * key is released. The event is still passed on to super, so the keyboard closes as usual.
 */
package com.quademex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quademex.callback.OnKeyboardHideListener;

/**
 * EditText that tells its listener when the user closes the soft keyboard with the back key. The
 * back key reaches the view before the input method only through onKeyPreIme.
 */
public class KeyBoardEditText extends EditText {

	private OnKeyboardHideListener keyboardHideListener;

	public KeyBoardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardHideListener(OnKeyboardHideListener listener) {
		keyboardHideListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only ACTION_UP counts, so one back press notifies once rather than for both its down and
		// up events.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& keyboardHideListener != null) {
			keyboardHideListener.onKeyboardHide();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
