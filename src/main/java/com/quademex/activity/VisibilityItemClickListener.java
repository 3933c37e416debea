/*
 * Wraps another item listener with one extra step on the channel screen. The wrapped listener is
 * fixed at construction and receives the adapter, view, position and id unchanged.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

class VisibilityItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	private final AdapterView.OnItemClickListener	listener;
	
	
	
	VisibilityItemClickListener(TYChannelActivity activity, AdapterView.OnItemClickListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}



	/**
	 * 显示PopListView，再交给原来的OnItemClickListener处理
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		activity.popTypeItemList.setVisibility(View.VISIBLE);
		listener.onItemClick(adapter, view, position, id);
	}
}
