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
 * Handles a top-level category pick: either opens its detail list or applies the category and
 * reloads.
 */
class SelectorCategoryClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorCategoryClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.typeIndex = position;
		activity.popTypeAdapter.setSelectedPosition(activity.typeIndex);
		PopTypeAdapter adapter = ((PopTypeAdapter) parent.getAdapter());
		ConfigItem configItem = (ConfigItem) adapter.getItem(position);
		String typeId = configItem.getId();
		
		// Select top level
		if (configItem.getPid() != null)
			typeId = configItem.getPid(); 

		// Check if category contains more detailed items
		boolean hasMoreDetails = false;
		ConfigItem detailConfig = null;
		
		List<ConfigItem> configs = adapter.getAllItems();
		// The loop runs to the end, so when several items share this parent, detailConfig is the
		// last of them.
		for (ConfigItem config : configs) {
			if (typeId.equals(config.getPid())) {
				hasMoreDetails = true;
				detailConfig = config;
			}
		} 
		
		// The fourth top menu is shown only for category 100100 and hidden for every other one.
		if("100100".equals(typeId))
			activity.top4Layout.setVisibility(View.VISIBLE);
		else
			activity.top4Layout.setVisibility(View.GONE);
		
		if (hasMoreDetails) {
			// Fill detail adapter with pre-fetched details
			activity.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getCategoryDetails(), detailConfig);
		} else {
			// If there is no more detailed item, close the popup menu and start list reload.
			activity.hidePopup();
			// The filter is stored as a copy whose pid is the picked id and whose id is null, so
			// it asks for the whole category.
			activity.configType = configItem.cloneConfigItem();
			activity.configType.setPid(configItem.getId());
			activity.configType.setId(null);
			activity.pageIndex = 1;
			// Id "1" clears the category filter and switches to condition 1.
			if("1".equals(configItem.getId())) {
				activity.configType = null;
				activity.condition = 1;
			}
			activity.listView.startRefresh();
		}
		
		// Anyway, modify the first top menu item with current selected configType name.
		activity.top1Text.setText(configItem.getName());
		int iconId = AppUtils.getCategoryIcon(configItem.getName());
		activity.iconImage1.setImageResource(iconId);
	}

}
