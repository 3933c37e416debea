/*
 * Wraps another item-click listener: each tap first shows the activity's item list view, then
 * passes the same arguments through to the wrapped listener.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.AdapterView;

class TourismItemClickWrapper implements AdapterView.OnItemClickListener {

    /**
     * Listener that receives every forwarded tap.
     */
    private final AdapterView.OnItemClickListener listener;
    final TYTourismActivity activity;

    TourismItemClickWrapper(TYTourismActivity tytourismactivity, AdapterView.OnItemClickListener onitemclicklistener) {
        activity = tytourismactivity;
        listener = onitemclicklistener;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.itemListView.setVisibility(View.VISIBLE);
        listener.onItemClick(adapterview, view, i, l);
    }
}
