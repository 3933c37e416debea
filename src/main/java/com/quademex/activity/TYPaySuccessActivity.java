/*
 * Shows the screen after a purchase by reading the order (CommitDeal) and the bought deal
 * (TeamApplyItem) from the launching Intent, then requesting the paid order and its coupons for
 * the logged-in user and the deal's partner shop. Each request gets a handler built with this
 * activity, and nothing in this class calls showSurroundItems, showCouponHint or showCouponSecrets
 * or assigns paidItem, so those are where results reach the screen. Up to four suggested deals
 * fill fixed slots, and the items are kept so that a click can open their detail page.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.model.CommitDeal;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.ShopPartnerSurroundItem;
import com.quademex.model.ShopResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.UserInfo;
import com.quademex.model.YananquanDetailItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * Every way off this screen, whether the back handler, "see more" or the coupon links, clears the
 * back stack down to another activity with FLAG_ACTIVITY_CLEAR_TOP and finishes this one. The only
 * exceptions are the order detail and suggestion clicks, which open on top.
 */
public class TYPaySuccessActivity extends TYBaseActivity implements
		View.OnClickListener {

	private TextView nameText;
	private TextView orderIdText;
	private TextView orderDetailText;
	private TextView seeMoreText;
	/**
	 * The whole suggestion section, hidden when the shop response has no surrounding items.
	 */
	private LinearLayout sawHistoryLayout;

	/**
	 * Order passed in under the extra "CommitDeal"; may be null, in which case no order or coupon
	 * request is made.
	 */
	private CommitDeal commitDeal;
	/**
	 * Deal passed in under the extra "TeamApply"; its title, partner id and coordinates drive the
	 * name, the shop request and every distance shown.
	 */
	private TeamApplyItem teamApply;

	/**
	 * Paid order details; no statement in this class assigns it, so it stays null until set from
	 * outside, and onClick and showCouponHint both check it.
	 */
	NoOrPaidItem paidItem;

	/**
	 * Created on the first loadPaidOrder call and only shown again by later calls.
	 */
	Dialog loadingDialog;

	private TextView item1Title;
	private TextView item2Title;
	private TextView item3Title;
	private TextView item4Title;

	private TextView item1NowPrice;
	private TextView item1OldPrice;
	private TextView item2NowPrice;
	private TextView item2OldPrice;
	private TextView item3NowPrice;
	private TextView item3OldPrice;
	private TextView item4NowPrice;
	private TextView item4OldPrice;

	private TextView item1Distance;
	private TextView item2Distance;
	private TextView item3Distance;
	private TextView item4Distance;

	private ImageView item1Image;
	private ImageView item2Image;
	private ImageView item3Image;
	private ImageView item4Image;

	private RelativeLayout item1Layout;
	private RelativeLayout item2Layout;
	private RelativeLayout item3Layout;
	private RelativeLayout item4Layout;

	/**
	 * Scratch object rebuilt on each suggestion click and sent to the detail screen.
	 */
	private TeamApplyItem selectedTeam;
	/**
	 * Slot 1 to 4 items stay null until showSurroundItems fills them, and the click handlers do
	 * nothing for a null slot.
	 */
	private ShopPartnerSurroundItem surroundItem1;
	private ShopPartnerSurroundItem surroundItem2;
	private ShopPartnerSurroundItem surroundItem3;
	private ShopPartnerSurroundItem surroundItem4;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		// The layout must be added before initContentViews runs, or every findViewById there would
		// return null.
		addContentLayout(R.layout.ui_pay_success_layout);

		// Private preferences file "app_share", kept open so the editor below can write to it.
		sharedPreferences = getSharedPreferences("app_share",
				MODE_PRIVATE);
		editor = sharedPreferences.edit();

		hideRightMapIcon();
		hideRightIcon();
		hideLeftIcon();
		setTitleRes(R.string.pay_success_title);

		// Both extras are read before initContentViews, because that method decides which requests
		// to start from whether these are null.
		commitDeal = (CommitDeal) getIntent().getSerializableExtra("CommitDeal");
		teamApply = (TeamApplyItem) getIntent().getSerializableExtra("TeamApply");
		// 小萝卜头标志取消
		editor.putString("newbie", "N");
		// commit() writes synchronously, so the flag is stored before the network requests begin.
		editor.commit();
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
		initContentViews();

	}

	/**
	 * Binds the order header and the four fixed suggestion slots, each a layout with title,
	 * current price, old price, distance and image, and registers this activity as the click
	 * listener for each slot.
	 */
	private void initContentViews() {
		nameText = (TextView) findViewById(R.id.pay_success_name);
		orderIdText = (TextView) findViewById(R.id.pay_success_order);
		orderDetailText = (TextView) findViewById(R.id.pay_success_order_detail_txt);
		seeMoreText = (TextView) findViewById(R.id.pay_success_seemore_txt);
		sawHistoryLayout = (LinearLayout) findViewById(R.id.paysuccess_sawhistory_include);

		item1Title = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item1_title);
		item1NowPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item1_nowprice);
		item1OldPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item1_oldprice);
		item1Distance = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item1_distance);
		item1Image = (ImageView) findViewById(R.id.tuangou_detail_sawhistory_item1_img);
		item1Layout = (RelativeLayout) findViewById(R.id.tuangou_detail_sawhistory_item1_rl);

		item1Layout.setOnClickListener(this);

		item2Title = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item2_title);
		item2NowPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item2_nowprice);
		item2OldPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item2_oldprice);
		item2Distance = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item2_distance);
		item2Image = (ImageView) findViewById(R.id.tuangou_detail_sawhistory_item2_img);
		item2Layout = (RelativeLayout) findViewById(R.id.tuangou_detail_sawhistory_item2_rl);

		item2Layout.setOnClickListener(this);

		item3Title = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item3_title);
		item3NowPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item3_nowprice);
		item3OldPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item3_oldprice);
		item3Distance = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item3_distance);
		item3Image = (ImageView) findViewById(R.id.tuangou_detail_sawhistory_item3_img);
		item3Layout = (RelativeLayout) findViewById(R.id.tuangou_detail_sawhistory_item3_rl);

		item3Layout.setOnClickListener(this);

		item4Title = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item4_title);
		item4NowPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item4_nowprice);
		item4OldPrice = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item4_oldprice);
		item4Distance = (TextView) findViewById(R.id.tuangou_detail_sawhistory_item4_distance);
		item4Image = (ImageView) findViewById(R.id.tuangou_detail_sawhistory_item4_img);
		item4Layout = (RelativeLayout) findViewById(R.id.tuangou_detail_sawhistory_item4_rl);

		item4Layout.setOnClickListener(this);

		
		// Order and coupon requests need both an order and a logged-in user; if either is missing
		// the order number stays blank and neither request runs.
		UserInfo user = AppSession.getUserInfo();
		if(commitDeal!=null&&user!=null){
			orderIdText.setText(commitDeal.getId());
			loadPaidOrder(user.getId(),commitDeal.getId());

			// 获取赠券
			loadCoupons(user.getId(),commitDeal.getId());
		}

		// Independent of the login check, so suggestions can still load for a guest as long as the
		// deal extra was passed.
		if (teamApply != null) {
			nameText.setText(teamApply.getShort_title());
			loadPartnerShop(teamApply.getPartner_id());
		}
		orderDetailText.setOnClickListener(this);
		seeMoreText.setOnClickListener(this);
	}

	/**
	 * Swaps the plain success title for the coupon title only when the paid order carries a
	 * nonzero score and its channel is not "score". For example, a score of 5 on a normal order
	 * shows "5枚" and a link to the score channel, while any score on a "score" channel order keeps
	 * the plain title.
	 */
	final void showCouponHint() {

		if (paidItem != null && paidItem.getScore() != 0 && !"score".equals(paidItem.getChannel())) {
			findViewById(R.id.pay_success_title_ll).setVisibility(View.GONE);
			findViewById(R.id.pay_success_withcoupon_title_ll).setVisibility(
					View.VISIBLE);	
			
			
			TextView coupon = (TextView) findViewById(R.id.pay_success_withcoupon_title_coupon);
			coupon.setText(paidItem.getScore() + "枚");
			coupon.setOnClickListener(this);
			
			TextView c2 = (TextView) findViewById(R.id.pay_success_summary_coupon);
			// Shows the user's total from the session, which is separate from the amount earned on
			// this order shown just above.
			c2.setText("您共有" + AppSession.getUserInfo().getScore() +"枚团金币，直接去兑换商品");
			c2.setOnClickListener(this);

		}

	}

	/**
	 * 获取最佳邻居
	 */
	private void loadPartnerShop(String id) {
		// A null or empty partner id skips the request, leaving the suggestion section as the
		// layout defines it.
		if (id != null && !id.equals("")) {

			// Unlike the order and coupon requests, this one sets no cookie store, so it is sent
			// without the session cookies.
			AsyncHttpClient client = new AsyncHttpClient();
			client.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp",
					RequestParamsHelper.getShopDetailParams("getone", id),
					new PaySuccessShopHandler(TYPaySuccessActivity.this));
		}
	}

	/**
	 * Fills suggestion slots by list position: all four are hidden first, then items 0 to 3 each
	 * reveal their slot. With two items, slots 3 and 4 stay hidden and their surroundItem fields
	 * keep any earlier values. Items past the fourth are ignored. A null response or an empty list
	 * hides the whole section instead.
	 */
	void showSurroundItems(ShopResponse result) {
		if (result != null && result.getPartner_arround() != null
				&& !result.getPartner_arround().isEmpty()) {

			TextView title = (TextView) findViewById(R.id.sawhistory_suggestion_title);
			title.setText("买了本团购的用户还看了");
			ArrayList<ShopPartnerSurroundItem> surroundItems = result
					.getPartner_arround();

			item1Layout.setVisibility(View.GONE);
			item2Layout.setVisibility(View.GONE);
			item3Layout.setVisibility(View.GONE);
			item4Layout.setVisibility(View.GONE);

			for (int i = 0; i < surroundItems.size(); i++) {
				ShopPartnerSurroundItem item = surroundItems.get(i);
				if (i == 0) {
					surroundItem1 = item;
					item1Layout.setVisibility(View.VISIBLE);
					item1Title.setText(item.getShort_title());
					item1NowPrice.setText(AppUtils.formatNumber(item.getTeam_price())
							+ "");

					// The old price is built as yuan sign, space, number, yuan sign, and
					// createYuanSpan is applied from offset 2 to the end of that string.
					String str = AppUtils
							.formatNumber(item.getMarket_price());
					StringBuilder builder = new StringBuilder();
					builder.append(getString(R.string.yuan)).append(" ")
							.append(str)
							.append(getString(R.string.yuan));
					SpannableString span = AppUtils.createYuanSpan(
							builder.toString(), 2,
							builder.toString().length());
					item1OldPrice.setText(span);
					
					// The image path from the item is appended to a fixed static-file base URL,
					// and the null listener means there is no callback on load.
					imageLoader.displayImage(
							"http://www.groupbuy.example/static/"
									+ item.getImage(), item1Image, displayOptions, null);
					
					// The distance is computed from the bought deal's coordinates, not this
					// item's, so every slot gets the same text. When it is null the distance view
					// is made INVISIBLE, which keeps its space in the row.
					String distance = computeDistanceText();
					if (distance != null) {
					item1Distance.setText(distance);
					} else {
						item1Distance.setVisibility(View.INVISIBLE);
					}
				} else if (i == 1) {
					surroundItem2 = item;
					item2Layout.setVisibility(View.VISIBLE);
					item2Title.setText(item.getShort_title());
					item2NowPrice.setText(AppUtils.formatNumber(item.getTeam_price())
							+ "");

					String str = AppUtils
							.formatNumber(item.getMarket_price());
					StringBuilder builder = new StringBuilder();
					builder.append(getString(R.string.yuan)).append(" ")
							.append(str)
							.append(getString(R.string.yuan));
					SpannableString span = AppUtils.createYuanSpan(
							builder.toString(), 2,
							builder.toString().length());
					item2OldPrice.setText(span);
					
					imageLoader.displayImage(
							"http://www.groupbuy.example/static/" + item.getImage(),
							item2Image, displayOptions, null);
					String distance = computeDistanceText();
					if (distance != null) {
					item2Distance.setText(distance);
					} else {
						item2Distance.setVisibility(View.INVISIBLE);
					}
					

				} else if (i == 2) {
					surroundItem3 = item;

					item3Layout.setVisibility(View.VISIBLE);
					item3Title.setText(item.getShort_title());
					item3NowPrice.setText(AppUtils.formatNumber(item.getTeam_price())
							+ "");

					String str = AppUtils
							.formatNumber(item.getMarket_price());
					StringBuilder builder = new StringBuilder();
					builder.append(getString(R.string.yuan)).append(" ")
							.append(str)
							.append(getString(R.string.yuan));
					SpannableString span = AppUtils.createYuanSpan(
							builder.toString(), 2,
							builder.toString().length());
					item3OldPrice.setText(span);
					
					imageLoader.displayImage(
							"http://www.groupbuy.example/static/" + item.getImage(),
							item3Image, displayOptions, null);
					String distance = computeDistanceText();
					if (distance != null) {
					item3Distance.setText(distance);
					} else {
						item3Distance.setVisibility(View.INVISIBLE);
					}

				} else if (i == 3) {
					surroundItem4 = item;

					item4Layout.setVisibility(View.VISIBLE);
					item4Title.setText(item.getShort_title());
					item4NowPrice.setText(AppUtils.formatNumber(item.getTeam_price())
							+ "");

					String str = AppUtils
							.formatNumber(item.getMarket_price());
					StringBuilder builder = new StringBuilder();
					builder.append(getString(R.string.yuan)).append(" ")
							.append(str)
							.append(getString(R.string.yuan));
					SpannableString span = AppUtils.createYuanSpan(
							builder.toString(), 2,
							builder.toString().length());
					item4OldPrice.setText(span);
					
					imageLoader.displayImage(
							"http://www.groupbuy.example/static/" + item.getImage(),
							item4Image, displayOptions, null);
					
					String distance = computeDistanceText();
					if (distance != null) {
					item4Distance.setText(distance);
					} else {
						item4Distance.setVisibility(View.INVISIBLE);
					}

				}
			}
			sawHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			sawHistoryLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the distance from the session location to the bought deal, or null when there is no
	 * deal or either coordinate is exactly 0. Degrees are scaled by 1e6 and truncated to int for
	 * GeoPoint, so 39.9 becomes 39900000. It assumes AppSession.getLocationData() is not null
	 * whenever the deal has coordinates.
	 */
	private String computeDistanceText() {
		if (teamApply != null && teamApply.getLat() != 0 && teamApply.getLon() != 0) {
			LocationData LocData = AppSession.getLocationData();
			double distance = DistanceUtil.getDistance(new GeoPoint(
					(int) (LocData.latitude * 1e6),
					(int) (LocData.longitude * 1e6)), new GeoPoint(
					(int) (teamApply.getLat() * 1e6), (int) (teamApply.getLon() * 1e6)));
			String distanceText = "";
			// At 1000 m or more the value is divided by 1000 and formatted, so 2345.6 becomes
			// 2.3456 before formatNumber and then gets a "km" suffix. Below that it is truncated
			// to whole metres, so 523.9 gives "523m".
			if (distance >= 1000) {
				distanceText = distance / 1000 + "";
				distanceText = AppUtils.formatNumber(Double.valueOf(distanceText))
						+ "km";
			} else {
				distanceText = (int) distance + "";
				distanceText = distanceText + "m";
			}
			return distanceText;
		}
		return null;
	}

	@Override
	public void handleBackPressed() throws AppException {
		Intent intent = new Intent(this, TYMainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.pay_success_order_detail_txt:
			// Both branches start the bill detail screen with the same extra. The null case only
			// adds the login check, showing a toast when the session user is gone.
			if(paidItem!=null) {
				intent = new Intent(this,
						TYBillDetailActivity.class);
				intent.putExtra("NoOrPaidItem", paidItem);
				startActivity(intent);
			}else {
				if(AppSession.getUserInfo() != null) {
						intent = new Intent(this,
								TYBillDetailActivity.class);
						intent.putExtra("NoOrPaidItem", paidItem);
						startActivity(intent);
					}else {
						Toast.makeText(this, "登录状态已失效", Toast.LENGTH_LONG).show();
					}
			}
			break;
		case R.id.pay_success_seemore_txt:
			intent = new Intent(this,
					TYMainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		// Each suggestion click copies the kept item's id, prices, partner id, title and image
		// into a fresh TeamApplyItem, with an empty partner name and a begin time of 0, because
		// the detail screen expects that type.
		case R.id.tuangou_detail_sawhistory_item1_rl:
			if (surroundItem1 != null) {
				selectedTeam = new TeamApplyItem();

				selectedTeam.setTeam_id(surroundItem1.getTeam_id());
				selectedTeam.setTeam_price(surroundItem1.getTeam_price());
				selectedTeam.setPartner_id(surroundItem1.getPartner_id());
				selectedTeam.setPartner_name("");
				selectedTeam.setShort_title(surroundItem1.getShort_title());
				selectedTeam.setBegin_time(0);
				selectedTeam.setImage(surroundItem1.getImage());
				selectedTeam.setMarket_price(surroundItem1.getMarket_price());

				intent = new Intent(this, TYTuangouDetailActivity.class);
				intent.putExtra("TeamApplyItem", selectedTeam);
				startActivity(intent);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item2_rl:
			if (surroundItem2 != null) {
				selectedTeam = new TeamApplyItem();

				selectedTeam.setTeam_id(surroundItem2.getTeam_id());
				selectedTeam.setTeam_price(surroundItem2.getTeam_price());
				selectedTeam.setPartner_id(surroundItem2.getPartner_id());
				selectedTeam.setPartner_name("");
				selectedTeam.setShort_title(surroundItem2.getShort_title());
				selectedTeam.setBegin_time(0);
				selectedTeam.setImage(surroundItem2.getImage());
				selectedTeam.setMarket_price(surroundItem2.getMarket_price());

				intent = new Intent(this, TYTuangouDetailActivity.class);
				intent.putExtra("TeamApplyItem", selectedTeam);
				startActivity(intent);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item3_rl:
			if (surroundItem3 != null) {
				selectedTeam = new TeamApplyItem();

				selectedTeam.setTeam_id(surroundItem3.getTeam_id());
				selectedTeam.setTeam_price(surroundItem3.getTeam_price());
				selectedTeam.setPartner_id(surroundItem3.getPartner_id());
				selectedTeam.setPartner_name("");
				selectedTeam.setShort_title(surroundItem3.getShort_title());
				selectedTeam.setBegin_time(0);
				selectedTeam.setImage(surroundItem3.getImage());
				selectedTeam.setMarket_price(surroundItem3.getMarket_price());

				intent = new Intent(this, TYTuangouDetailActivity.class);
				intent.putExtra("TeamApplyItem", selectedTeam);
				startActivity(intent);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item4_rl:
			if (surroundItem4 != null) {
				selectedTeam = new TeamApplyItem();

				selectedTeam.setTeam_id(surroundItem4.getTeam_id());
				selectedTeam.setTeam_price(surroundItem4.getTeam_price());
				selectedTeam.setPartner_id(surroundItem4.getPartner_id());
				selectedTeam.setPartner_name("");
				selectedTeam.setShort_title(surroundItem4.getShort_title());
				selectedTeam.setBegin_time(0);
				selectedTeam.setImage(surroundItem4.getImage());
				selectedTeam.setMarket_price(surroundItem4.getMarket_price());

				intent = new Intent(this, TYTuangouDetailActivity.class);
				intent.putExtra("TeamApplyItem", selectedTeam);
				startActivity(intent);
			}
			break;
		// Both coupon views open the "score" channel and close this screen. Clearing to that
		// activity only has an effect if it is already in the back stack.
		case R.id.pay_success_withcoupon_title_coupon:
		case R.id.pay_success_summary_coupon:
			Intent intent2 = new Intent(this, TYChannelActivity.class);
			intent2.putExtra("ChannelCode", "score");
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			
			break;
		default:
			break;
		}

	}

	/**
	 * The first call only creates the dialog, and later calls show the existing one. The request
	 * sends the session's cookie store and a form-urlencoded content type for this user and order
	 * id.
	 */
	private void loadPaidOrder(String userId, String orderid) {

		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.createLoadingDialog(this);
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
				RequestParamsHelper.getSinglePaidOrderParams(userId, orderid),
				"application/x-www-form-urlencoded",
				new PaySuccessYananquanListHandler(TYPaySuccessActivity.this));

	}

	/**
	 * Requests the coupons for this order with the session cookies. The last argument 1 is passed
	 * through unchanged to the parameter builder.
	 */
	private void loadCoupons(String userId, String orderid) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp",
				RequestParamsHelper.getYananquanDetailParams(userId, orderid, 1),
				"application/x-www-form-urlencoded",
				new YananquanDetailHandler(TYPaySuccessActivity.this));
	}

	/**
	 * Lists every coupon secret on its own line, and does nothing for a null or empty list, so the
	 * coupon block keeps its layout visibility. Each item adds a leading newline that substring
	 * then drops, so secrets A and B give "\nA\nB" and display as "A\nB". The text is reset on
	 * every pass, so the last pass shows the full list.
	 */
	void showCouponSecrets(ArrayList<YananquanDetailItem> list) {
		if (list != null && list.size() > 0) {

			findViewById(R.id.pay_success_coupon_ll).setVisibility(
					View.VISIBLE);

			StringBuffer sb = new StringBuffer();
			for (YananquanDetailItem item : list) {
				sb.append("\n" + item.getSecret());

				((TextView) findViewById(R.id.pay_success_coupon_secret))
						.setText(sb.substring("\n".length()));
			}

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key finishes this activity directly here. Since false is returned for every
		// key, the event is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return false;
	}
}
