/*
 * Reacts to a pick in TYChannelActivity's popup by recording and highlighting the row and storing
 * the item's id as subCategoryId. It then closes the popup and reloads the team list from page 1
 * with the item's name in the header.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

 class ChannelItemClickListener implements AdapterView.OnItemClickListener{
	final TYChannelActivity activity;
	ChannelItemClickListener(TYChannelActivity activity){
		this.activity = activity;
	}
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			activity.topIndex4 = position;
			activity.popTypeAdapter.setSelectedPosition(activity.topIndex4);
			view.setBackgroundResource(R.color.pop_item_selected);

			// The cast requires the popup list to be backed by a PopTypeAdapter; any other adapter
			// throws ClassCastException.
			ConfigItem item = (ConfigItem) ((PopTypeAdapter)parent.getAdapter()).getItem(position);

			activity.subCategoryId = item.getId();
			activity.dismissPopup();

			activity.pageNum = 1;
			activity.teamListView.startRefresh();
			activity.topText4.setText(item.getName());
		}
	}
