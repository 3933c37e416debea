/*
 * Handles a tap in the tourism category list and highlights the tapped row both directly and
 * through the adapter's selected position. The tapped id is matched against each item's pid. A
 * match refills the item list from CategoryUtils.getTourism() around the last matching child and
 * leaves the popup open. No match hides the popup, stores the tapped item as configType and
 * reloads. The first label always shows the tapped name.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.TourismAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;
import java.util.Iterator;

class TourismCategoryClickListener implements AdapterView.OnItemClickListener {

    final TYTourismActivity activity;

    TourismCategoryClickListener(TYTourismActivity tytourismactivity) {
        activity = tytourismactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.typeIndex = i;
        activity.typeAdapter.setSelectedPosition(activity.typeIndex);
        view.setBackgroundResource(R.color.pop_item_selected);
        TourismAdapter touristadapter = (TourismAdapter) adapterview.getAdapter();
        ConfigItem configitem = (ConfigItem) touristadapter.getItem(i);
        String s = configitem.getId();
        ConfigItem configitem1 = null;
        boolean flag = false;
        for (Iterator iterator = touristadapter.getAllItems().iterator(); iterator.hasNext(); ) {
            ConfigItem configitem2 = (ConfigItem) iterator.next();
            if (s.equals(configitem2.getPid())) {
                flag = true;
                configitem1 = configitem2;
            }
        }

        if (flag) {
            activity.itemAdapter.replaceChildItems((ArrayList) CategoryUtils.getTourism(), configitem1);
        } else {
            activity.hidePopup();
            activity.configType = configitem.cloneConfigItem();
            // The filter keeps the tapped id as its pid and has no id of its own.
            activity.configType.setPid(configitem.getId());
            activity.configType.setId(null);
            activity.listView.refresh();
        }
        activity.typeText1.setText(configitem.getName());
    }
}
