/*
 * Handles a tap in the tourism area list: it hides the popup and stores a copy of the tapped
 * ConfigItem as configType. The first label shows the item's parent name, or its own name if that
 * is null, and the list reloads from page one.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class TourismAreaClickListener implements AdapterView.OnItemClickListener {

    final TYTourismActivity activity;

    TourismAreaClickListener(TYTourismActivity tytourismactivity) {
        activity = tytourismactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.hidePopup();
        ConfigItem configitem = (ConfigItem) ((Adapter) adapterview.getAdapter()).getItem(i);
        activity.configType = configitem.cloneConfigItem();
        String s = activity.configType.getPidName() == null ? activity.configType.getName() : activity.configType.getPidName();
        activity.typeText1.setText(s);
        activity.pageIndex = 1;
        activity.listView.refresh();
    }
}
