/*
 * Wraps an item click listener, making the activity's popupTypeItemList visible before passing the
 * same click on unchanged.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectorItemClickWrapper implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	private final AdapterView.OnItemClickListener listener;
	
	SelectorItemClickWrapper(TYSelectorActivity activity, AdapterView.OnItemClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Visibility is set first, so the wrapped listener runs with the list already shown.
		activity.popupTypeItemList.setVisibility(View.VISIBLE);
		listener.onItemClick(parent, v, position, id);
	}
}
