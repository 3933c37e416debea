/*
 * On a region pick, closes the popup and stores a clone of the chosen item as the activity's
 * configType. It then shows the region's name in the first top menu slot and reloads the list from
 * page 1.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class SelectorRegionClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorRegionClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.hidePopup();
		Adapter regionAdapter = parent.getAdapter();
		ConfigItem configItem = (ConfigItem) regionAdapter.getItem(position);
		activity.configType = configItem.cloneConfigItem();
		// The parent name (pidName) is used when present; otherwise the item's own name is shown.
		String regionName = activity.configType.getPidName() != null ? activity.configType.getPidName() : activity.configType.getName();  
		activity.top1Text.setText(regionName);
		// Paging restarts at 1 so the refresh loads the new filter from its first page.
		activity.pageIndex = 1;
		activity.listView.startRefresh();
	}
}
