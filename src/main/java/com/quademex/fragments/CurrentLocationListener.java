/*
 * Shows a reported location in the nearby fragment's header after the prefix "当前：", and makes the
 * header image visible and clickable.
 */
package com.quademex.fragments;

import android.view.View;

import com.quademex.listener.LocationCallback;

class CurrentLocationListener implements LocationCallback {
    final TYNearlyFragment fragment;

    CurrentLocationListener(TYNearlyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(String location) {
        this.fragment.headerImage.setClickable(true);
        this.fragment.headerText.setText("当前：" + location);
        this.fragment.headerImage.setVisibility(View.VISIBLE);
    }
}
