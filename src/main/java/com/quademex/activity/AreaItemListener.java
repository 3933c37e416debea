/*
 * Handles a tap in the top-level area list of the activity's popup. The tapped item's id is
 * matched against the pid of every item in the same adapter. If any item matches, the detail list
 * is refilled from CategoryUtils.getAreas() around the matching child and the popup stays open. If
 * none matches, the tapped item becomes the area filter and the list reloads. In both cases the
 * area label and icon follow the tapped item's name.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.adapter.PopTypeAdapter;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;

import java.util.ArrayList;
import java.util.Iterator;

class AreaItemListener implements AdapterView.OnItemClickListener {

    final TYTuangouAllListActivity activity;

    AreaItemListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.areaIndex = i;
        activity.popTypeAdapter.setSelectedPosition(activity.areaIndex);
        PopTypeAdapter poptypeadapter = (PopTypeAdapter) adapterview.getAdapter();
        ConfigItem configitem = (ConfigItem) poptypeadapter.getItem(i);
        String s = configitem.getId();
        ConfigItem configitem1 = null;
        boolean flag = false;
        // The loop does not stop at a match, so the last matching child in adapter order is the
        // one passed on.
        for (Iterator iterator = poptypeadapter.getAllItems().iterator(); iterator.hasNext(); ) {
            ConfigItem configitem2 = (ConfigItem) iterator.next();
            if (s.equals(configitem2.getPid())) {
                configitem1 = configitem2;
                flag = true;
            }
        }

        if (flag) {
            activity.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getAreas(), configitem1);
        } else {
            activity.dismissPopup();
            activity.configAreaType = configitem.cloneConfigItem();
            // The filter keeps the tapped id as its pid and has no id of its own.
            activity.configAreaType.setPid(configitem.getId());
            activity.configAreaType.setId(null);
            activity.page = 1;
            activity.listView.refresh();
        }
        activity.areaText.setText(configitem.getName());
        activity.detailIcon.setImageResource(AppUtils.getIconRes(configitem.getName()));
    }
}
