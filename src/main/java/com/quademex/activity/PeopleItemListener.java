/*
 * Handles a tap in the people-count list: it marks the row selected and stores the tapped
 * ConfigItem and its id as the people filter. It then closes the popup, reloads the list from page
 * one and shows the item's name on the people label.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;

class PeopleItemListener implements AdapterView.OnItemClickListener {
    final TYTuangouAllListActivity activity;

    PeopleItemListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.peopleIndex = i;
        activity.popTypeAdapter.setSelectedPosition(activity.peopleIndex);
        ConfigItem configitem = (ConfigItem) ((PopTypeAdapter) adapterview.getAdapter()).getItem(i);
        activity.peopleCountItem = configitem;
        activity.peopleCountId = configitem.getId();
        activity.dismissPopup();
        activity.page = 1;
        activity.listView.refresh();
        activity.peopleText.setText(configitem.getName());
    }
}
