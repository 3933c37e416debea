/*
 * Forwards a delete tap on a PaidListAdapter row to its ItemDeleteCallback, using the position tag
 * set in getView; without a callback the tap is ignored.
 */
package com.quademex.adapter;

import android.view.View;

class NoPaidRemoveListener implements View.OnClickListener{

	final PaidListAdapter adapter;
	NoPaidRemoveListener(PaidListAdapter adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		int posititon = (Integer) v.getTag();
		if(adapter.callback != null){
			adapter.callback.onItemDelete(posititon);
		}
		
	}

}
