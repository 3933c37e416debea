package com.quademex.activity.phasell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quademex.activity.TYSplashActivity;

/**
 * Intro pager button; the position is bound per page when the listener is built.
 */
class SplashPageButtonListener implements View.OnClickListener {
  final TYSplashPageActivity.SplashPagerAdapter adapter;
  private final int position;

  SplashPageButtonListener(TYSplashPageActivity.SplashPagerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // only the page at position 2 leads on to the splash screen
    if (this.position == 2) {
      // The page view was inflated by the intro screen, so its context is that activity.
      Activity activity = (Activity) v.getContext();
      // Stores the flag before leaving, so the next launch can tell the intro pages were already
      // seen.
      activity.getSharedPreferences("TYSharedPreferences", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
      Intent i = new Intent(activity, TYSplashActivity.class);
      activity.startActivity(i);
      // Finishing removes the intro from the back stack.
      activity.finish();
    }
  }
}
