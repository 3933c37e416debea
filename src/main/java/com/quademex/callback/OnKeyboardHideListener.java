/*
 * A callback interface with one argument-free method, fired when the back key is released.
 */
package com.quademex.callback;

/**
 * Told by a KeyBoardEditText when the user closes the soft keyboard with the back key.
 */
public interface OnKeyboardHideListener {

	public void onKeyboardHide();
}
