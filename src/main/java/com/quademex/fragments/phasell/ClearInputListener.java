/*
 * Click listener that empties the EditText given at construction by setting its text to an empty
 * string whenever the attached view is clicked.
 */
package com.quademex.fragments.phasell;

import android.view.View;
import android.widget.EditText;

class ClearInputListener implements View.OnClickListener {
	final TYStatementFragment fragment;
	private final EditText input;

	ClearInputListener(TYStatementFragment statementFragment, EditText menuInput) {
		fragment = statementFragment;
		input = menuInput;
	}

	@Override
	public void onClick(View view) {
		input.setText("");
	}
}
