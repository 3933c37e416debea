/*
 * Handles a pick in the second top slot: closes the popup, stores a clone of the item as
 * areaConfigType, shows its name and reloads the list from page 1.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class SelectorSubRegionClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorSubRegionClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.hidePopup();
		Adapter regionAdapter = parent.getAdapter();
		ConfigItem configItem = (ConfigItem) regionAdapter.getItem(position);
		activity.areaConfigType = configItem.cloneConfigItem();
		// pidName is shown when it is non-null, otherwise the item's own name.
		String regionName = activity.areaConfigType.getPidName() != null ? activity.areaConfigType.getPidName() : activity.areaConfigType.getName();  
		activity.top2Text.setText(regionName);
		activity.pageIndex = 1;
		activity.listView.startRefresh();
	}
}
