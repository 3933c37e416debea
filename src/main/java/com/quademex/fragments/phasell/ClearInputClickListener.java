/*
 * Click listener that empties the passwordInput field of the TYVerifyFragment it was built with.
 */
package com.quademex.fragments.phasell;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
	
	final TYVerifyFragment fragment;
	
	ClearInputClickListener(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.passwordInput.setText("");
	}
}
