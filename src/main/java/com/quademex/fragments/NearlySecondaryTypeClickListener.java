/*
 * Handles a tap in the nearby fragment's area popup. When an adapter item has the tapped item as
 * its parent, the detail adapter is refilled with children from the area list and the popup stays
 * open. Otherwise the tapped item becomes the distance filter: paging restarts, the list refreshes
 * and the host activity gets the new area type. The area label and icon follow the tapped item in
 * both cases.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.R;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;

class NearlySecondaryTypeClickListener implements OnItemClickListener {
    final TYNearlyFragment fragment;

    NearlySecondaryTypeClickListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.areaIndex = position;
        this.fragment.popTypeAdapter.setSelectedPosition(position);
        view.setBackgroundResource(R.color.pop_item_selected);
        PopTypeAdapter adapter = (PopTypeAdapter) parent.getAdapter();
        ConfigItem item = (ConfigItem) adapter.getItem(position);
        String itemId = item.getId();
        boolean isSubMenu = false;
        ConfigItem currentConfig = null;
        // look for a child of the selected item
        for (ConfigItem config : adapter.getAllItems()) {
            if (itemId.equals(config.getPid())) {
                currentConfig = config;
                isSubMenu = true;
            }
        }
        if (isSubMenu) {
            this.fragment.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getAreas(), currentConfig);
        } else {
            this.fragment.dismissPopup();
            this.fragment.distanceFilter = item.cloneConfigItem();
            // The tapped id moves into pid and id is cleared. For example, id "5" becomes pid "5"
            // with no id.
            this.fragment.distanceFilter.setPid(item.getId());
            this.fragment.distanceFilter.setId(null);
            // Paging restarts at page 1 so the refreshed list begins at the first page under the
            // new filter.
            this.fragment.pageIndex = 1;
            this.fragment.listView.refresh();
            ((TYMainTabActivity) this.fragment.getActivity()).setConfigAreaType(item.cloneConfigItem());
        }
        this.fragment.areaText.setText(item.getName());
        this.fragment.areaArrow.setImageResource(AppUtils.getIconByName(item.getName()));
    }
}
