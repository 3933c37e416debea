/*
 * Handles a tap in the area detail list: the popup closes, a copy of the tapped ConfigItem becomes
 * the activity's area filter, and the area label shows the item's parent name, or its own name
 * when that is null.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.ConfigItem;

class AreaDetailListener implements AdapterView.OnItemClickListener {

    final TYTuangouAllListActivity activity;

    AreaDetailListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.dismissPopup();
        ConfigItem configitem = (ConfigItem) ((Adapter) adapterview.getAdapter()).getItem(i);
        activity.configAreaType = configitem.cloneConfigItem();
        String s = activity.configAreaType.getPidName() == null ? activity.configAreaType.getName() : activity.configAreaType.getPidName();
        activity.areaText.setText(s);
        // Reset before the refresh so the reload starts at the first page under the new filter.
        activity.page = 1;
        activity.listView.refresh();
    }
}
