/*
 * Handles taps in the second-bar category popup. The tapped row is marked selected. If any adapter
 * item names this row as its parent, the detail list is filled with the area items for that child
 * and the popup stays open. A leaf row instead closes the popup and becomes the area filter, with
 * its id moved into pid, and the list reloads from page 1. In both cases the bar text and icon
 * follow the tapped row.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;

class SecondaryCategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	
	
	
	SecondaryCategoryItemClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3)
	{
		activity.topIndex2 = position;
		activity.popTypeAdapter.setSelectedPosition(activity.topIndex2);
		
		//select subcategoryItem，change background
		view.setBackgroundResource(R.color.pop_item_selected);
		PopTypeAdapter parentAdapter = (PopTypeAdapter)adapter.getAdapter();
		ConfigItem item = (ConfigItem)parentAdapter.getItem(position);
		String itemId = item.getId();
		boolean hasChild = false;
		ConfigItem renqunConfigItem = null;
		// The loop does not stop at the first match, so the last matching child is the one passed
		// on.
		for (ConfigItem catItem : parentAdapter.getAllItems())
		{
			if (itemId.equals(catItem.getPid()))
			{
				hasChild = true;
				renqunConfigItem = catItem;
			}
		}
		
		if (hasChild)
		{
			activity.popTypeDetailAdapter.replaceChildItems(
					(ArrayList<ConfigItem>)CategoryUtils.getAreas(),
					renqunConfigItem);
			
		}
		else
		{
			activity.dismissPopup();
			
			activity.selectedAreaConfig = item.cloneConfigItem();
			activity.selectedAreaConfig.setPid(item.getId());
			activity.selectedAreaConfig.setId(null);
			activity.pageNum = 1;
			activity.teamListView.refresh();
		}
		activity.topText2.setText(item.getName());
		activity.areaIcon.setImageResource(AppUtils.getIconResByName(item.getName()));
	}
}
