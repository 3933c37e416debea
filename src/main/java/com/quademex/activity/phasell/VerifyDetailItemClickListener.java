/*
 * Click listener for one row. It casts the adapter's context to TYVerifyDetailActivity and passes
 * the item at the stored position in adapter.items to confirmDelete.
 */
package com.quademex.activity.phasell;

import android.view.View;

class VerifyDetailItemClickListener implements View.OnClickListener {
  final TYVerifyDetailActivity.VerifyDetailAdapter adapter;
  private final int position;

  VerifyDetailItemClickListener(TYVerifyDetailActivity.VerifyDetailAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    ((TYVerifyDetailActivity) this.adapter.context).confirmDelete(this.adapter.items.get(this.position));
  }
}
