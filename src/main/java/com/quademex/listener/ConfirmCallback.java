/*
 * Callback with one method for confirming and one for cancelling.
 */
package com.quademex.listener;

/**
 * 确认窗口监听器
 */
public interface ConfirmCallback {

	public void onConfirm();
	public void onCancel();
	
}
