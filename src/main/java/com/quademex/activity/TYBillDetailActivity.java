/*
 * Shows the details of one order passed in through the intent as a NoOrPaidItem. Order fields are
 * filled locally, then separate requests fetch the deal's package, the shop, the voucher codes and
 * the refund status. initialize fixes the order of work: views are inflated and bound before
 * fillBillInfo and initPaidInfo write into them, and both read billItem, which is set just before.
 * The same billItem is shared with the click handlers and with onActivityResult, which updates it
 * after a review. Pulling the scroll view down calls onRefresh; loading more is turned off.
 */
package com.quademex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.adapter.TuangouTaocanAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XScrollView;
import com.quademex.exception.AppException;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.RefundStatusItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TuangouDetail;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.model.TuangouTaocanNotice;
import com.quademex.model.UserInfo;
import com.quademex.model.YananquanDetailItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * 消费详情页
 */
public class TYBillDetailActivity extends TYBaseActivity implements
		View.OnClickListener, XScrollView.ScrollListener {

	public static final int REQUEST_CODE_BILL_DETAIL = 0x9004;

	private LinearLayout headLayout;
	
	ImageView headImage;

	TextView headTitle;
	
	TextView headContent;
	
	TextView headPrice;

	TextView couponRefundText;
	
	private ExpandableListView contentListView;
	
	private TuangouTaocanAdapter taocanAdapter;
	
	private LinearLayout contentListDetail;

	private TextView contentListText;
	
	private TextView explaceText;
	
	private TextView priceText;
	
	private TextView onlinePriceText;
	
	private TextView offlinePriceText;
	
	private TextView countText;
	
	private TextView timeText;
	
	private TextView phoneNoText;
	
	private TextView billNoText;

	private TextView newsText;
	
	private TextView dateText;
	
	private View contentView;
	
	private LinearLayout taocanLayout;
	
	private LinearLayout paidMoreLayout;
	
	private LinearLayout earnCoinLayout;
	
	/**
	 * Order being shown. fillBillInfo, initPaidInfo and the two load methods check it for null,
	 * but the onClick branches read it directly.
	 */
	NoOrPaidItem billItem;
	
	/**
	 * Forwarded as REFUND_DATA to the refund screens in onClick.
	 */
	RefundStatusItem refundStatusItem;

	ImageLoader imageLoader;

	XScrollView scrollView;

	/**
	 * Kept so that the next package load can cancel a request still running from the previous one.
	 */
	private AsyncHttpClient teamApplyClient;
	
	private AsyncHttpClient partnerApplyClient;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		// The layout is added before any findViewById call below looks views up in it.
		addContentLayout(R.layout.ui_bill_detail_layout);
		initTitleBar();
		initBackButton();

		setTitleRes(R.string.mine_bill_title);

		imageLoader = ImageLoader.getInstance();

		// Read before the fill steps, since fillBillInfo and initPaidInfo both depend on it.
		billItem = (NoOrPaidItem) getIntent().getSerializableExtra("NoOrPaidItem");

		// Views must be bound before the fill steps, and the network loads start last, after every
		// field they feed is in place.
		initContentViews();
		
		fillBillInfo();
		
		initPaidInfo();
		
		loadTeamDetail();
	    
		loadPartnerDetail();

	}

	@Override
	protected void finishPage() {
		finish();
	}

	private void initContentViews() {
		// Inflated without a parent and handed to the scroll view, so bill widgets are looked up
		// on contentView rather than on the activity.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.ui_bill_detail_content, null);
		scrollView = (XScrollView) findViewById(R.id.scroll_view);
		// Color.parseColor throws on a string it cannot read, so these resources must hold a
		// parseable color value.
		scrollView.setHeaderTextColor(Color.parseColor(getString(R.color.TextRed)));
		scrollView.setFooterTextColor(Color.parseColor(getString(R.color.TextRed)));
		// Pull-down refresh reaches onRefresh through the listener set below. Pull-up loading is
		// off, so onLoadMore has no work.
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(false);
		scrollView.setScrollListener(this);

		scrollView.setView(contentView);

		headLayout = (LinearLayout) contentView
				.findViewById(R.id.bill_head_include);
		paidMoreLayout = (LinearLayout) contentView
				.findViewById(R.id.bill_paid_more_include);
		earnCoinLayout = (LinearLayout) contentView.findViewById(R.id.bill_detail_earn_coin_ll);
		taocanLayout = (LinearLayout) contentView.findViewById(R.id.bill_taocan_include);
		headImage = (ImageView) contentView.findViewById(R.id.bill_head_img);
		headTitle = (TextView) contentView
				.findViewById(R.id.bill_head_title);
		headContent = (TextView) contentView
				.findViewById(R.id.bill_head_content);
		headPrice = (TextView) contentView
				.findViewById(R.id.bill_head_price);
		
		headLayout.setOnClickListener(this);

		newsText = (TextView) contentView.findViewById(R.id.bill_news_txt);
		
		contentListText = (TextView) contentView.findViewById(R.id.tuangou_detail_contentlist_txt);
		contentListView = (ExpandableListView) contentView.findViewById(R.id.tuangou_detail_contentlist_list);
		contentListDetail = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_contentlist_detail);
		explaceText = (TextView) contentView.findViewById(R.id.tv_explace);
		contentListDetail.setOnClickListener(this);
		
		// The adapter starts empty; showTuangouDetail gives it the package rows.
		taocanAdapter = new TuangouTaocanAdapter(this);
		contentListView.setAdapter(taocanAdapter);
		contentListView.setGroupIndicator(null);
		contentListView.setOnGroupClickListener(new GroupClickListener(this));
		
		billNoText = (TextView) contentView.findViewById(R.id.bill_info_billNo);
		dateText = (TextView) contentView.findViewById(R.id.bill_info_date);
		phoneNoText = (TextView) contentView.findViewById(R.id.bill_info_phoneNo);
		timeText = (TextView) contentView.findViewById(R.id.bill_info_time);
		countText = (TextView) contentView.findViewById(R.id.bill_info_count);
		priceText = (TextView) contentView.findViewById(R.id.bill_info_price);
		onlinePriceText = (TextView) contentView.findViewById(R.id.bill_info_onlineprice);
		offlinePriceText = (TextView) contentView.findViewById(R.id.bill_info_offlineprice);
		
		couponRefundText = (TextView) contentView.findViewById(R.id.bill_detail_coupon_refund);
		
	}

	/**
	 * Shows the package section, its notice lines and the news banner for a fetched deal. A null
	 * deal, or a deal without a package, hides both the section and the banner.
	 */
	void showTuangouDetail(TuangouDetail teamDetailItem) {
		
		String newsTxt = null;
		
		if (teamDetailItem != null) {
			if (teamDetailItem.getTuangouTaocan() != null) {	
				
				taocanLayout.setVisibility(View.VISIBLE);
				
				newsTxt = teamDetailItem.getSe_notice();
				
				taocanAdapter.setDetails(teamDetailItem.getTuangouTaocan().getT_t_detail());
				// The height is recalculated from the new rows, so this call must come after
				// setDetails.
				AppUtils.setListViewHeight(contentListView);
				
				StringBuffer buff = new StringBuffer();
				ArrayList<TuangouTaocanNotice> noticeList = teamDetailItem
						.getTuangouTaocan().getT_t_notice();
				
				// Each notice becomes a newline plus the point string plus its text. For notices A
				// and B, the buffer becomes newline-point-A-newline-point-B, and cutting the first
				// newline leaves two lines.
				if (noticeList != null && !noticeList.isEmpty()) {
					for (int i = 0; i < noticeList.size(); i++) {
						TuangouTaocanNotice tuangouTaocanNotice = noticeList.get(i);
						buff.append("\n" + getString(R.string.point) + tuangouTaocanNotice.getT_t_notice_desc());
					}
					
					contentListText.setText(buff.substring("\n".length()));
					findViewById(R.id.tuangou_detail_contentlist_splitter).setVisibility(View.VISIBLE);
				} else {
					contentListText.setVisibility(View.GONE);
					findViewById(R.id.tuangou_detail_contentlist_splitter).setVisibility(View.GONE);
				}
				
				// This runs after the notice branch, so it decides the final visibility of
				// contentListText. qtrip orders swap the list and notices for the explace text.
				if ("qtrip".equals(billItem.getChannel())) {
					contentListView.setVisibility(View.GONE);
					explaceText.setVisibility(View.VISIBLE);
					contentListText.setVisibility(View.GONE);
				} else {
					contentListView.setVisibility(View.VISIBLE);
					explaceText.setVisibility(View.GONE);
					contentListText.setVisibility(View.VISIBLE);
				}
			} else {
				contentListText.setVisibility(View.GONE);
				taocanLayout.setVisibility(View.GONE);
			}
		} else {
			contentListText.setVisibility(View.GONE);
			taocanLayout.setVisibility(View.GONE);
		}
		
		// newsTxt is only set when the deal has a package, so the banner is also hidden without
		// one, as it is for a null or empty notice.
		if (newsTxt != null && !"".equals(newsTxt)) {
			newsText.setText(newsTxt);
			contentView.findViewById(R.id.bill_news_include).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.bill_news_include).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills the paid-only block and starts the voucher and refund lookups. The block needs a
	 * session user, a bill and a non-zero pay_time, the same zero test that fillBillInfo uses for
	 * the order time.
	 */
	private void initPaidInfo() {
		
		UserInfo mUser = AppSession.getUserInfo();
		
		if (mUser != null && billItem != null && billItem.getPay_time() != 0) {
			paidMoreLayout.setVisibility(View.VISIBLE);
			
			// The coin reward row appears only for a non-zero score outside the score channel,
			// where the score is the price instead.
			if (billItem.getScore() != 0 && !"score".equals(billItem.getChannel())) {
				
				((TextView)findViewById(R.id.bill_detail_earn_coin)).setText("获得" + billItem.getScore() + "枚团金币");
				earnCoinLayout.setOnClickListener(this);
			} else {
				earnCoinLayout.setVisibility(View.GONE);
			}
			
			// A non-zero star means a rating exists, so it is shown and the review prompt is
			// hidden.
			if (billItem.getStar() != 0f) {
				((RatingBar)findViewById(R.id.bill_detail_rating)).setRating(billItem.getStar());
				findViewById(R.id.bill_detail_review).setVisibility(View.INVISIBLE);
			}
			// A null or empty hascommnet leaves the rating row with no click listener and hides
			// its arrow and prompt, so the review screen opens only when the flag holds text.
			if (billItem.getHascommnet() != null && !billItem.getHascommnet().equals("")) {
				findViewById(R.id.bill_detail_rating_ll).setOnClickListener(this);
			} else {
				findViewById(R.id.bill_detail_review_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.bill_detail_review).setVisibility(View.INVISIBLE);
			}
			
			
			
			fetchCouponDetail(mUser.getId(), billItem.getId());
		} 
		
		// The refund check does not depend on pay_time, so unpaid orders are checked too;
		// score-channel orders are skipped.
		if (mUser != null && billItem != null && !"score".equals(billItem.getChannel())) {
			checkRefundOrder(mUser.getId(), billItem.getId());
		}
		  
	}
	
	
    /**
     * Shows voucher secrets one per line. For secrets 111 and 222 the buffer becomes
     * newline-111-newline-222, and cutting the first newline leaves two lines. A null or empty
     * list keeps the section visible, hides the expiry and shows the no-voucher text.
     */
    void showCouponList(ArrayList<YananquanDetailItem> yananquanDetailItems) {
    	if (yananquanDetailItems != null && yananquanDetailItems.size() > 0) {
    		findViewById(R.id.bill_detail_coupon_ll).setVisibility(View.VISIBLE);
    		StringBuffer buffer = new StringBuffer();
    		String expiredTime = "";
    		for (YananquanDetailItem yananquanDetailItem : yananquanDetailItems) {
    			buffer.append("\n" + yananquanDetailItem.getSecret());
    			// Each pass overwrites expiredTime, so only the last item's date is shown.
    			expiredTime = yananquanDetailItem.getExpire_time();
    		}
    		
    		((TextView)findViewById(R.id.bill_detail_coupon_expiredtime)).setText("有效期：" + expiredTime);
    		((TextView)findViewById(R.id.bill_detail_coupon_secret)).setText(buffer.substring("\n".length()));
    	} else {
    		findViewById(R.id.bill_detail_coupon_ll).setVisibility(View.VISIBLE);
    		findViewById(R.id.bill_detail_coupon_expiredtime).setVisibility(View.INVISIBLE);
    		((TextView)findViewById(R.id.bill_detail_coupon_secret)).setText("无可用券");
    	}
	}

	/**
     * 从网络获取消费验证码列表
     */
    private void fetchCouponDetail(String uID, String oID) {
    	// Session cookies are attached so the voucher request is made as the signed-in user.
    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp",
				RequestParamsHelper.getYananquanDetailParams(uID, oID, 1),
				"application/x-www-form-urlencoded", new CouponListCallback(this));
    }
	
	/**
	 * Writes order fields into the info rows. With a null bill nothing is written and the layout
	 * defaults stay.
	 */
	private void fillBillInfo() {
		
		if (billItem != null) {
			// Only qtrip orders show the date row: remark is used as the departure date, or, if
			// remark is empty, a prompt to confirm the date is shown.
			if ("qtrip".equals(billItem.getChannel())) {
				dateText.setVisibility(View.VISIBLE);
				if (!"".equals(billItem.getRemark())) {
					dateText.setText("出发日期: " + billItem.getRemark());
				} else {
					dateText.setText("购买(前)后请及时联系旅行社确认您的出发日期！");
				} 
			} else {
				dateText.setVisibility(View.GONE);
			}
			
			billNoText.setText("订单号: " + billItem.getId());
			phoneNoText.setText("购买手机号: " + billItem.getMobile());
			
			// A zero pay_time leaves the label bare. Otherwise the value is multiplied by 1000
			// before formatting, so 1500 becomes 1500000.
			if (billItem.getPay_time() == 0) {
				timeText.setText("下单时间: ");
			} else {
				timeText.setText("下单时间: " + AppUtils.formatDateTime(billItem.getPay_time() * 1000));
			}
			countText.setText("数量: " + billItem.getQuantity());

			// Online and offline amounts are each hidden when zero, so an order may show one, both
			// or neither.
			if (billItem.getMoney() != 0) {
				onlinePriceText.setText("线上支付：" + AppUtils.formatPrice(billItem.getMoney()) + getString(R.string.yuan));
			} else {
				onlinePriceText.setVisibility(View.GONE);
			}
			
			if (billItem.getCredit2() != 0) {
				offlinePriceText.setText("线下支付：" + AppUtils.formatPrice(billItem.getCredit2()) + getString(R.string.yuan));
			} else {
				offlinePriceText.setVisibility(View.GONE);
			}
			
			// Score-channel orders are priced in coins: the head unit and the total use the coin
			// unit and the score, cast to double for formatPrice. Other orders show origin in
			// yuan.
			if ("score".equals(billItem.getChannel())) {
				((TextView) contentView.findViewById(R.id.bill_head_price_unit)).setText(getString(R.string.coinyuan));
				priceText.setText("总价: " + AppUtils.formatPrice((double)billItem.getScore()) + getString(R.string.coinyuan));
			} else {
				priceText.setText("总价: " + AppUtils.formatPrice(billItem.getOrigin()) + getString(R.string.yuan));
			}
		}
	}

	/**
	 * Dispatches by view id, and every branch passes on the current billItem. The review and
	 * refund screens are started for result with request codes that onActivityResult matches.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bill_head_include) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYTuangouDetailActivity.class);
			
			// The deal screen gets a TeamApplyItem copied from the bill, with origin used as the
			// team price.
			TeamApplyItem applyItem = new TeamApplyItem();
			
			applyItem.setTeam_id(billItem.getTeam_id());
			applyItem.setImage(billItem.getImage());
			applyItem.setPartner_id(billItem.getPartner_id());
			applyItem.setShort_title(billItem.getShort_title());
			applyItem.setChannel(billItem.getChannel());
			applyItem.setTeam_price(billItem.getOrigin());
			applyItem.setRebates(billItem.getRebates());
			applyItem.setMinus(billItem.getMinus());
			
			intent.putExtra("TeamApplyItem", applyItem);
			
			startActivity(intent);
		} if (v.getId() == R.id.tuangou_billdetail_refund_button) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYRefundApplyActivity.class);
			
			intent.putExtra("REFUND_DATA", refundStatusItem);
			intent.putExtra("NoOrPaidItem", billItem);
			
			startActivityForResult(intent, 36866);
		} else if (v.getId() == R.id.bill_detail_rating_ll) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYReviewActivity.class);
			
			intent.putExtra("NoOrPaidItem", billItem);
			
			startActivityForResult(intent, 36865);
		}  else if (v.getId() == R.id.bill_detail_earn_coin_ll) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYChannelActivity.class);
			
			intent.putExtra("ChannelCode", "score");
			
			startActivity(intent);
		} else if (v.getId() == R.id.bill_detail_coupon_refund) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYRefundDetailActivity.class);
			
			intent.putExtra("NoOrPaidItem", billItem);
			intent.putExtra("REFUND_DATA", refundStatusItem);
			
			startActivityForResult(intent, 36867);
		}  else if (v.getId() == R.id.tuangou_detail_contentlist_detail) {
			Intent intent = new Intent(TYBillDetailActivity.this,
					TYPhotoWordWebActivity.class);
			// Only the id, image, partner and title are copied here, fewer fields than for the
			// deal screen above.
			TeamApplyItem applyItem = new TeamApplyItem();
			
			applyItem.setTeam_id(billItem.getTeam_id());
			applyItem.setImage(billItem.getImage());
			applyItem.setPartner_id(billItem.getPartner_id());
			applyItem.setShort_title(billItem.getShort_title());
			
			intent.putExtra("TeamApplyItem", applyItem);
			
			startActivity(intent);
			
		} 
	}

	/**
	 * Repeats only the package and shop loads; bill fields, vouchers and refund status are not
	 * reloaded.
	 */
	@Override
	public void onRefresh() {
		loadTeamDetail();
		
		loadPartnerDetail();
	}

	@Override
	public void onLoadMore() {
	}
	
    /**
     * Results other than RESULT_OK are ignored for every request code.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 36865) {
			if (resultCode == Activity.RESULT_OK) {
				TuangouOpinionItem reviewItem = (TuangouOpinionItem) data
						.getSerializableExtra("COMMENT_DATA");
				
				// A zero star counts as no review, so nothing changes. Otherwise billItem gets the
				// star and the Y flag, so later screens receive the updated order.
				if (reviewItem != null && reviewItem.getStar() != 0f) {
					billItem.setHascommnet("Y");
					billItem.setStar(reviewItem.getStar());
					
					((RatingBar)findViewById(R.id.bill_detail_rating)).setRating(reviewItem.getStar());
					findViewById(R.id.bill_detail_review).setVisibility(View.INVISIBLE);
					
				}
			}
		} else if (requestCode == 36866) {
			if (resultCode == Activity.RESULT_OK) {
				// This local hides the field of the same name, so the field keeps its value.
				RefundStatusItem refundStatusItem = (RefundStatusItem) data
						.getSerializableExtra("REFUND_DATA");
				
				// A true applied flag passes RESULT_OK up to this screen's caller and closes it; a
				// null flag is treated as false.
				if (refundStatusItem != null && refundStatusItem.getHasApplyFlag() != null 
						&& refundStatusItem.getHasApplyFlag()) {
					
					setResult(RESULT_OK);
					finish();
				}
			}
		} else if (requestCode == 36867) {
			if (resultCode == Activity.RESULT_OK) {
				RefundStatusItem refundStatusItem = (RefundStatusItem) data
						.getSerializableExtra("REFUND_STATUS_ITEM");
				
				// Same pattern for the refund detail screen, keyed on the cancel flag under the
				// REFUND_STATUS_ITEM extra.
				if (refundStatusItem != null && refundStatusItem.getIsCancelApplyFlag() != null 
						&& refundStatusItem.getIsCancelApplyFlag()) {
					
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}
    
    /**
     * Cancels any earlier package request, so a refresh replaces a request still running instead
     * of adding another. It then asks for the deal by team id. With a null bill, the client stays
     * null.
     */
    private void loadTeamDetail() {
		// 取消正在执行的请求
		if (teamApplyClient != null) {
			teamApplyClient.cancelRequests(this, true);
			teamApplyClient = null;
		}

		if (billItem != null) {
			teamApplyClient = new AsyncHttpClient();
			teamApplyClient.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
					RequestParamsHelper.getTeamDetailParams("getonetdetail", "" + billItem.getTeam_id()),
					new TeamApplyCallback(this));

		}
	}
    
    /**
     * Same cancel-and-replace pattern for the shop request, keyed on partner id.
     */
    private void loadPartnerDetail() {
		// 取消正在执行的请求
    	if (partnerApplyClient != null) {
    		partnerApplyClient.cancelRequests(this, true);
    		partnerApplyClient = null;
		}

    	if (billItem != null) {
    		partnerApplyClient = new AsyncHttpClient();
    		partnerApplyClient.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp",
					RequestParamsHelper.getShopDetailParams("getone", billItem.getPartner_id()),
					new PartnerApplyCallback(this));

		}
	}
    
    /**
     * Sends the refund check with session cookies. Its client is local, so it cannot be cancelled
     * later.
     */
    private void checkRefundOrder(String userID, String orderID) {
    	AsyncHttpClient client = new AsyncHttpClient();
    	client.setCookieStore(AppSession.getCookieStore());
    	client.get("http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp",
    			RequestParamsHelper.getCheckRefundOrderParams(userID, orderID),
    			new RefundCheckCallback(this));
    }

}
