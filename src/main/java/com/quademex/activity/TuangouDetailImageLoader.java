/*
 * Runnable that, when the activity has a team item, loads that item's image at a 100 by 70 target
 * size and keeps the bitmap as the activity's share picture.
 */
package com.quademex.activity;

import com.nostra13.universalimageloader.core.assist.ImageSize;

class TuangouDetailImageLoader implements Runnable {

    final TYTuangouDetailActivity activity;

    TuangouDetailImageLoader(TYTuangouDetailActivity tytuangoudetailactivity) {
        activity = tytuangoudetailactivity;
    }

    @Override
    public void run() {
        if (activity.teamItem != null) {
            // loadImageSync blocks the calling thread until the bitmap is ready.
            activity.shareBitmap = activity.imageLoader.loadImageSync((new StringBuilder("http://www.groupbuy.example/static/")).append(activity.teamItem.getImage()).toString(), new ImageSize(100, 70), activity.displayOptions);
        }
    }
}
