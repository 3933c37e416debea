package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a pick in the second-level list: either opens its detail list or applies the area filter
 * and reloads.
 */
class SelectorSubCategoryClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorSubCategoryClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.areaIndex = position;
		activity.popTypeAdapter.setSelectedPosition(activity.areaIndex);

		PopTypeAdapter adapter = ((PopTypeAdapter) parent.getAdapter());
		ConfigItem configItem = (ConfigItem) adapter.getItem(position);
		String typeId = configItem.getId();
				
		// Check if category contains more detailed items
		boolean hasMoreDetails = false;
		ConfigItem detailConfig = null;
		List<ConfigItem> configs = adapter.getAllItems();
		for (ConfigItem config : configs) {
			// typeId comes straight from the picked item, so an item with a null id throws here.
			if (typeId.equals(config.getPid())) {
				// The loop runs to the end, so when several items share this parent, detailConfig
				// is the last of them.
				hasMoreDetails = true;
				detailConfig = config;
			}
		} 
		
		if (hasMoreDetails) {
			// Fill detail adapter with pre-fetched details
			activity.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getSubCategoryDetails(), detailConfig);
		} else {
			// If there is no more detailed item, close the popup menu and start list reload.
			activity.hidePopup();
			// The filter is stored as a copy whose pid is the picked id and whose id is null, so
			// it asks for the whole area.
			activity.areaConfigType = configItem.cloneConfigItem();
			activity.areaConfigType.setPid(configItem.getId());
			activity.areaConfigType.setId(null);
			activity.pageIndex = 1;
			activity.listView.startRefresh();
		}
		
		// Anyway, modify the second top menu item with current selected configType name.
		activity.top2Text.setText(configItem.getName());
		int iconId = AppUtils.getCategoryIcon(configItem.getName());
		activity.iconImage2.setImageResource(iconId);
	}

}
