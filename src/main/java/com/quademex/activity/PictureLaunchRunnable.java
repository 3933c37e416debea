/*
 * Leaves the picture screen for a main screen. It opens TYHomeTabActivity when the application
 * holds partner user info and TYMainTabActivity otherwise. In both cases the picture activity is
 * finished, so Back does not return to it.
 */
package com.quademex.activity;

import android.content.Intent;

import com.quademex.activity.phasell.TYHomeTabActivity;

class PictureLaunchRunnable implements Runnable {

   final TYPictureActivity activity;

   PictureLaunchRunnable(TYPictureActivity activity) {
      this.activity = activity;
   }

   @Override public void run() {
      if (this.activity.application.getPartnerUserInfo() != null) {
         Intent intent = new Intent(this.activity, TYHomeTabActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      } else {
         Intent intent = new Intent(this.activity, TYMainTabActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      }
   }
}
