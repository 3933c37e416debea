/*
 * Applies a tapped row from the first-bar list. It closes the popup, stores the item's
 * cloneConfigItem result as selectedConfig, and shows the parent name in topText1, or the item's
 * own name when the parent name is null. It then reloads the list from page 1.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class PrimaryItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	
	
	
	PrimaryItemClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.dismissPopup();
		ConfigItem item = ((ConfigItem)((Adapter)parent.getAdapter()).getItem(position));
		activity.selectedConfig = item.cloneConfigItem();
		String title = null;
		if(activity.selectedConfig.getPidName() != null)
		{
			title = activity.selectedConfig.getPidName();
		}
		else
			title = activity.selectedConfig.getName();
		activity.topText1.setText(title);
		activity.pageNum = 1;
		activity.teamListView.refresh();
	}
}
