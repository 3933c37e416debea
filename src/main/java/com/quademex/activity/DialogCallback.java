/*
 * Confirm-dialog listener created by PhoneCodeCallback. Confirming finishes the bind-mobile
 * activity reached through that handler, and cancelling does nothing.
 */
package com.quademex.activity;

import com.quademex.listener.ConfirmCallback;

class DialogCallback implements ConfirmCallback {
		final PhoneCodeCallback handler;

		DialogCallback(PhoneCodeCallback handler) {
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
