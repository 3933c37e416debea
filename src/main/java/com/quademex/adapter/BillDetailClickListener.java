/*
 * Opens the bill detail screen for a tapped title. The NoOrPaidItem is read from the intent that
 * started the hosting activity, not from the row, so every row opens the same item. Nothing
 * happens if the context is not a TYBaseActivity or the extra is absent.
 */
package com.quademex.adapter;

import android.content.Intent;
import android.view.View;

import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.model.NoOrPaidItem;

class BillDetailClickListener implements View.OnClickListener {
	final YananquanDetailListAdapter adapter;
	
	BillDetailClickListener(YananquanDetailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.context instanceof TYBaseActivity) {
			TYBaseActivity activity = (TYBaseActivity) adapter.context;
			Intent mIntent = activity.getIntent();
			NoOrPaidItem item = (NoOrPaidItem) mIntent.getSerializableExtra("NoOrPaidItem");
			if(item != null){
				Intent intent = new Intent(adapter.context, TYBillDetailActivity.class);
				intent.putExtra("NoOrPaidItem", item);
				adapter.context.startActivity(intent);
			}
		}
	}
}
