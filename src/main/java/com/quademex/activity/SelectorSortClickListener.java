/*
 * Handles a sort choice: records the index and item, highlights it, and derives the activity's
 * numeric condition from the item id. It then closes the popup, reloads from page 1 and shows the
 * item name in the third top slot.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

class SelectorSortClickListener implements AdapterView.OnItemClickListener {
	final TYSelectorActivity activity;
	
	SelectorSortClickListener(TYSelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.sortIndex = position;
		activity.popTypeAdapter.setSelectedPosition(activity.sortIndex);
		PopTypeAdapter adapter = (PopTypeAdapter) parent.getAdapter();
		ConfigItem configType = (ConfigItem) adapter.getItem(position);
		activity.sortConfigType = configType;
		String orderId = configType.getId();
		// A null or empty id falls back to condition 7; otherwise the id must be an integer
		// string, e.g. "3" gives condition 3, and a non-numeric id throws NumberFormatException.
		if(orderId==null || "".equals(orderId))
			activity.condition = 7;
		else
			activity.condition = Integer.parseInt(orderId);
		activity.hidePopup();
		activity.pageIndex = 1;
		activity.listView.startRefresh();
		activity.top3Text.setText(configType.getName());
	}
}
