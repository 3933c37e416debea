/*
 * Handles a tap in the top-level category list in the same way as the area handler, with extra
 * cases. The key used to look for children is the item's pid when it has one, and its id
 * otherwise, so a tapped child item still finds its siblings. The people filter row is shown only
 * for the key "100100". When children are found, the detail list is refilled from
 * CategoryUtils.getGrouponItems(). Otherwise the tapped item becomes the category filter and the
 * list reloads, and the label and icon follow the tapped name.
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

class CategoryItemListener implements AdapterView.OnItemClickListener {

    final TYTuangouAllListActivity activity;

    CategoryItemListener(TYTuangouAllListActivity tytuangoualllistactivity) {
        activity = tytuangoualllistactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.categoryIndex = i;
        activity.popTypeAdapter.setSelectedPosition(activity.categoryIndex);
        PopTypeAdapter poptypeadapter = (PopTypeAdapter) adapterview.getAdapter();
        ConfigItem configitem = (ConfigItem) poptypeadapter.getItem(i);
        String s = configitem.getId();
        // Example: an item with id "7" and pid "3" searches for items whose pid is "3".
        if (configitem.getPid() != null) {
            s = configitem.getPid();
        }
        ConfigItem configitem1 = null;
        boolean flag = false;
        for (Iterator iterator = poptypeadapter.getAllItems().iterator(); iterator.hasNext(); ) {
            ConfigItem configitem2 = (ConfigItem) iterator.next();
            if (s.equals(configitem2.getPid())) {
                configitem1 = configitem2;
                flag = true;
            }
        }

        if ("100100".equals(s)) {
            activity.peopleLayout.setVisibility(View.VISIBLE);
        } else {
            activity.peopleLayout.setVisibility(View.GONE);
        }
        if (flag) {
            activity.popTypeDetailAdapter.replaceChildItems((ArrayList) CategoryUtils.getGrouponItems(), configitem1);
        } else {
            activity.dismissPopup();
            activity.configType = configitem.cloneConfigItem();
            activity.configType.setPid(configitem.getId());
            activity.configType.setId(null);
            activity.page = 1;
            // An id of "1" clears the category filter entirely and sets condition to 1 instead.
            if ("1".equals(configitem.getId())) {
                activity.configType = null;
                activity.condition = 1;
            }
            activity.listView.refresh();
        }
        activity.categoryText.setText(configitem.getName());
        activity.categoryIcon.setImageResource(AppUtils.getIconRes(configitem.getName()));
    }
}
