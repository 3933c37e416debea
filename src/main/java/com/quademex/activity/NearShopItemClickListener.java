/*
 * Opens TYTuangouDetailActivity for a tapped list row, passing the adapter's item at that position
 * under the extra key "TeamApplyItem".
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.model.TeamApplyItem;

class NearShopItemClickListener implements AdapterView.OnItemClickListener {

   final TYNearShopDetailActivity activity;

   NearShopItemClickListener(TYNearShopDetailActivity activity) {
      this.activity = activity;
   }

   @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The cast requires every adapter item to be a TeamApplyItem; a null item is ignored below.
      TeamApplyItem item = (TeamApplyItem) ((Adapter) parent.getAdapter()).getItem(position);
      if (item != null) {
         Intent intent = new Intent(this.activity, TYTuangouDetailActivity.class);
         intent.putExtra("TeamApplyItem", item);
         this.activity.startActivity(intent);
      }
   }
}
