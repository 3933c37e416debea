/*
 * Handles a tap in the category detail list: it closes the popup and stores a copy of the tapped
 * ConfigItem as the category filter. The category label shows the item's parent name, or its own
 * name when that is null, and the list reloads from page one.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class CategoryDetailListener implements AdapterView.OnItemClickListener {

    final TYTuangouAllListActivity activity;

    CategoryDetailListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.dismissPopup();
        ConfigItem configitem = (ConfigItem) ((Adapter) adapterview.getAdapter()).getItem(i);
        activity.configType = configitem.cloneConfigItem();
        String s = activity.configType.getPidName() == null ? activity.configType.getName() : activity.configType.getPidName();
        activity.categoryText.setText(s);
        activity.page = 1;
        activity.listView.refresh();
    }
}
