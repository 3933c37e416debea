/*
 * Opens the target of a tapped slider ad for the fragment it holds: an href containing "www" opens
 * in the web view screen, and any other non-empty href starts a keyword search.
 */
package com.quademex.fragments;

import android.content.Intent;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.quademex.activity.TYSearchListActivity;
import com.quademex.activity.TYWebViewShowActivity;
import com.quademex.model.TuangouAdsItem;

class AdClickListener implements BaseSliderView.OnSliderClickListener {
    final TYTuangouFragment fragment;
    private final TuangouAdsItem item;

    AdClickListener(TYTuangouFragment fragment, TuangouAdsItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A null or empty href makes the tap do nothing.
        if (this.item.getImage_href() != null && !this.item.getImage_href().equals("")) {
            if (this.item.getImage_href().contains("www")) {
                Intent intent = new Intent(this.fragment.getActivity(), TYWebViewShowActivity.class);
                intent.putExtra("ShowURL", "http://" + this.item.getImage_href());
                this.fragment.startActivity(intent);
                // Returning here keeps the search screen from also starting.
                return;
            }
            Intent intent = new Intent(this.fragment.getActivity(), TYSearchListActivity.class);
            intent.putExtra("Keyword", this.item.getImage_href());
            this.fragment.startActivity(intent);
        }
    }
}
