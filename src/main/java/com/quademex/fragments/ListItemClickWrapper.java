/*
 * Wraps another item-click listener so that each tap first makes the nearby fragment's
 * popupTypeDetailList visible, then forwards the same arguments to the wrapped listener.
 */
package com.quademex.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ListItemClickWrapper implements OnItemClickListener {
    private final OnItemClickListener listener;
    final TYNearlyFragment fragment;

    ListItemClickWrapper(TYNearlyFragment fragment, OnItemClickListener l) {
        this.fragment = fragment;
        this.listener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Done before delegating, so the wrapped listener runs with the list already visible.
        this.fragment.popupTypeDetailList.setVisibility(View.VISIBLE);
        this.listener.onItemClick(adapterView, view, pos, id);
    }
}
