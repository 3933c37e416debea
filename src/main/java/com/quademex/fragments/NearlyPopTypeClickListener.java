/*
 * Handles a tap in the nearby fragment's sort popup. The tapped row is highlighted and its id sets
 * pageSize. Paging then restarts at page 1, the popup closes, the list refreshes, and the sort
 * label takes the item's name.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

class NearlyPopTypeClickListener implements OnItemClickListener {
    final TYNearlyFragment fragment;

    NearlyPopTypeClickListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.sortIndex = position;
        this.fragment.popTypeAdapter.setSelectedPosition(this.fragment.sortIndex);
        view.setBackgroundResource(R.color.pop_item_selected);
        ConfigItem item = (ConfigItem) ((PopTypeAdapter) parent.getAdapter()).getItem(position);
        String num = item.getId();
        // A null or empty id falls back to 7. Otherwise the id is read as a number, so id "20"
        // gives a pageSize of 20.
        if (num == null || num.equals("")) {
            this.fragment.pageSize = 7;
        } else {
            this.fragment.pageSize = Integer.parseInt(num);
        }
        this.fragment.dismissPopup();
        // Paging is reset before the refresh so the new size starts from the first page.
        this.fragment.pageIndex = 1;
        this.fragment.listView.refresh();
        this.fragment.sortText.setText(item.getName());
    }
}
