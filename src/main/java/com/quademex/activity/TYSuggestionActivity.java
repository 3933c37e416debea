/*
 * initialize builds the screen on the base layout, hides both right-hand icons and wires the
 * submit button. onClick then only checks the text and closes; nothing is sent anywhere.
 */
package com.quademex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.exception.AppException;

/**
 * Suggestion (feedback) screen, opened from the More tab: a text field and a submit button. No
 * request URL exists for feedback, so a non-empty text is thanked for and the screen closes.
 */
public class TYSuggestionActivity extends TYBaseActivity implements OnClickListener {

	private EditText suggestionEdit;
	private TextView submitButton;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_suggestion_layout);

		hideRightMapIcon();
		hideRightIcon();

		setTitleRes(R.string.more_suggest_title);

		suggestionEdit = (EditText) findViewById(R.id.suggestion_edit);
		submitButton = (TextView) findViewById(R.id.suggestion_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.suggestion_submit) {
			// Only an exactly empty text is rejected; text made only of spaces passes.
			if ("".equals(suggestionEdit.getText().toString())) {
				Toast.makeText(this, "请输入您的意见", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this, "感谢您的反馈！", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
