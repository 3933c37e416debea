/*
 * Returns true for every group click on the detail page's expandable list, marking the click
 * handled so the list never expands or collapses the group itself.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.ExpandableListView;

class TuangouDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TYTuangouDetailActivity activity;

    TuangouDetailGroupClickListener(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }
}
