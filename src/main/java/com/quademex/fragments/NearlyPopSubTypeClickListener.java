/*
 * Handles a tap in the nearby fragment's category popup. If an adapter item names the tapped item
 * as its parent, the detail adapter is refilled with children from the groupon list and the popup
 * stays open. Otherwise the tapped item becomes the category filter and the list refreshes. In
 * both cases the label and icon follow the tapped item.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;

class NearlyPopSubTypeClickListener implements OnItemClickListener {
    final TYNearlyFragment fragment;

    NearlyPopSubTypeClickListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        this.fragment.categoryIndex = position;
        this.fragment.popTypeAdapter.setSelectedPosition(position);
        arg1.setBackgroundResource(R.color.pop_item_selected);
        PopTypeAdapter adapter = (PopTypeAdapter) arg0.getAdapter();
        ConfigItem item = (ConfigItem) adapter.getItem(position);
        String itemId = item.getId();
        boolean isSubMenu = false;
        ConfigItem currentConfig = null;
        // look for a child of the selected item
        for (ConfigItem config : adapter.getAllItems()) {
            if (itemId.equals(config.getPid())) {
                isSubMenu = true;
                currentConfig = config;
            }
        }
        if (isSubMenu) {
            this.fragment.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getGrouponItems(), currentConfig);
        } else {
            this.fragment.dismissPopup();
            this.fragment.categoryFilter = item.cloneConfigItem();
            // The tapped id moves into pid and id is cleared. For example, an item with id "12"
            // becomes a filter with pid "12" and no id.
            this.fragment.categoryFilter.setPid(item.getId());
            this.fragment.categoryFilter.setId(null);
            this.fragment.listView.refresh();
        }
        this.fragment.categoryText.setText(item.getName());
        this.fragment.categoryArrow.setImageResource(AppUtils.getIconByName(item.getName()));
    }
}
