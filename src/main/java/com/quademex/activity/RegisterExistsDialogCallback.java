/*
 * Answers the confirm dialog that FastRegisterPhoneCodeHandler shows for state "4001": OK finishes
 * the handler's activity, and Cancel does nothing.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;

class RegisterExistsDialogCallback implements ConfirmCallback{

	final FastRegisterPhoneCodeHandler handler;
	
	RegisterExistsDialogCallback(FastRegisterPhoneCodeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		handler.activity.finish();
	}

	@Override
	public void onCancel() {
		
	}
	
}
