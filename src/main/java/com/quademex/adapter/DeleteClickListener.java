/*
 * Passes a tap on a row's delete icon to the adapter's delete callback, with the row position
 * taken from the view's tag.
 */
package com.quademex.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	
	DeleteClickListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if(adapter.callback != null) adapter.callback.onItemDelete(position);
	}
}
