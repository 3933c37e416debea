/*
 * Consumes every group click in an expandable list by returning true, so a tap never makes the
 * list expand or collapse a group on its own.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TYBillDetailActivity activity;

    GroupClickListener(TYBillDetailActivity tybilldetailactivity) {
        activity = tybilldetailactivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }
}
