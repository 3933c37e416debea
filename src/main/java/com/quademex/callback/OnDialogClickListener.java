package com.quademex.callback;

/**
 * Answer of a two-button confirm dialog on the merchant screens (see CommonUtils.showConfirmDialog).
 */
public interface OnDialogClickListener {

	/** The positive button was pressed. */
	public void onConfirm();

	/** The negative button was pressed. */
	public void onCancel();
}
