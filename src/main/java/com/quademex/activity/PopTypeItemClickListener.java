/*
 * Handles a tap in the first-level list of the map screen's type popup. It marks the row as
 * selected, then scans every adapter item for one whose pid equals the tapped id. If such a child
 * exists, the second-level list is filled and shown. Otherwise the popup closes, and typeConfig
 * becomes a clone with pid set to the tapped id and id cleared.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

class PopTypeItemClickListener implements AdapterView.OnItemClickListener {
	
	final TYLocationMapActivity activity;
	
	PopTypeItemClickListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.popTypeAdapter.setSelectedPosition(position);
		view.setBackgroundResource(R.color.pop_item_selected);
		PopTypeAdapter adapter = (PopTypeAdapter) parent.getAdapter();
		ConfigItem parentItem = (ConfigItem) adapter.getItem(position);
		String pid = parentItem.getId();
		boolean hasChild = false;
		ConfigItem popItem = null;
		List<ConfigItem> items = adapter.getAllItems();
		for (ConfigItem item : items) {
			// The loop never stops early, so popItem ends up as the last matching child in list
			// order.
			if (pid.equals(item.getPid())) {
				popItem = item;
				hasChild = true;
			}
		}
		if (hasChild) {
			activity.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getGrouponItems(), popItem);
			activity.popTypeItemListView.setVisibility(View.VISIBLE);
		} else {
			activity.popTypeItemListView.setVisibility(View.INVISIBLE);
			activity.popupWindow.dismiss();
			activity.typeConfig = parentItem.cloneConfigItem();
			activity.typeConfig.setPid(parentItem.getId());
			activity.typeConfig.setId(null);
		}
		activity.typeText.setText(parentItem.getName());
	}
	
}
