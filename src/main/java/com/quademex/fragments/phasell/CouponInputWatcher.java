/*
 * Text watcher that copies the passwordInput text into the fragment's searchKeyword after each
 * edit, so searchKeyword tracks the current input.
 */
package com.quademex.fragments.phasell;

import android.text.Editable;
import android.text.TextWatcher;

class CouponInputWatcher implements TextWatcher {
	
	final TYVerifyFragment fragment;
	
	CouponInputWatcher(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads passwordInput directly rather than using the Editable argument.
		fragment.searchKeyword = fragment.passwordInput.getText().toString();
	}
	
}
