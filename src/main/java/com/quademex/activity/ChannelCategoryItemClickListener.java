/*
 * Works only through the fields of TYChannelActivity. topIndex3 and the adapter's selected
 * position keep the highlight. categoryId and pageNum are set before the refresh is started, so
 * that refresh sees the new values.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

/**
 * Handles a pick in the third popup list. It records the position, sets categoryId from the item's
 * id, then reloads the list from page one.
 */
class ChannelCategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	
	
	
	ChannelCategoryItemClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3)
	{
		activity.topIndex3 = position;
		// The adapter is told the selection so rows drawn later keep the highlight, while the
		// tapped view is coloured at once.
		activity.popTypeAdapter.setSelectedPosition(activity.topIndex3);
		view.setBackgroundResource(R.color.pop_item_selected);
		PopTypeAdapter parentAdapter = (PopTypeAdapter)adapter.getAdapter();
		ConfigItem item = (ConfigItem)parentAdapter.getItem(position);
		String catId = item.getId();
		// A null or empty id means no category and is stored as 0. A non-numeric id makes parseInt
		// throw NumberFormatException.
		if (catId != null && !catId.equals(""))
		{
			activity.categoryId = Integer.parseInt(catId);
		}
		else
		{
			activity.categoryId = 0;
		}
		activity.dismissPopup();
		
		// The page is reset before refresh so the new category starts at its first page.
		activity.pageNum = 1;
		activity.teamListView.refresh();
		activity.topText3.setText(item.getName());
		
	}
}
