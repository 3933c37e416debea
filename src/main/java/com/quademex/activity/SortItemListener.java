/*
 * Handles a tap in the sort list by turning the tapped item's id into the activity's numeric sort
 * condition, then closing the popup and reloading from page one.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

class SortItemListener implements AdapterView.OnItemClickListener {

    final TYTuangouAllListActivity activity;

    SortItemListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.sortIndex = i;
        activity.popTypeAdapter.setSelectedPosition(activity.sortIndex);
        ConfigItem configitem = (ConfigItem) ((PopTypeAdapter) adapterview.getAdapter()).getItem(i);
        activity.sortItem = configitem;
        String s = configitem.getId();
        // Example: id "3" gives condition 3, and a null or empty id falls back to 7. Any other id
        // must parse as an int, or parseInt throws.
        if (s != null && !s.equals("")) {
            activity.condition = Integer.parseInt(s);
        } else {
            activity.condition = 7;
        }
        activity.dismissPopup();
        activity.page = 1;
        activity.listView.refresh();
        activity.sortText.setText(configitem.getName());
    }
}
