/*
 * Passes the row position stored in the clicked view's tag to the adapter's item-select listener's
 * delete handler, and does nothing when no listener is registered.
 */
package com.quademex.adapter;

import android.view.View;

class NoPaidDeleteListener implements View.OnClickListener{

	final NoPaidListAdapter adapter;
	NoPaidDeleteListener(NoPaidListAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		int posititon = (Integer) v.getTag();
		if(adapter.itemSelectListener != null){
			adapter.itemSelectListener.onItemDelete(posititon);
		}
	}

}
