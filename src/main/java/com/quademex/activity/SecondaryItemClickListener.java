/*
 * Applies a tapped area row from the detail popup. It closes the popup, keeps the cloned item as
 * selectedAreaConfig, and shows the parent name in topText2, or the item's own name when the
 * parent name is null. It then reloads the list from page 1.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class SecondaryItemClickListener implements AdapterView.OnItemClickListener
{
	final TYChannelActivity	activity;
	
	
	
	SecondaryItemClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.dismissPopup();
		ConfigItem item = ((ConfigItem)((Adapter)parent.getAdapter()).getItem(position));
		activity.selectedAreaConfig = item.cloneConfigItem();
		String title = null;
		if(activity.selectedAreaConfig.getPidName() != null)
		{
			title = activity.selectedAreaConfig.getPidName();
		}
		else
			title = activity.selectedAreaConfig.getName();
		activity.topText2.setText(title);
		activity.pageNum = 1;
		activity.teamListView.refresh();
	}
}
