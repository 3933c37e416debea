package com.quademex.fragments.phasell;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog button listener that passes the entered text to requestApply, with no trimming or
 * validation first.
 */
class ConfirmDialogListener
		implements DialogInterface.OnClickListener {
	final TYStatementFragment fragment;
	private final EditText input;

	ConfirmDialogListener(TYStatementFragment statementFragment,
			EditText menuInput) {
		fragment = statementFragment;
		input = menuInput;
	}

	@Override
	public void onClick(DialogInterface dialogInterface,
			int which) {
		fragment.requestApply(input.getText().toString());
	}
}
