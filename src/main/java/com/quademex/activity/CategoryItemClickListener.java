/*
 * Handles a tap in the second-level category list of the map screen: it closes the category popup,
 * stores a clone of the chosen ConfigItem as the activity's type filter, shows its pid name or
 * else its name, and reloads nearby results with the current area filter.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final TYLocationMapActivity activity;
	
	CategoryItemClickListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.popupWindow.dismiss();
		activity.popTypeItemListView.setVisibility(View.INVISIBLE);
		ConfigItem item = (ConfigItem) parent.getAdapter().getItem(position);
		activity.typeConfig = item.cloneConfigItem();
		String text = activity.typeConfig.getPidName() != null ? activity.typeConfig.getPidName() : activity.typeConfig.getName(); 
		activity.typeText.setText(text);
		activity.loadNearby(activity.typeConfig, activity.areaConfig, 1);
	}

	
	
}
