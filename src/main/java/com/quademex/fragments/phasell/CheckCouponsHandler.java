/*
 * Handles the reply to a coupon check started from TYVerifyFragment, writing the outcome straight
 * into that fragment's fields and views. Both callbacks first dismiss and clear the fragment's
 * loading dialog. onSuccess then parses the body as a CheckCouponsResponse and branches on its
 * state string, while onFailure only shows a short toast.
 */
package com.quademex.fragments.phasell;

import android.view.View;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CheckCouponsResponse;
import com.quademex.util.JsonUtils;

class CheckCouponsHandler extends AsyncHttpResponseHandler {
	
	final TYVerifyFragment fragment;
	
	CheckCouponsHandler(TYVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
				
		if(fragment.loadingDialog != null){
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		if(content != null && !content.equals("")){
			CheckCouponsResponse couponsResponse = JsonUtils.fromJson(content, CheckCouponsResponse.class);
			// For state "1000" the input is cleared, the returned coupons get a new adapter, and
			// the second list replaces the first on screen.
			if("1000".equals(couponsResponse.getState())){

				fragment.passwordInput.setText("");
				fragment.checkCoupons = couponsResponse.getData();
				fragment.couponListView.setVisibility(View.GONE);
				fragment.secondCouponList.setVisibility(View.VISIBLE);
				fragment.checkCouponAdapter = fragment.new CheckCouponAdapter(fragment.getActivity(), 
						fragment.checkCoupons);
				fragment.secondCouponList.setAdapter(fragment.checkCouponAdapter);
				fragment.checkCouponAdapter.notifyDataSetChanged();
				
				Toast.makeText(fragment.getActivity(), "您已验证成功", Toast.LENGTH_SHORT).show();
			}else if(couponsResponse.getErr_info()!=null){
				// In "Loadmore" mode the page counter steps back one but never below 1: page 3
				// becomes 2, and page 1 stays 1.
				if(fragment.loadMode.equals("Loadmore"))
					fragment.page=fragment.page>1?fragment.page-1:1;
				else
					Toast.makeText(fragment.getActivity(), couponsResponse.getErr_info(), Toast.LENGTH_LONG).show();
			}else if("4002".equals(couponsResponse.getState())){
				// Reached only when err_info is null, because the err_info branch is tested first.
				Toast.makeText(fragment.getActivity(), "验码失败", Toast.LENGTH_SHORT).show();
			}
		}else{
			if(fragment.loadMode.equals("Loadmore"))
				fragment.page=fragment.page>1?fragment.page-1:1;
			else
				Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		if(fragment.loadingDialog != null){
			fragment.loadingDialog.dismiss();
			fragment.loadingDialog = null;
		}
		Toast .makeText(fragment.getActivity(), "请填写延安券码", Toast.LENGTH_SHORT).show();
	}
}
