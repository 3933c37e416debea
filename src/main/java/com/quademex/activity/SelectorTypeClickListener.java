/*
 * Handles a choice in the fourth top menu: records the index and chosen item, and keeps the item's
 * id as numberId. It then highlights the choice, closes the popup, reloads from page 1 and shows
 * the item name in top4Text.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

class SelectorTypeClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorTypeClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.numberIndex = position;
		activity.popTypeAdapter.setSelectedPosition(activity.numberIndex);
		PopTypeAdapter adapter = (PopTypeAdapter) parent.getAdapter();
		ConfigItem configType = (ConfigItem) adapter.getItem(position);
		// The adapter's item is stored as is; unlike the region listeners, it is not cloned.
		activity.numberConfigType = configType;
		activity.numberId = configType.getId();
		activity.hidePopup();
		activity.pageIndex = 1;
		activity.listView.startRefresh();
		activity.top4Text.setText(configType.getName());
	}
}
