/*
 * Handles taps in the first-bar category popup in the same way as the area handler. If the tapped
 * row is some item's parent, the detail list is filled with the current channel's items. A leaf
 * row instead closes the popup and becomes selectedConfig with its id moved into pid, and the list
 * reloads from page 1. The bar text and icon follow the tapped row in both cases.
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

class SubCategoryItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	
	
	
	SubCategoryItemClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long index)
	{
		activity.topIndex1 = position;
		activity.popTypeAdapter.setSelectedPosition(activity.topIndex1);
		
		//select subcategoryItem，change background
		view.setBackgroundResource(R.color.pop_item_selected);
		PopTypeAdapter parentAdapter = (PopTypeAdapter)adapter.getAdapter();
		ConfigItem item = (ConfigItem)parentAdapter.getItem(position);
		String itemId = item.getId();
		boolean hasChild = false;
		ConfigItem areaConfigItem = null;
		// Every adapter item is scanned, and the last one whose pid equals this row's id is kept
		// as the child.
		for (ConfigItem catItem : parentAdapter.getAllItems())
		{
			if (itemId.equals(catItem.getPid()))
			{
				hasChild = true;
				areaConfigItem = catItem;
			}
		}
		
		//分类为100100时显示topBar4
		if("100100".equals(itemId))
			activity.topBar4.setVisibility(View.VISIBLE);
		else
			activity.topBar4.setVisibility(View.GONE);

		if (hasChild)
		{
			activity.popTypeDetailAdapter.replaceChildItems(
					(ArrayList<ConfigItem>)CategoryUtils.getChannelItems(activity.channelCode),
					areaConfigItem);
		}
		else
		{
			activity.dismissPopup();
			
			activity.selectedConfig = item.cloneConfigItem();
			activity.selectedConfig.setPid(item.getId());
			activity.selectedConfig.setId(null);
			activity.pageNum = 1;
			// The row with id "1" sets selectedConfig back to null and categoryId to 1, so the
			// reload runs with no selectedConfig.
			if("1".equals(item.getId()))
			{
				activity.selectedConfig = null;
				activity.categoryId = 1;
			}
			activity.teamListView.refresh();
		}
		activity.topText1.setText(item.getName());
		activity.categoryIcon.setImageResource(AppUtils.getIconResByName(item.getName()));
	}
}
