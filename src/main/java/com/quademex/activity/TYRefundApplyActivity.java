/*
 * Lets the user request a refund for an order by choosing a reason and a refund way. The refund
 * status and the order come in as intent extras, and the allowed refund type decides which way
 * rows are visible. The reason list comes from the "RefundReasons" cache entry and is then
 * requested from the server again. Submitting first checks the login and the reason, then shows a
 * confirm dialog whose RefundConfirmListener gets the user and the reason; applyRefund sends the
 * order id, reason, way and remark. Both requests share one progress dialog.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.adapter.RefundReasonAdapter;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.CheckRefundItem;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.RefundStatusItem;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;

import java.util.List;

/**
 * 退款申请，用户填写退款原因及退款方式
 */
public class TYRefundApplyActivity extends TYBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.XListViewListener {

	public static final int REQUEST_CODE_REFUND_APPLY = 0x9002;
	
	/*
	 * 申请退款相关
	 */
	private XListView reasonList;
	private TextView reasonEditText, moneyView, couponView;
	private List<String> reasons = null;
	private ImageView wayOneImage, wayTwoImage, wayDividerView;
	private Button applyButton;
	private LinearLayout wayOneLayout, wayTwoLayout;
	/**
	 * Either "web" or "back", and sent as the refund way in applyRefund. It stays null if the
	 * server's refund type matches none of the known values.
	 */
	String refundWay = null;
	private RefundReasonAdapter reasonAdapter;
	/**
	 * Index into reasons. It is 0 once a list is shown and -1 when only free text is possible. The
	 * last index stands for the appended "其他" (other) entry, which means the typed text is used
	 * instead.
	 */
	private int selectedReason = -1; // 记录用户选择了哪一个退款理由
	Dialog progressDialog;
	RefundStatusItem refundData;
	private NoOrPaidItem orderItem;

	@Override
	public void onDestroyHook() throws AppException {
		super.onDestroyHook();
	}

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		hideRightIconAndText();
		hideRightIcon();

		addContentLayout(R.layout.ui_refund_apply_layout);
		setTitleRes(R.string.refund_apply_title);
		
		initContentViews();
	}
	
	private void initContentViews() {
		reasonList = (XListView) findViewById(R.id.refund_reason_list);
		reasonList.setPullRefreshEnable(false);
		reasonList.setPullLoadEnable(false);
		reasonList.setVisibility(View.GONE);
		reasonList.setOnItemClickListener(this);
		reasonEditText = (TextView) findViewById(R.id.refund_reason_edittext);
		moneyView = (TextView) findViewById(R.id.refund_money_id);
		couponView = (TextView) findViewById(R.id.refund_coupon_id);
		applyButton = (Button) findViewById(R.id.refund_apply_button);
		wayOneLayout = (LinearLayout) findViewById(R.id.refund_way_01_ll);
		wayTwoLayout = (LinearLayout) findViewById(R.id.refund_way_02_ll);
		wayDividerView = (ImageView) findViewById(R.id.refund_way_divider);
		wayOneImage = (ImageView) findViewById(R.id.refund_way_01_img);
		wayTwoImage = (ImageView) findViewById(R.id.refund_way_02_img);

		applyButton.setOnClickListener(this);
		wayOneLayout.setOnClickListener(this);
		wayTwoLayout.setOnClickListener(this);

		refundData = (RefundStatusItem) getIntent().getSerializableExtra(
				"REFUND_DATA");
		orderItem = (NoOrPaidItem) getIntent().getSerializableExtra(
				"NoOrPaidItem");

		// Both extras are needed: the status gives the coupons, amount and allowed type, and the
		// order gives the id used by applyRefund. If either is missing, the page shows a toast and
		// closes.
		if (refundData != null && orderItem != null) {
			if (refundData.getNon_coupons() != null
					&& refundData.getNon_coupons().size() > 0) {
				String coupons = "";
				for (CheckRefundItem item : refundData.getNon_coupons()) {
					coupons += "\n" + item.getSecret();
				}
				// Each coupon is prefixed with a newline, so the first one is stripped. For
				// example, secrets A and B give "\nA\nB", which becomes "A\nB".
				coupons = coupons.substring("\n".length());
				couponView.setText(coupons);
			}

			moneyView.setText(refundData.getTmoney());

			// "all" keeps both rows visible and preselects way one ("web"). "back" or "web" hides
			// the other row and the divider, so only that way can be picked. Any other value shows
			// a toast but leaves the page open with refundWay null.
			if ("all".equalsIgnoreCase(refundData.getRefund_type())) {
				wayOneImage.setImageResource(R.drawable.tick_chosen);
				wayTwoImage.setImageResource(R.drawable.tick_unchosen);
				refundWay = "web";
			} else if ("back".equals(refundData.getRefund_type())) {
				wayOneLayout.setVisibility(View.GONE);
				wayDividerView.setVisibility(View.GONE);
				wayOneImage.setImageResource(R.drawable.tick_unchosen);
				wayTwoImage.setImageResource(R.drawable.tick_chosen);
				refundWay = "back";
			} else if ("web".equals(refundData.getRefund_type())) {
				wayTwoLayout.setVisibility(View.GONE);
				wayDividerView.setVisibility(View.GONE);
				wayOneImage.setImageResource(R.drawable.tick_chosen);
				wayTwoImage.setImageResource(R.drawable.tick_unchosen);
				refundWay = "web";
			} else {
				Toast.makeText(this, "载入退款申请画面失败，请重新刷新订单信息",
						Toast.LENGTH_LONG).show();
			}
			
			reasons = (List<String>) ResponseCache.getDataObject(
					this, "Quademex_cache", "RefundReasons", null);
			// Both branches fetch the reasons again with isUpdate false. The cache only lets a
			// list appear before the response arrives.
			if (reasons != null && reasons.size() != 0) {
				showReasons(reasons);
				requestRefundReasons(false);
			} else {
				requestRefundReasons(false);
			}
		} else {
			Toast.makeText(this, "载入退款申请画面失败，请重新刷新订单信息",
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refund_way_01_ll:
			refundWay = "web";
			wayOneImage.setImageResource(R.drawable.tick_chosen);
			wayTwoImage.setImageResource(R.drawable.tick_unchosen);
			break;
		case R.id.refund_way_02_ll:
			refundWay = "back";
			wayOneImage.setImageResource(R.drawable.tick_unchosen);
			wayTwoImage.setImageResource(R.drawable.tick_chosen);
			break;
		case R.id.refund_apply_button:
			submitRefund();
			break;
		default:
			break;
		}
	}

	/**
	 * Appends "其他" to the list it is given, which is stored as reasons, so the free-text option is
	 * always the last index. For example, server reasons [A, B] become [A, B, 其他]: indexes 0 and 1
	 * pick a listed reason and index 2 means typed text. A null or empty list hides the list and
	 * shows the text field instead.
	 */
	void showReasons(List<String> resources) {
		if (resources != null && resources.size() > 0) {
			selectedReason = 0;
			resources.add("其他");

			reasonAdapter = new RefundReasonAdapter(this);
			reasonList.setAdapter(reasonAdapter);
			reasonAdapter.replaceReasons(resources);
			// Sizes the list to its items, presumably so all reasons show inside the page without
			// scrolling on their own.
			AppUtils.setListViewHeight(reasonList);
			reasonList.setVisibility(View.VISIBLE);
			reasonEditText.setVisibility(View.GONE);
			this.reasons = resources;
		} else {
			selectedReason = -1;
			reasonList.setVisibility(View.GONE);
			reasonEditText.setVisibility(View.VISIBLE);
		}
	}
	
	// 获取选择退款原因列表
	private void requestRefundReasons(boolean isUpdate) {
		// With isUpdate true, the dialog is neither shown nor created. With false, an existing
		// dialog is reshown, otherwise one is created through AppUtils.
		if (!isUpdate) {
			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = AppUtils.createProgressDialog(this);
			}
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Uses the application's cookie store, so the request carries the same cookies as the
		// app's other requests.
		httpClient.setCookieStore(((TYApplication) getApplication())
				.getCookieStore());
		httpClient.get(
				this,
				"http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp",
				RequestParamsHelper.getRefundReasonParams(),
				"application/x-www-form-urlencoded",
				new RefundReasonHandler(this, isUpdate));
	}

	// 提交退款申请
	final void applyRefund(String reason, String remark) {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = AppUtils.createProgressDialog(this);
		}

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(((TYApplication) getApplication())
				.getCookieStore());
		httpClient.get(
				this,
				"http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp",
				RequestParamsHelper.getApplyRefundParams(orderItem.getId(),
						reason, refundWay, remark),
				"application/x-www-form-urlencoded",
				new RefundApplyHandler(this));
	}
	
	// 申请退款
	private void submitRefund() {
		UserInfo loginUser = AppSession.getUserInfo();
		if (loginUser == null) {
			Intent keyIntent = new Intent(this, TYLoginActivity.class);
			startActivity(keyIntent);
		} else {
			String reasonString;
			// A listed reason is used only while selectedReason is below the last index. Otherwise
			// the text field must hold non-blank text. For example, with [A, B, 其他] and
			// selectedReason 1 the reason is "B", while selectedReason 2 reads the field.
			if (reasons != null && reasons.size() > 0
					&& selectedReason < reasons.size() - 1) {
				if (selectedReason == -1) {
					Toast.makeText(this, "请选择退款原因", Toast.LENGTH_LONG).show();
					return;
				}
				reasonString = reasons.get(selectedReason);
			} else {
				reasonString = reasonEditText.getText().toString();
				if (reasonString == null || reasonString.trim().equals("")) {
					Toast.makeText(this, "请填写退款原因", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// The request is not sent here. The confirm dialog's listener holds the user and the
			// reason text.
			AppUtils.showConfirmDialog(this, null, "确认提交退款申请？", "确认", "取消",
					new RefundConfirmListener(this, loginUser, reasonString));
		}
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) throws AppException {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == reasonList) {
			String item = (String) parent.getAdapter().getItem(position);
			// indexOf returns the first equal entry, so the index refers to reasons even if the
			// adapter order differs. With duplicate texts, the first match is chosen.
			selectedReason = reasons.indexOf(item);
			reasonAdapter.setSelectedIndex(selectedReason);
			// Hides the text field for a listed reason and shows it when the last entry, "其他", is
			// chosen.
			if (reasons != null && reasons.size() > 0 && selectedReason < reasons.size() - 1) {
				reasonEditText.setVisibility(View.GONE);
			} else {
				reasonEditText.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void finishPage() {
		finish();
	}
}
