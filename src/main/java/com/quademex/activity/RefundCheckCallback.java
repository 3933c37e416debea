/*
 * Decides which refund control TYBillDetailActivity shows for the current bill. A non-empty body
 * is mapped to CheckRefundResponse. Under state "1000" the status of its RefundStatusItem picks
 * the view, while other states are compared one by one. The result is either the move layout with
 * its refund button wired to the activity, or couponRefundText with a fixed label and the same
 * listener; otherwise nothing changes. A transport failure is only logged.
 */
package com.quademex.activity;

import android.view.View;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CheckRefundResponse;
import com.quademex.model.RefundStatusItem;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

@SuppressWarnings("deprecation")
class RefundCheckCallback extends AsyncHttpResponseHandler {

	final TYBillDetailActivity activity;
	RefundCheckCallback(TYBillDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);

		Logger.verbose("", "GET_REFUND_CHECK_DEAL response: " + content);


		// The empty-string test treats a blank body like a null one and skips parsing.
		if (content != null && !content.equals("")) {
			CheckRefundResponse checkRefundResponse = JsonUtils.fromJson(content, CheckRefundResponse.class);
			if (checkRefundResponse == null) {
				return;
			}
			if ("1000".equals(checkRefundResponse.getState())) {

				RefundStatusItem statusItem = checkRefundResponse.getData();
				if(statusItem != null && "no_apply".equals(statusItem.getStatus())){
					// The status item is stored on the activity only for "no_apply", the one
					// status that reveals the refund button; the other statuses leave
					// refundStatusItem untouched.
					activity.refundStatusItem = checkRefundResponse.getData();
					activity.findViewById(R.id.tuangou_billdetail_movelayout).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.tuangou_billdetail_refund_button).setOnClickListener(activity);
					
				}else if(statusItem != null && "processing".equals(statusItem.getStatus())){
					activity.couponRefundText.setText("退款中");
					activity.couponRefundText.setVisibility(View.VISIBLE);
					// The activity also becomes this text view's click listener, so its onClick
					// receives clicks from both this view and the refund button.
					activity.couponRefundText.setOnClickListener(activity);
				}else if(statusItem != null && "refund".equals(statusItem.getStatus())){
					activity.couponRefundText.setText("已退款");
					activity.couponRefundText.setVisibility(View.VISIBLE);
					activity.couponRefundText.setOnClickListener(activity);
				}
				
			} else {
				// Only states 4003 and 4005 change the view
				if("4000".equals(checkRefundResponse.getState())){
					
				} else if ("4001".equals(checkRefundResponse.getState())) {
					
				} else if ("4002".equals(checkRefundResponse.getState())) {
					
				} else if ("4003".equals(checkRefundResponse.getState())) {
					// This path shows the refund button without setting refundStatusItem, so
					// whatever value it held before remains.
					activity.findViewById(R.id.tuangou_billdetail_movelayout).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.tuangou_billdetail_refund_button).setOnClickListener(activity);
				} else if ("4004".equals(checkRefundResponse.getState())) {
					
				} else if ("4005".equals(checkRefundResponse.getState())) {
					activity.couponRefundText.setText("已退款");
					activity.couponRefundText.setVisibility(View.VISIBLE);
					activity.couponRefundText.setOnClickListener(activity);
				} else if ("6000".equals(checkRefundResponse.getState())) {
					
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		Logger.verbose("TEST", "GET_REFUND_CHECK_DEAL onFailure: " + content);
	}

}
