/*
 * Opens TYNearShopRouteDetailActivity when the view with id pop_arrow is clicked. It passes the
 * ShopPartnerItem stored as that view's tag under the extra key "ShopPartnerItem". Clicks on any
 * other view id are ignored.
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;

import com.quademex.R;
import com.quademex.model.ShopPartnerItem;

class ShopRouteClickListener implements View.OnClickListener {

	final TYLocationMapActivity activity;
	
	ShopRouteClickListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	    if (id == R.id.pop_arrow) {
	        final ShopPartnerItem item = (ShopPartnerItem) v.getTag();
	        Intent intent = new Intent(activity, TYNearShopRouteDetailActivity.class);
	        intent.putExtra("ShopPartnerItem", item);
	        activity.startActivity(intent);
	    }
	}

}
