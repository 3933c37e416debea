/*
 * Starts payment of an order from its list row. The tapped view's tag is read as the row index.
 * The adapter item at that index is copied into a new CommitDeal and a new TeamApplyItem, and both
 * are passed to TYMakesureDealActivity under the keys "CommitDeal" and "TeamApply".
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;

import com.quademex.model.CommitDeal;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.Logger;

class NoPaidPayClickListener implements View.OnClickListener {

   final TYNoPaidListActivity activity;

   NoPaidPayClickListener(TYNoPaidListActivity activity) {
      this.activity = activity;
   }

   @Override public void onClick(View v) {
      Logger.info("PayClick index:" + v.getTag());
      // The view's tag must hold an Integer index into the adapter's items; a missing tag or a tag
      // of another type fails at this cast.
      NoOrPaidItem item = (NoOrPaidItem) activity.adapter.getItems().get((Integer) v.getTag());

      CommitDeal commit = new CommitDeal();
      commit.setId(item.getId());
      commit.setPay_id(item.getPay_id());
      // origin and price are cast to float to fit CommitDeal's setters.
      commit.setOrigin((float) item.getOrigin());
      commit.setPrice((float) item.getPrice());
      commit.setQuantity(item.getQuantity());
      commit.setMobile(item.getMobile());
      commit.setScore(item.getScore());
      commit.setChannel(item.getChannel());

      TeamApplyItem teamItem = new TeamApplyItem();
      teamItem.setShort_title(item.getShort_title());
      teamItem.setTeam_id(item.getTeam_id());
      teamItem.setPartner_id(item.getPartner_id());
      // partner_name is set from the order's short title, the same value given to short_title
      // above.
      teamItem.setPartner_name(item.getShort_title());

      Intent intent = new Intent(activity, TYMakesureDealActivity.class);
      intent.putExtra("TeamApply", teamItem);
      intent.putExtra("CommitDeal", commit);
      this.activity.startActivity(intent);
   }
}
