/*
 * Passes the tag of a tapped answer button, which the detail adapter sets to the row position, to
 * the adapter's reply callback if one is set.
 */
package com.quademex.adapter.phasell;

import android.view.View;

class AnswerClickListener implements View.OnClickListener {
	final TYEvaluateDetailAdapter adapter;
	AnswerClickListener(TYEvaluateDetailAdapter adapter) {
		this.adapter=adapter;
	}
	@Override
	public void onClick(View view) {
		if (adapter.callback != null) {
			adapter.callback.onReply(view.getTag());
		}
	}
}
