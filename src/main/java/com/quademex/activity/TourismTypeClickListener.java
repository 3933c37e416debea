/*
 * Handles a tap in the tourism sort list: the row is highlighted and its id becomes the numeric
 * sortId. The popup then hides, the list reloads from page one and the third label shows the
 * item's name.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.TourismAdapter;
import com.quademex.model.ConfigItem;

class TourismTypeClickListener implements AdapterView.OnItemClickListener {

    final TYTourismActivity activity;

    TourismTypeClickListener(TYTourismActivity tytourismactivity) {
        activity = tytourismactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.sortIndex = i;
        activity.typeAdapter.setSelectedPosition(activity.sortIndex);
        view.setBackgroundResource(R.color.pop_item_selected);
        ConfigItem configitem = (ConfigItem) ((TourismAdapter) adapterview.getAdapter()).getItem(i);
        String s = configitem.getId();
        // Example: id "4" gives sortId 4, and a null or empty id gives 0. A non-numeric id makes
        // parseInt throw.
        if (s != null && !s.equals("")) {
            activity.sortId = Integer.parseInt(s);
        } else {
            activity.sortId = 0;
        }
        activity.hidePopup();
        activity.pageIndex = 1;
        activity.listView.refresh();
        activity.typeText3.setText(configitem.getName());
    }
}
