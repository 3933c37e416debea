/*
 * Applies a tapped popup entry as the nearby fragment's category filter. The popup closes, the
 * filter and label update, the list refreshes, and the host tab activity receives a clone of the
 * choice.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.activity.TYMainTabActivity;
import com.quademex.model.ConfigItem;

class NearlyAreaClickListener implements OnItemClickListener {
    final TYNearlyFragment fragment;

    NearlyAreaClickListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.dismissPopup();
        ConfigItem config = (ConfigItem) ((Adapter) parent.getAdapter()).getItem(position);
        this.fragment.categoryFilter = config.cloneConfigItem();
        // The label prefers the parent name, so an item with no pidName shows its own name.
        String categoryText = this.fragment.categoryFilter.getPidName() != null ? this.fragment.categoryFilter.getPidName() : this.fragment.categoryFilter.getName();
        this.fragment.categoryText.setText(categoryText);
        // Unlike the area listeners, this one leaves pageIndex unchanged before the refresh.
        this.fragment.listView.refresh();
        ((TYMainTabActivity) this.fragment.getActivity()).setConfigType(config.cloneConfigItem());
    }
}
