/*
 * Applies a tapped entry from the nearby fragment's area popup as its distance filter. It updates
 * the area label, restarts paging at page 1, refreshes the list, and passes a clone to the host
 * tab activity as its area type.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.activity.TYMainTabActivity;
import com.quademex.model.ConfigItem;

class NearlySecondaryAreaClickListener implements OnItemClickListener {
    final TYNearlyFragment fragment;

    NearlySecondaryAreaClickListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.dismissPopup();
        ConfigItem config = (ConfigItem) ((Adapter) parent.getAdapter()).getItem(position);
        this.fragment.distanceFilter = config.cloneConfigItem();
        // The label uses the parent name when there is one, and otherwise the item's own name.
        String categoryText = this.fragment.distanceFilter.getPidName() != null ? this.fragment.distanceFilter.getPidName() : this.fragment.distanceFilter.getName();
        this.fragment.areaText.setText(categoryText);
        this.fragment.pageIndex = 1;
        this.fragment.listView.refresh();
        ((TYMainTabActivity) this.fragment.getActivity()).setConfigAreaType(config.cloneConfigItem());
    }
}
