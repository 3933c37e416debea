/*
 * Shows one group-buy deal passed in by intent as a serialized TeamApplyItem. It fills a
 * pull-to-refresh scroll view from four independent HTTP requests: team detail pictures, shop info
 * with up to four surrounding deals, comments, and expiry/package data. initialize must build the
 * views before loadTeamItem runs, because loadTeamItem and every response handler write into the
 * view fields that initContentViews looks up; the requests then run concurrently, and each handler
 * fills or hides only its own section. For a deal whose begin time is still ahead, the volatile
 * timelineMode flag turns the buy button into a reminder request and drives a polling thread that
 * shows the intro and reloads expiry data once that time passes. Favourite state lives in
 * favouriteFlag and flips only after the server confirms; onDestroyHook cancels the detail, shop,
 * comment and reminder requests and ends the polling loop.
 */
package com.quademex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quademex.R;
import com.quademex.adapter.OpinionAdapter;
import com.quademex.adapter.PopPhoneListAdapter;
import com.quademex.adapter.TuangouTaocanAdapter;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.JsonHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XScrollView;
import com.quademex.component.XScrollView.ScrollListener;
import com.quademex.exception.AppException;
import com.quademex.model.OpinionResult;
import com.quademex.model.PhoneInfo;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.ShopPartnerSurroundItem;
import com.quademex.model.ShopResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TuangouDetailNotice;
import com.quademex.model.TuangouDetailNoticeRullItem;
import com.quademex.model.TuangouDetailPicture;
import com.quademex.model.TuangouDetailProtocol;
import com.quademex.model.TuangouExpairTime;
import com.quademex.model.TuangouExpairTimeDetail;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.model.TuangouTaocanNotice;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for the content views, the item-click listener for the phone popup
 * list, and the scroll listener whose pull-to-refresh reloads only the team detail.
 */
public class TYTuangouDetailActivity extends TYBaseActivity implements OnClickListener, OnItemClickListener,
		ScrollListener {

	/**
	 * Shared image loader instance used for the header, the surrounding-item thumbnails and the
	 * small share bitmap.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Set to this activity in initialize; the price code uses it for string lookups such as the
	 * coin unit.
	 */
	Context context;

	private LinearLayout buyTipsLayout, contentListLayout;
	private RelativeLayout headerLayout;
	private ImageView headerImage;
	private TextView priceText, oldPriceText, priceUnitText, discussCountText, validTimeText,
			useTimeText, reservationText, useRulesText, opinionMoreText, boughtNumText, introTimeText,
			introContentText, travelContentText;
	private Button buyButton;
	private LinearLayout introLayout, opinionMoreLayout;
	private ListView opinionListView;
	private LinearLayout opinionInclude, sawHistoryInclude, infoInclude;
	private TextView infoTitleText, infoAddressText, infoDistanceText;
	private ImageView infoPhoneIcon;

	/**
	 * Null until showShopInfo stores the shop's phone list; while it is null, tapping the phone
	 * icon does nothing.
	 */
	private ArrayList<PhoneInfo> phoneInfoList;
	/**
	 * Shop coordinates in degrees, 0 until showShopInfo runs; computeDistanceText reads them, so
	 * surrounding-item distances are right only because loadShopDetail calls showShopInfo before
	 * showSurroundItems.
	 */
	private double shopLat = 0, shopLon = 0;

	private LinearLayout contentDetailLayout;
	private TextView contentListText;
	private TextView explaceText;
	private LinearLayout info360Layout;
	private TextView travelTitleText;
	private TextView introTitleText;
	private TextView subPriceText;

	// 窗口
	private View contentView;// 内容view
	/**
	 * Recreated on every phone icon click from the same phoneView.
	 */
	private PopupWindow popupWindow;
	private View phoneView;
	private ListView phoneListView;
	private PopPhoneListAdapter phoneAdapter;

	private TextView item1TitleText, item1NowPriceText, item1OldPriceText, item1DistanceText;
	private ImageView item1Image;
	private RelativeLayout item1Layout, item2Layout, item3Layout, item4Layout;
	private TextView item1FavourableText, item2FavourableText, item3FavourableText, item4FavourableText;

	private TextView item2TitleText, item2NowPriceText, item2OldPriceText, item2DistanceText;
	private ImageView item2Image;
	private TextView tourism1Text, tourism2Text, tourism3Text, tourism4Text, tv_favourable;

	private TextView item3TitleText, item3NowPriceText, item3OldPriceText, item3DistanceText;
	private ImageView item3Image;

	private TextView item4TitleText, item4NowPriceText, item4OldPriceText, item4DistanceText;
	private ImageView item4Image;

	/**
	 * Scratch item built from a surrounding deal on click and handed to a new instance of this
	 * activity.
	 */
	private TeamApplyItem shareItem;
	private TuangouTaocanAdapter taocanAdapter;
	private ExpandableListView contentExpandList;

	/**
	 * Filled by showSurroundItems for list positions 0 to 3; a slot that stays null makes its
	 * click a no-op.
	 */
	private ShopPartnerSurroundItem surround1Item, surround2Item, surround3Item, surround4Item;

	/**
	 * One client per request kind, so each load method can cancel its own previous call before it
	 * starts a new one.
	 */
	private AsyncHttpClient detailRequest, partnerRequest, commentsRequest, notifyRequest, expireRequest,
			favoriteRequest;

	private OpinionAdapter opinionAdapter;

	/**
	 * Stays null until a comment response with a non-empty data array arrives; it is forwarded as
	 * it is to the all-opinions page.
	 */
	private OpinionResult opinionResult;
	/**
	 * Written on the UI thread and read by the polling thread; volatile so the loop sees a false
	 * written by onDestroyHook or by the begin-time check.
	 */
	private volatile boolean timelineMode;

	/**
	 * partnerId and realShotUrl come from the shop response, channel is the shop partner's channel
	 * later copied to items opened from surrounding slots, and rebates and minus are stored by
	 * showExpireTime.
	 */
	private String partnerId, channel, rebates, minus, realShotUrl;
	private View lineView;
	private LinearLayout favourableLayout;

	/**
	 * Sent negated as the requested state in toggleFavourite and set to true when the expiry
	 * response reports the deal as a favourite.
	 */
	boolean favouriteFlag; // false: not favorited yet, true: already favorited

	Dialog loadingDialog;

	/**
	 * Starts empty so a header tap before the detail loads opens nothing; it is replaced only by a
	 * non-empty picture list.
	 */
	ArrayList<TuangouDetailPicture> pictures = new ArrayList<TuangouDetailPicture>();

	/**
	 * 70x70 bitmap of the first detail picture, attached when sharing; it stays null until that
	 * image finishes loading.
	 */
	Bitmap shareBitmap;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		// The base class must set up the page before the content layout, title and icons are
		// applied on top of it.
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tuangou_detail_layout);
		setTitleRes(R.string.tuangou_detail_title);
		context = this;
		setRightMapIconRes(R.drawable.ic_tuangoudetail_share);
		setRightIconRes(R.drawable.ic_tuangoudetail_addtofavourite);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
		favouriteFlag = false;

		// Views must exist before loadTeamItem, which writes the button text, prices and titles
		// into them.
		initContentViews();
		// 添加拨打电话的窗口
		initPhonePopup();
		// loadTeamItem sets teamItem and timelineMode; the four loads after it read teamItem and
		// do nothing when it is null.
		loadTeamItem(savedInstanceState);
		loadExpireTime();
		loadShopDetail();
		loadOpinions();
		// The four requests are independent and may finish in any order, since each handler
		// touches only its own section.
		loadTeamDetail();

		// 后台监测跳回来的timeline
		startBackgroundTask();

	}

	/**
	 * The deal from the intent; showShopInfo later overwrites its partner name, and showExpireTime
	 * overwrites its max number.
	 */
	TeamApplyItem teamItem;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	protected void onRelease() {
		// A null partner name becomes empty, so the share text then starts with a newline before
		// the short title.
		String partner_name = teamItem.getPartner_name() == null ? "" : teamItem.getPartner_name();
		String share_content = partner_name + "\n" + teamItem.getShort_title();
		// Text longer than 100 characters is cut to its first 99 characters.
		if (share_content.length() > 100)
			share_content = share_content.substring(0, 99);
		// The team id string's bytes are Base64-encoded with DEFAULT flags and passed as the share
		// link's query value; shareBitmap may still be null here.
		String encodedBytes = Base64.encodeToString(teamItem.getTeam_id().getBytes(),
				Base64.DEFAULT);
		AppUtils.share(this, share_content, shareBitmap,
				"http://www.groupbuy.example/team.php?sa=" + encodedBytes);
	}

	@Override
	protected void onViewReady() {
		// Dispatches on the right title icon's id; only title_right_icon toggles the favourite,
		// and any other id is ignored.
		switch (getRightIcon().getId()) {
		case R.id.title_right_icon:
			toggleFavourite();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleJumpParam() throws AppException {
		super.handleJumpParam();
	}

	@Override
	public void onPauseHook() throws AppException {
		super.onPauseHook();
	}

	@Override
	public void onDestroyHook() throws AppException {
		// Each client's pending calls tied to this context are cancelled with interruption
		// allowed, so late responses do not reach a finishing activity.
		if (detailRequest != null) {
			detailRequest.cancelRequests(this, true);
		}

		if (partnerRequest != null) {
			partnerRequest.cancelRequests(this, true);
		}

		if (commentsRequest != null) {
			commentsRequest.cancelRequests(this, true);
		}

		if (notifyRequest != null) {
			notifyRequest.cancelRequests(this, true);
		}

		// The dialog is dismissed and dropped so it is not kept attached to a destroyed window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// Ends the polling loop; the thread notices this only after its current 5-second sleep.
		timelineMode = false;
		super.onDestroyHook();
	}

	// 如果是time line，则在进行时监听预约的情况
	private void startBackgroundTask() {
		// A plain thread checks every 5 seconds whether the timeline deal has begun; it runs only
		// while timelineMode is true.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (timelineMode) {
					try {
						// begin_time is in seconds and compared against milliseconds, e.g.
						// begin_time 120 becomes 120000 ms before the comparison.
						if (teamItem.getBegin_time() * 1000 <= new Date().getTime()) {
							// Cleared before posting, so the loop ends and the UI update below is
							// posted only once.
							timelineMode = false;
							// View changes and the new request must happen on the main thread, so
							// they are posted from the worker.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									setTitleRes(R.string.tuangou_detail_title);
									// Shows the intro section that showExpireTime hid while the
									// deal had not begun, then reloads the expiry data.
									introLayout.setVisibility(View.VISIBLE);
									findViewById(R.id.tuangou_detail_intro_divider).setVisibility(View.VISIBLE);
									// 读取套餐内容
									loadExpireTime();
								}
							});
						}

						// An interrupt is only logged, and the loop carries on while timelineMode
						// stays true.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 添加拨打电话的窗口
	private void initPhonePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup content is inflated once and reused; its list reports taps to onItemClick
		// through this activity.
		phoneView = inflater.inflate(R.layout.ui_bottom_phone_layout, null);
		phoneListView = (ListView) phoneView.findViewById(R.id.pop_type_list);
		phoneAdapter = new PopPhoneListAdapter(TYTuangouDetailActivity.this);
		phoneListView.setAdapter(phoneAdapter);
		phoneListView.setOnItemClickListener(this);
	}

	XScrollView scrollView;

	private void initContentViews() {
		contentView = LayoutInflater.from(this).inflate(R.layout.ui_tuangou_detail_content, null);
		buyTipsLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_buytips_include);
		contentListLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_contentlist_include);
		opinionInclude = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_opinion_include);
		sawHistoryInclude = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_sawhistory_include);
		infoInclude = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_info_include);
		info360Layout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_360info_ll);
		infoInclude.setOnClickListener(this);
		info360Layout.setOnClickListener(this);

		introTitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_intro_title);
		introContentText = (TextView) contentView.findViewById(R.id.tuangou_detail_intro_content);
		travelContentText = (TextView) contentView.findViewById(R.id.tuangou_detail_travel_content);
		travelTitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_travel_title);
		introTimeText = (TextView) contentView.findViewById(R.id.tuangou_detail_intro_timetxt);
		boughtNumText = (TextView) contentView.findViewById(R.id.tuangou_detail_intro_bought_numtxt);
		introLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_intro_ll);

		infoTitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_info_title);
		infoAddressText = (TextView) contentView.findViewById(R.id.tuangou_detail_info_address);
		infoDistanceText = (TextView) contentView.findViewById(R.id.tuangou_detail_info_distance);
		infoPhoneIcon = (ImageView) contentView.findViewById(R.id.tuangou_detail_info_phone);
		infoPhoneIcon.setOnClickListener(this);

		// The scroll view lives in the activity layout, not in contentView; pull-to-refresh is on,
		// load-more is off, and setView hosts the inflated content.
		scrollView = (XScrollView) findViewById(R.id.scroll_view);
		// The color resource is read as a string and parsed, so it must hold a form that
		// Color.parseColor accepts, such as #RRGGBB.
		scrollView.setHeaderTextColor(Color.parseColor(getString(R.color.TextRed)));
		scrollView.setHeaderTimeColor(Color.parseColor(getString(R.color.TextRed)));
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(false);
		scrollView.setScrollListener(this);
		scrollView.setView(contentView);

		headerLayout = (RelativeLayout) contentView.findViewById(R.id.tuangou_detail_header);
		headerLayout.setOnClickListener(this);
		headerImage = (ImageView) contentView.findViewById(R.id.tuangou_detail_header_img);
		priceText = (TextView) contentView.findViewById(R.id.tuangou_detail_price);
		priceUnitText = (TextView) contentView.findViewById(R.id.tuangou_detail_price_unit);
		subPriceText = (TextView) contentView.findViewById(R.id.tuangou_sub_price);
		oldPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_oldprice);
		buyButton = (Button) contentView.findViewById(R.id.tuangou_detail_lijiqianggou);
		tv_favourable = (TextView) contentView.findViewById(R.id.tv_favourable);
		lineView = contentView.findViewById(R.id.viewLine);
		favourableLayout = (LinearLayout) contentView.findViewById(R.id.linear_favourable);
		// The same button either opens the purchase page or requests a reminder, depending on
		// timelineMode at click time.
		buyButton.setOnClickListener(this);

		discussCountText = (TextView) contentView.findViewById(R.id.tuangou_detail_discuss_numtxt);

		// 购买贴士
		contentView.findViewById(R.id.tuangou_detail_discuss_include).setOnClickListener(this);
		validTimeText = (TextView) contentView.findViewById(R.id.tuangou_detail_buytips_youxiaoqi);
		useTimeText = (TextView) contentView.findViewById(R.id.tuangou_detail_buytips_shiyongshijian);
		reservationText = (TextView) contentView.findViewById(R.id.tuangou_detail_buytips_yuyuetixing);
		useRulesText = (TextView) contentView.findViewById(R.id.tuangou_detail_buytips_shiyongguize);

		// 评价
		opinionMoreLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_opinion_more_ll);
		opinionMoreText = (TextView) contentView.findViewById(R.id.tuangou_detail_opinion_more_txt);
		opinionMoreLayout.setOnClickListener(this);

		opinionListView = (ListView) contentView.findViewById(R.id.tuangou_detail_opinion_list);
		// The false flag is passed to the opinion adapter's constructor.
		opinionAdapter = new OpinionAdapter(TYTuangouDetailActivity.this, false);
		opinionListView.setAdapter(opinionAdapter);

		// 您刚刚浏览过
		item1TitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_title);
		item1NowPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_nowprice);
		item1OldPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_oldprice);
		item1DistanceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_distance);

		item1Image = (ImageView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_img);
		item1Layout = (RelativeLayout) contentView.findViewById(R.id.tuangou_detail_sawhistory_item1_rl);
		item1FavourableText = (TextView) contentView.findViewById(R.id.tuangou_detail_favourable_item1);
		tourism1Text = (TextView) contentView.findViewById(R.id.tv_tourism1);
		// Every surrounding slot layout routes its tap into onClick, where the matching
		// surroundNItem is used.
		item1Layout.setOnClickListener(this);

		item2TitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_title);
		item2NowPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_nowprice);
		item2OldPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_oldprice);
		item2DistanceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_distance);

		item2Image = (ImageView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_img);
		item2Layout = (RelativeLayout) contentView.findViewById(R.id.tuangou_detail_sawhistory_item2_rl);
		item2FavourableText = (TextView) contentView.findViewById(R.id.tuangou_detail_favourable_item2);
		tourism2Text = (TextView) contentView.findViewById(R.id.tv_tourism2);
		item2Layout.setOnClickListener(this);

		item3TitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_title);
		item3NowPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_nowprice);
		item3OldPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_oldprice);
		item3DistanceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_distance);

		item3Image = (ImageView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_img);
		item3Layout = (RelativeLayout) contentView.findViewById(R.id.tuangou_detail_sawhistory_item3_rl);
		item3FavourableText = (TextView) contentView.findViewById(R.id.tuangou_detail_favourable_item3);
		tourism3Text = (TextView) contentView.findViewById(R.id.tv_tourism3);
		item3Layout.setOnClickListener(this);

		item4TitleText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_title);
		item4NowPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_nowprice);
		item4OldPriceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_oldprice);
		item4DistanceText = (TextView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_distance);

		item4Image = (ImageView) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_img);
		item4Layout = (RelativeLayout) contentView.findViewById(R.id.tuangou_detail_sawhistory_item4_rl);
		item4FavourableText = (TextView) contentView.findViewById(R.id.tuangou_detail_favourable_item4);
		tourism4Text = (TextView) contentView.findViewById(R.id.tv_tourism4);
		item4Layout.setOnClickListener(this);

		// 套餐内容
		contentListText = (TextView) contentView.findViewById(R.id.tuangou_detail_contentlist_txt);
		contentExpandList = (ExpandableListView) contentView.findViewById(R.id.tuangou_detail_contentlist_list);
		contentDetailLayout = (LinearLayout) contentView.findViewById(R.id.tuangou_detail_contentlist_detail);
		explaceText = (TextView) contentView.findViewById(R.id.tv_explace);
		// Tapping the package detail row opens the photo-and-text page for the current teamItem.
		contentDetailLayout.setOnClickListener(this);
		taocanAdapter = new TuangouTaocanAdapter(TYTuangouDetailActivity.this);
		contentExpandList.setAdapter(taocanAdapter);
		// Hides the default expand arrow; the adapter's own views show the state instead.
		contentExpandList.setGroupIndicator(null);
		// 手风琴效果
		contentExpandList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The tapped group is collapsed and then expanded again only if it was closed
				// before, so each tap toggles that group; returning true stops the list from also
				// toggling it itself.
				boolean isExpanded = parent.isGroupExpanded(groupPosition);
				parent.collapseGroup(groupPosition);
				if (!isExpanded) {
					parent.expandGroup(groupPosition);
				}
				return true;
			}
		});
	}

	private void updateChannelViews() {
		// The qtrip channel shows the travel title and content pair and hides the intro pair;
		// every other channel, including null, does the reverse with the same partner name and
		// short title.
		if ("qtrip".equals(teamItem.getChannel())) {
			introTitleText.setVisibility(View.GONE);
			introContentText.setVisibility(View.GONE);
			travelTitleText.setVisibility(View.VISIBLE);
			travelContentText.setVisibility(View.VISIBLE);
			travelTitleText.setText(teamItem.getPartner_name());
			travelContentText.setText(teamItem.getShort_title());
		} else {
			introTitleText.setVisibility(View.VISIBLE);
			introContentText.setVisibility(View.VISIBLE);
			travelTitleText.setVisibility(View.GONE);
			travelContentText.setVisibility(View.GONE);
			introTitleText.setText(teamItem.getPartner_name());
			introContentText.setText(teamItem.getShort_title());
		}
	}

	private void updatePriceViews(TeamApplyItem teamItem) {
		// Score deals show the price rounded to whole coins, e.g. 99.6 becomes "100" plus the coin
		// unit, with the market price struck through and the favourable row hidden.
		if ("score".equals(teamItem.getChannel())) {
			String UNIT_COIN = context.getString(R.string.coinyuan);
			subPriceText.setText(Math.round(teamItem.getTeam_price()) + UNIT_COIN);
			String market_price = AppUtils.formatPrice(teamItem.getMarket_price());
			SpannableString sb_market_price = AppUtils.strikeThrough(market_price, 0, market_price.length());
			oldPriceText.setText(sb_market_price);
			favourableLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else if ("qtrip".equals(teamItem.getChannel())) {
			subPriceText.setText("\uffe5" + AppUtils.formatPrice(teamItem.getTeam_price()));
			priceUnitText.setVisibility(View.VISIBLE);
			oldPriceText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
			favourableLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			// All other channels pick their layout from the rebate and minus fields.
			updateRebatePriceViews(teamItem);
		}
	}

	private void updateRebatePriceViews(TeamApplyItem item) {
		// Rebates win when they are non-null and not "0.00", even if a minus is also set; the
		// value must be numeric text for parseDouble.
		if (item.getRebates() != null && !"0.00".equals(item.getRebates())) {
			subPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
			oldPriceText.setVisibility(View.GONE);
			String head_old_price = AppUtils.formatPrice(item.getMarket_price());
			SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0, head_old_price.length());
			priceText.setText(head_sb_price);
			tv_favourable.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
		} else if (item.getMinus() != null && !"0.00".equals(item.getMinus())) {
			// 立减
			if ("Y".equals(item.getMinus_first())) {
				// 新用户
				subPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
				oldPriceText.setVisibility(View.GONE);
				String head_old_price = AppUtils.formatPrice(item.getMarket_price());
				SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0, head_old_price.length());
				priceText.setText(head_sb_price);
				tv_favourable.setText("新用户立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
			} else {
				// The shown price is the team price less the minus, e.g. team price 100 and minus
				// "20.00" give 80, with 100 struck in oldPriceText and the market price struck in
				// priceText.
				double lastPrice = item.getTeam_price() - Double.parseDouble(item.getMinus());
				subPriceText.setText("\uffe5" + AppUtils.formatPrice(lastPrice));
				priceText.setVisibility(View.VISIBLE);
				// 团购价
				String head_old_price = AppUtils.formatPrice(item.getTeam_price());
				SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0, head_old_price.length());
				oldPriceText.setText(head_sb_price);
				// 市场价
				String head_price = AppUtils.formatPrice(item.getMarket_price());
				SpannableString head_sb_old_price = AppUtils.strikeThrough(head_price, 0, head_price.length());
				priceText.setText(head_sb_old_price);
				// 优惠
				tv_favourable.setText("立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
			}
		} else if (("0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus()))
				|| (item.getRebates() == null && item.getMinus() == null)) {
			favourableLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			subPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
			oldPriceText.setVisibility(View.GONE);
			String market_price = AppUtils.formatPrice(item.getMarket_price());
			SpannableString sb_market_price = AppUtils.strikeThrough(market_price, 0, market_price.length());
			priceText.setText(sb_market_price);
		}
	}

	/**
	 * 显示商户详情
	 * 
	 * @param shopResponse
	 */
	void showShopInfo(ShopResponse shopResponse) {
		// A missing response or partner hides the shop section and the 360 link.
		if (shopResponse != null && shopResponse.getPartner() != null) {
			partnerId = shopResponse.getPartner().getId();
			// The shop's title replaces the partner name that came with the intent, and the intro
			// title is refreshed to match.
			teamItem.setPartner_name(shopResponse.getPartner().getTitle());
			introTitleText.setText(teamItem.getPartner_name());
			infoTitleText.setText(shopResponse.getPartner().getTitle());
			infoAddressText.setText(shopResponse.getPartner().getAddress());
			phoneInfoList = shopResponse.getPartner().getPhoneInfoList();
			shopLat = shopResponse.getPartner().getLat();
			shopLon = shopResponse.getPartner().getLon();
			// The session location is dereferenced directly, so a location must already be stored
			// before the shop response arrives.
			LocationData locationData = AppSession.getLocationData();
			Logger.info("", "curlocationData: " + locationData.latitude + " / " + locationData.longitude);
			Logger.info("", "shopLatLon: " + shopLat + " / " + shopLon);
			// Degrees are scaled to integer microdegrees for GeoPoint, e.g. latitude 31.2304
			// becomes 31230400.
			GeoPoint currentPoint = new GeoPoint((int) (locationData.latitude * 1E6),
					(int) (locationData.longitude * 1E6));
			double distance = DistanceUtil.getDistance(currentPoint, new GeoPoint((int) (shopLat * 1E6),
					(int) (shopLon * 1E6)));
			// The distance in metres is shown in kilometres, e.g. 2345 m passes 2.345 to
			// formatPrice before "km" is appended.
			infoDistanceText.setText(AppUtils.formatPrice(distance / 1000) + "km");
			infoInclude.setVisibility(View.VISIBLE);
			discussCountText.setText(shopResponse.getPartner().getC_comment() + "人评论");

			realShotUrl = shopResponse.getPartner().getReal_shot();
			// A null or empty real-shot URL hides the 360 entry; otherwise its click opens that
			// URL in a web view.
			if (realShotUrl == null || realShotUrl.equals("")) {
				info360Layout.setVisibility(View.GONE);
			} else {
				info360Layout.setVisibility(View.VISIBLE);
			}

		} else {
			infoInclude.setVisibility(View.GONE);
			info360Layout.setVisibility(View.GONE);
		}
	}

	private void showBuyNotice(TuangouDetailNotice buyTip) {
		// A null notice hides the whole buy-tips block; a non-null notice must carry a non-null
		// rules list.
		if (buyTip != null) {
			useTimeText.setText(buyTip.getT_n_use_time());
			reservationText.setText(buyTip.getT_n_reservation());
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < buyTip.getT_n_rulls().size(); i++) {
				TuangouDetailNoticeRullItem item = (TuangouDetailNoticeRullItem) buyTip.getT_n_rulls().get(i);
				// Each rule becomes its own line, starting with the point string and a space and
				// ending with a newline, so the text ends with one trailing newline.
				b.append(getString(R.string.point) + " " + item.getT_n_rulls_desc() + "\n");
			}
			useRulesText.setText(b);
			buyTipsLayout.setVisibility(View.VISIBLE);
		} else {
			buyTipsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Get text like 2013-07-08
	 * 
	 * @param time
	 *            system time
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatDate(long time) {
		// A new formatter is made on each call and uses the default time zone; the argument is in
		// milliseconds, so callers multiply server seconds by 1000.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(time);
	}

	void showOpinions(TuangouOpinionResponse opinionResponse) {
		// opinionResponse must be non-null; loadOpinions calls this only after parsing a non-empty
		// data array.
		ArrayList<TuangouOpinionItem> opinionList = opinionResponse.getData();

		if (opinionList != null && !opinionList.isEmpty()) {
			// The summary is computed only for a non-empty list, which keeps summarizeOpinions
			// from dividing by zero.
			opinionResult = summarizeOpinions(opinionList);
			opinionAdapter.replaceItems(opinionList);
			// The list sits inside a scroll view, so its height is set from its items after the
			// data changes.
			AppUtils.setListViewHeight(opinionListView);
			opinionInclude.setVisibility(View.VISIBLE);

			// The "view all" link appears only when there are more than two comments.
			if (opinionList.size() > 2) {
				opinionMoreLayout.setVisibility(View.VISIBLE);
				opinionMoreText.setText("查看全部评论");
			} else {
				opinionMoreLayout.setVisibility(View.GONE);
			}

		} else {
			// An empty summary replaces any earlier one so the all-opinions page always gets a
			// non-null result after this runs.
			opinionResult = new OpinionResult();
			opinionInclude.setVisibility(View.GONE);
		}
	}

	private void showTaocan(TuangouExpairTimeDetail expairTimeDetail) {
		// A missing detail or missing package hides both the package block and its notes text.
		if (expairTimeDetail != null) {
			if (expairTimeDetail.getTuangouTaocan() != null) {
				contentListLayout.setVisibility(View.VISIBLE);
				taocanAdapter.setDetails(expairTimeDetail.getTuangouTaocan().getT_t_detail());
				// The expandable list is also nested in the scroll view, so its height is
				// recomputed after the details are set.
				AppUtils.setListViewHeight(contentExpandList);

				// Each note is added as a newline, the point string and the note text; the first
				// newline is then cut off so the text does not start blank, and the result is
				// rendered with Html.fromHtml.
				StringBuffer b = new StringBuffer();
				ArrayList<TuangouTaocanNotice> taocanNoteList = expairTimeDetail.getTuangouTaocan().getT_t_notice();

				if (taocanNoteList != null && !taocanNoteList.isEmpty()) {
					for (int i = 0; i < taocanNoteList.size(); i++) {
						TuangouTaocanNotice taocanNotice = taocanNoteList.get(i);
						b.append("\n" + getString(R.string.point) + taocanNotice.getT_t_notice_desc());
					}
					contentListText.setText(Html.fromHtml(b.substring("\n".length()).toString()));
					findViewById(R.id.tuangou_detail_contentlist_splitter).setVisibility(View.VISIBLE);
				} else {
					contentListText.setVisibility(View.GONE);
					findViewById(R.id.tuangou_detail_contentlist_splitter).setVisibility(View.GONE);
				}

				// This runs after the notes branch and overrides its visibility: qtrip hides the
				// expandable list and the notes and shows explaceText instead.
				if ("qtrip".equals(teamItem.getChannel())) {
					contentExpandList.setVisibility(View.GONE);
					explaceText.setVisibility(View.VISIBLE);
					contentListText.setVisibility(View.GONE);
				} else {
					contentExpandList.setVisibility(View.VISIBLE);
					explaceText.setVisibility(View.GONE);
					contentListText.setVisibility(View.VISIBLE);
				}
			} else {
				contentListText.setVisibility(View.GONE);
				contentListLayout.setVisibility(View.GONE);
			}
		} else {
			contentListText.setVisibility(View.GONE);
			contentListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Show the 1st to 4th surrounding items
	 * 
	 * @param shopResponse
	 */
	void showSurroundItems(ShopResponse shopResponse) {
		// A missing or empty surrounding list hides the whole block; a non-empty list also needs a
		// non-null partner, whose channel is read next.
		if (shopResponse != null && shopResponse.getPartner_arround() != null
				&& !shopResponse.getPartner_arround().isEmpty()) {
			ArrayList<ShopPartnerSurroundItem> surroundItems = shopResponse.getPartner_arround();
			channel = shopResponse.getPartner().getChannel();
			// Reset visibility
			item1Layout.setVisibility(View.GONE);
			item2Layout.setVisibility(View.GONE);
			item3Layout.setVisibility(View.GONE);
			item4Layout.setVisibility(View.GONE);
			// All list entries are visited, but only positions 0 to 3 have slots; any later
			// entries are ignored.
			for (int i = 0; i < surroundItems.size(); i++) {
				ShopPartnerSurroundItem item = surroundItems.get(i);
				if (i == 0) {
					surround1Item = item;
					item1Layout.setVisibility(View.VISIBLE);
					item1TitleText.setText(item.getShort_title());
					// The price layout follows the shop partner's channel, not the item's own, in
					// the same three ways as the main price.
					if ("score".equals(channel)) {
						String UNIT_COIN = context.getString(R.string.coinyuan);
						item1NowPriceText.setText(Math.round(item.getTeam_price()) + UNIT_COIN);
						item1OldPriceText.setVisibility(View.GONE);
					} else if ("qtrip".equals(channel)) {
						item1NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						item1OldPriceText.setVisibility(View.GONE);
						tourism1Text.setVisibility(View.VISIBLE);
					} else {
						item1NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						// Both fields "0.00" shows the struck market price; only rebates set shows
						// the rebate label; only minus set shows the minus label; when both are
						// non-zero no branch runs, and the label keeps its layout state.
						if ("0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())) {
							item1FavourableText.setVisibility(View.GONE);
							String head_old_price = AppUtils.formatPrice(item.getMarket_price());
							SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0,
									head_old_price.length());
							item1OldPriceText.setText(head_sb_price);
						} else if ("0.00".equals(item.getMinus()) && !"0.00".equals(item.getRebates())) {
							item1FavourableText.setVisibility(View.VISIBLE);
							item1OldPriceText.setVisibility(View.GONE);
							item1FavourableText.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
						} else if (!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())) {
							item1FavourableText.setVisibility(View.VISIBLE);
							item1OldPriceText.setVisibility(View.GONE);
							item1FavourableText.setText("立减" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
						}
					}
					// The thumbnail URL is the static prefix followed by the item's image path.
					imageLoader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), item1Image,
							displayOptions, null);
					// Every slot gets the distance from the current location to this shop's
					// coordinates, not to the item, so all four slots show the same text.
					item1DistanceText.setText(computeDistanceText());
				} else if (i == 1) {
					// Position 1 follows exactly the same steps as position 0, using the item2
					// views and surround2Item.
					surround2Item = item;
					item2Layout.setVisibility(View.VISIBLE);
					item2TitleText.setText(item.getShort_title());
					if ("score".equals(channel)) {
						String UNIT_COIN = context.getString(R.string.coinyuan);
						item2NowPriceText.setText(Math.round(item.getTeam_price()) + UNIT_COIN);
						item2OldPriceText.setVisibility(View.GONE);
					} else if ("qtrip".equals(channel)) {
						item2NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						item2OldPriceText.setVisibility(View.GONE);
						tourism2Text.setVisibility(View.VISIBLE);
					} else {
						item2NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						if ("0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())) {
							item2FavourableText.setVisibility(View.GONE);
							String head_old_price = AppUtils.formatPrice(item.getMarket_price());
							SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0,
									head_old_price.length());
							item2OldPriceText.setText(head_sb_price);
						} else if ("0.00".equals(item.getMinus()) && !"0.00".equals(item.getRebates())) {
							item2FavourableText.setVisibility(View.VISIBLE);
							item2OldPriceText.setVisibility(View.GONE);
							item2FavourableText.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
						} else if (!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())) {
							item2FavourableText.setVisibility(View.VISIBLE);
							item2OldPriceText.setVisibility(View.GONE);
							item2FavourableText.setText("立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
						}
					}
					imageLoader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), item2Image,
							displayOptions, null);
					item2DistanceText.setText(computeDistanceText());
				} else if (i == 2) {
					// Position 2 follows the same steps, using the item3 views and surround3Item.
					surround3Item = item;
					item3Layout.setVisibility(View.VISIBLE);
					item3TitleText.setText(item.getShort_title());
					if ("score".equals(channel)) {
						String UNIT_COIN = context.getString(R.string.coinyuan);
						item3NowPriceText.setText(Math.round(item.getTeam_price()) + UNIT_COIN);
						item3OldPriceText.setVisibility(View.GONE);
					} else if ("qtrip".equals(channel)) {
						item3NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						item3OldPriceText.setVisibility(View.GONE);
						tourism3Text.setVisibility(View.VISIBLE);
					} else {
						item3NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						if ("0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())) {
							item3FavourableText.setVisibility(View.GONE);
							String head_old_price = AppUtils.formatPrice(item.getMarket_price());
							SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0,
									head_old_price.length());
							item3OldPriceText.setText(head_sb_price);
						} else if ("0.00".equals(item.getMinus()) && !"0.00".equals(item.getRebates())) {
							item3FavourableText.setVisibility(View.VISIBLE);
							item3OldPriceText.setVisibility(View.GONE);
							item3FavourableText.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
						} else if (!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())) {
							item3FavourableText.setVisibility(View.VISIBLE);
							item3OldPriceText.setVisibility(View.GONE);
							item3FavourableText.setText("立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
						}
					}
					imageLoader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), item3Image,
							displayOptions, null);
					item3DistanceText.setText(computeDistanceText());
				} else if (i == 3) {
					// Position 3 follows the same steps, using the item4 views and surround4Item.
					surround4Item = item;
					item4Layout.setVisibility(View.VISIBLE);
					item4TitleText.setText(item.getShort_title());
					if ("score".equals(channel)) {
						String UNIT_COIN = context.getString(R.string.coinyuan);
						item4NowPriceText.setText(Math.round(item.getTeam_price()) + UNIT_COIN);
						item4OldPriceText.setVisibility(View.GONE);
					} else if ("qtrip".equals(channel)) {
						item4NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						item4OldPriceText.setVisibility(View.GONE);
						tourism4Text.setVisibility(View.VISIBLE);
					} else {
						item4NowPriceText.setText("\uffe5" + AppUtils.formatPrice(item.getTeam_price()));
						if ("0.00".equals(item.getRebates()) && "0.00".equals(item.getMinus())) {
							item4FavourableText.setVisibility(View.GONE);
							String head_old_price = AppUtils.formatPrice(item.getMarket_price());
							SpannableString head_sb_price = AppUtils.strikeThrough(head_old_price, 0,
									head_old_price.length());
							item4OldPriceText.setText(head_sb_price);
						} else if ("0.00".equals(item.getMinus()) && !"0.00".equals(item.getRebates())) {
							item4FavourableText.setVisibility(View.VISIBLE);
							item4OldPriceText.setVisibility(View.GONE);
							item4FavourableText.setText("返利" + AppUtils.formatPrice(Double.parseDouble(item.getRebates())));
						} else if (!"0.00".equals(item.getMinus()) && "0.00".equals(item.getRebates())) {
							item4FavourableText.setVisibility(View.VISIBLE);
							item4OldPriceText.setVisibility(View.GONE);
							item4FavourableText.setText("立減" + AppUtils.formatPrice(Double.parseDouble(item.getMinus())));
						}
					}
					imageLoader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), item4Image,
							displayOptions, null);
					item4DistanceText.setText(computeDistanceText());
				}
			}

			// The block is shown only after the slots are filled, and the loop has already hidden
			// any unused slot.
			sawHistoryInclude.setVisibility(View.VISIBLE);
		} else {
			sawHistoryInclude.setVisibility(View.GONE);
		}
	}

	void showExpireTime(TuangouExpairTime expairTime) {
		// The first data element is read here before the guard below; loadExpireTime calls this
		// only with a non-empty data array.
		rebates = ((TuangouExpairTimeDetail) expairTime.getData().get(0)).getRebates();
		minus = ((TuangouExpairTimeDetail) expairTime.getData().get(0)).getMinus();
		if (expairTime != null && expairTime.getData() != null && !expairTime.getData().isEmpty()) {
			TuangouExpairTimeDetail expairTimeDetail = (TuangouExpairTimeDetail) expairTime.getData().get(0);

			// computing time
			long currentMilis = System.currentTimeMillis();
			// Remaining time in milliseconds, e.g. expire_time 5000 s and a clock of 4,000,000 ms
			// leave 1,000,000 ms.
			long expireMilis = expairTimeDetail.getExpire_time() * 1000 - currentMilis;

			// update maximum_number for time line mode
			if (expairTimeDetail.getMax_number() > 0) {
				teamItem.setMax_number(expairTimeDetail.getMax_number());
			}

			// Score and timeline deals show the quantity limit instead of a countdown, and a limit
			// of 0 shows nothing; other deals show the time left or the expired text once
			// expireMilis is 0 or less.
			if ("score".equals(teamItem.getChannel()) || teamItem.isTimelineFlag()) {
				if (expairTimeDetail.getMax_number() == 0) {
					introTimeText.setText("");
				} else {
					introTimeText.setText("限量" + expairTimeDetail.getMax_number() + "份");
				}
			} else {
				if (expireMilis <= 0) {
					introTimeText.setText("已过期");
				} else {
					introTimeText.setText(AppUtils.formatRemainingTime(expireMilis));
				}
			}

			introContentText.setText(expairTimeDetail.getTitle());
			boughtNumText.setText(expairTimeDetail.getNow_number() + "人已购买");
			// 使用期限
			validTimeText.setText(formatDate(expairTimeDetail.getExpire_time() * 1000));
			// Treat time-line special
			if (teamItem != null && teamItem.isTimelineFlag()) {
				if (teamItem.getBegin_time() * 1000 <= new Date().getTime()) {
					introLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.tuangou_detail_intro_divider).setVisibility(View.VISIBLE);
				} else {
					introLayout.setVisibility(View.GONE);
					findViewById(R.id.tuangou_detail_intro_divider).setVisibility(View.GONE);
				}
			} else {
				introLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.tuangou_detail_intro_divider).setVisibility(View.VISIBLE);
			}

			// 套餐内容
			showTaocan(expairTimeDetail);
			// 购买贴士
			showBuyNotice(expairTimeDetail.getTuangouDetailNotice());

			// A "Y" value in any case marks the deal as a favourite; any other value leaves
			// favouriteFlag and the icon as they are.
			if ("Y".equalsIgnoreCase(expairTimeDetail.getFavorite())) {
				// update favourite icon
				setRightIconRes(R.drawable.ic_tuangoudetail_favourite);
				favouriteFlag = true;
			}

		} else {
			introLayout.setVisibility(View.GONE);
			findViewById(R.id.tuangou_detail_intro_divider).setVisibility(View.GONE);
		}
	}

	/**
	 * Step 0. parse key elements from intent
	 * 
	 * @param savedInstanceState
	 */
	private void loadTeamItem(Bundle savedInstanceState) {
		// A missing extra leaves teamItem null, and then every load and the background task do
		// nothing.
		teamItem = (TeamApplyItem) getIntent().getSerializableExtra("TeamApplyItem");
		if (teamItem != null) {
			if ("score".equals(teamItem.getChannel())) {
				buyButton.setText("立即兑换");
			}
			if (teamItem.isTimelineFlag()) {
				// The flag is raised and then dropped again if the begin time has already passed,
				// so only deals that have not begun poll and offer a reminder.
				timelineMode = true;
				if (teamItem.getBegin_time() * 1000 <= new Date().getTime()) {
					timelineMode = false;
				} else {
					buyButton.setText("提醒我");
				}

				// Timeline deals get the timeline title even when they have already begun; the
				// polling thread restores the normal title only when it sees the begin.
				setTitleRes(R.string.tuangou_timeline_detail_title);
			}
			// The intent's image is shown at once and may later be replaced by the first detail
			// picture.
			if (teamItem.getImage() != null && !teamItem.getImage().isEmpty()) {
				imageLoader.displayImage("http://www.groupbuy.example/static/" + teamItem.getImage(), headerImage,
						displayOptions, null);
			}
			updatePriceViews(teamItem);
			updateChannelViews();
		}
	}

	private void toggleFavourite() {
		Logger.debug("", "---Click lijiqianggou---");
		// 如果用户没有登录，则调转到登录界面
		if (AppSession.getUser() == null) {
			Intent intent = new Intent(TYTuangouDetailActivity.this, TYLoginActivity.class);
			startActivity(intent);
		} else { // User logged in
			// A pending toggle is cancelled so only the latest request can change the flag.
			if (favoriteRequest != null) {
				favoriteRequest.cancelRequests(this, true);
				favoriteRequest = null;
			}
			if (teamItem != null) {
				favoriteRequest = new AsyncHttpClient();
				favoriteRequest.setCookieStore(AppSession.getCookieStore());
				// The requested state is the opposite of favouriteFlag; the flag itself changes
				// only in the success handler below.
				favoriteRequest
						.get("http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp",
								RequestParamsHelper.getDoFavoriteDetailParams(teamItem.getTeam_id() + "",
										teamItem.getPartner_id(), AppSession.getUser().getId(), !favouriteFlag),
								new JsonHttpResponseHandler() {
									@Override
									public void onFailure(int statusCode, Header[] headers, Throwable e,
											JSONObject errorResponse) {
										super.onFailure(statusCode, headers, e, errorResponse);
										Logger.info("", "-------Request lijiqianggou failed-------");
										if (errorResponse != null) {
											showToast(AppUtils.getErrorMessage(errorResponse, true));
										} else {
											showToast(getString(R.string.error_connect_error));
										}
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString,
											Throwable throwable) {
										super.onFailure(statusCode, headers, responseString, throwable);
										Logger.info("", "-------Request lijiqianggou failed-------");
										showToast(getString(R.string.error_service_internal));
									}

									@Override
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										try {
											JSONObject error = response.getJSONObject("error");
											boolean hasError = AppUtils.hasError(error, false);
											if (hasError) { // favorite failed
												showToast(AppUtils.getErrorMessage(error, true));
											} else {
												// true: added to favourites, false: removed from favourites
												boolean flag = !favouriteFlag;
												if (flag) {
													showToast("已加入收藏");
													setRightIconRes(R.drawable.ic_tuangoudetail_favourite);
													favouriteFlag = true;
												} else {
													showToast("已取消收藏");
													setRightIconRes(R.drawable.ic_tuangoudetail_addtofavourite);
													favouriteFlag = false;
												}
											}
										} catch (JSONException e) {
											showToast(getString(R.string.error_service_internal));
											e.printStackTrace();
										}
									}
								});
			}
		}
	}

	private void loadTeamDetail() {
		// Also called from onRefresh, so each pull cancels the previous detail request before
		// sending a new one.
		if (detailRequest != null) {
			detailRequest.cancelRequests(this, true);
			detailRequest = null;
		}
		if (teamItem != null) {
			detailRequest = new AsyncHttpClient();
			detailRequest.setCookieStore(AppSession.getCookieStore());
			detailRequest
					.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
							RequestParamsHelper.getTeamDetailParams("getonetdetail",
									teamItem.getTeam_id() + ""), new JsonHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									// Every outcome stops the refresh animation so the pull header
									// does not stay stuck.
									scrollView.stopRefresh();
									if (errorResponse != null) {
										showToast(AppUtils.getErrorMessage(errorResponse, true));
									} else {
										showToast(getString(R.string.error_connect_error));
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString,
										Throwable throwable) {
									super.onFailure(statusCode, headers, responseString, throwable);
									scrollView.stopRefresh();
									showToast(getString(R.string.error_service_internal));
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									Logger.info("", "-------Team detail response code: " + statusCode + "------");
									scrollView.stopRefresh();
									// Only status 200 is parsed; other success codes just end the
									// refresh.
									if (statusCode == 200) {
										try {
											JSONObject error = response.getJSONObject("error");

											boolean hasError = AppUtils.hasError(error, false);
											if (hasError) {
												showToast(AppUtils.getErrorMessage(error, true));
											} else {
												JSONObject data = response.getJSONObject("data");
												if (data != null) {
													String jsonString = data.toString();
													if (jsonString != null) {
														TuangouDetailProtocol protocol = new TuangouDetailProtocol();
														protocol.appendData(jsonString);
														if (protocol.getPictures() != null
																&& !(protocol.getPictures().isEmpty())) {
															// The gallery list and the header image are replaced
															// only when the detail has pictures.
															pictures = protocol.getPictures();
															imageLoader.displayImage(
																	"http://www.groupbuy.example/static/"
																			+ protocol.getPictures().get(0).getT_o_peitu(),
																	headerImage, displayOptions, null);
														}
														if (protocol.getPictures() != null
																&& !protocol.getPictures().isEmpty()) {
															Logger.debug("",
																	"------Load detail-----------"
																			+ protocol.getPictures().size());
															if (protocol.getPictures().get(0) != null
																	&& protocol.getPictures().get(0).getT_o_peitu() != null
																	&& !"".equals(protocol.getPictures().get(0)
																			.getT_o_peitu())) {
																// A 70x70 copy of the first picture loads
																// asynchronously into shareBitmap, which a share
																// started earlier will not see.
																imageLoader.loadImage(
																		"http://www.groupbuy.example/static/"
																				+ protocol.getPictures().get(0)
																						.getT_o_peitu(),
																		new ImageSize(70, 70), new SimpleImageLoadingListener() {
																			@Override
																			public void onLoadingComplete(String imageUri, View view,
																					Bitmap loadedImage) {
																				shareBitmap = loadedImage;
																			}
																		});
															}
														} else {
															Logger.debug("", "------Load detail-----------Null");
														}
													}
												}
											}
										} catch (JSONException e) {
											showToast(getString(R.string.error_service_internal));
											e.printStackTrace();
										}
									}
								}
							});
		}
	}

	/**
	 * Step 1.
	 */
	private void loadShopDetail() {
		// The shop request is keyed by the deal's partner id, and its result feeds both the shop
		// info and the surrounding items.
		if (partnerRequest != null) {
			partnerRequest.cancelRequests(this, true);
			partnerRequest = null;
		}
		if (teamItem != null) {
			partnerRequest = new AsyncHttpClient();
			partnerRequest
					.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp",
							RequestParamsHelper.getShopDetailParams("getone", teamItem.getPartner_id()),
							new JsonHttpResponseHandler() {

								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									Logger.debug("", "-------Request shopdetail failed-------");
									if (errorResponse != null) {
										showToast(AppUtils.getErrorMessage(errorResponse, true));
									} else {
										showToast(getString(R.string.error_connect_error));
									}
								}

								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString,
										Throwable throwable) {
									super.onFailure(statusCode, headers, responseString, throwable);
									Logger.debug("", "-------Request shopdetail failed-------");
									showToast(getString(R.string.error_service_internal));
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									try {
										JSONObject error = response.getJSONObject("error");
										boolean hasError = AppUtils.hasError(error, false);
										if (hasError) {
											showToast(AppUtils.getErrorMessage(error, true));
										} else {
											ShopResponse shopResponse = null;

											JSONObject data = response.getJSONObject("data");
											if (data != null) {
												JSONObject successData = data;
												if (successData != null) {
													shopResponse = new ShopResponse();
													// The shop section is filled before the surrounding
													// items, since the item distances use the
													// coordinates it stores.
													shopResponse.parseJSONObject(successData);

													// 需要更新以下详细的信息，商户名称，地址，电话
													showShopInfo(shopResponse);

													// 相邻的几个项目
													showSurroundItems(shopResponse);

												}
											}
										}
									} catch (JSONException e) {
										showToast(getString(R.string.error_service_internal));
										e.printStackTrace();
									}
								}
							});
		}
	}

	/**
	 * Step 2. 获取评论
	 */
	private void loadOpinions() {
		// Comments are requested for this team with a null third argument passed to the params
		// helper.
		if (commentsRequest != null) {
			commentsRequest.cancelRequests(this, true);
			commentsRequest = null;
		}
		if (teamItem != null) {
			commentsRequest = new AsyncHttpClient();
			commentsRequest.get("http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp",
					RequestParamsHelper.getAllOpinionDataParams("fromteam", teamItem.getTeam_id(), null),
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Logger.debug("", "-------Request opinions failed-------");
							if (errorResponse != null) {
								showToast(AppUtils.getErrorMessage(errorResponse, true));
							} else {
								showToast(getString(R.string.error_connect_error));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							Logger.debug("", "-------Request opinions failed-------");
							showToast(getString(R.string.error_service_internal));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								JSONObject error = response.getJSONObject("error");
								boolean hasError = AppUtils.hasError(error, false);
								if (hasError) {
									showToast(AppUtils.getErrorMessage(error, true));
								} else {
									TuangouOpinionResponse opinionResponse = null;

									// A missing or non-array data field throws JSONException and
									// shows the service error toast.
									JSONArray data = response.getJSONArray("data");
									// An empty array skips showOpinions, so the section keeps its
									// layout state and opinionResult stays as it was.
									if (data != null && data.length() > 0) {
										JSONObject successData = response;
										if (successData != null) {
											opinionResponse = new TuangouOpinionResponse();
											// The whole response object, not just its data array,
											// is handed to the parser.
											opinionResponse.parseJSONObject(successData);

											showOpinions(opinionResponse);
										}
									}
								}
							} catch (JSONException e) {
								showToast(getString(R.string.error_service_internal));
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Step 3. get expire and taocan
	 */
	private void loadExpireTime() {
		// Also called from the polling thread's UI post, so a new call cancels any pending expiry
		// request first.
		if (expireRequest != null) {
			expireRequest.cancelRequests(this, true);
			expireRequest = null;
		}
		if (teamItem != null) {
			expireRequest = new AsyncHttpClient();
			expireRequest.setCookieStore(AppSession.getCookieStore());
			// The request carries the team id, partner id and channel, and uses the session cookie
			// store.
			expireRequest.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
					RequestParamsHelper.getTeamExpairTimeDetailParams(teamItem.getTeam_id(), teamItem.getPartner_id(),
							teamItem.getChannel()), new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Logger.debug("", "-------Request expire failed-------");
							if (errorResponse != null) {
								showToast(AppUtils.getErrorMessage(errorResponse, true));
							} else {
								showToast(getString(R.string.error_connect_error));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							Logger.debug("", "-------Request expire failed-------");
							showToast(getString(R.string.error_service_internal));
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							try {
								JSONObject error = response.getJSONObject("error");
								boolean hasError = AppUtils.hasError(error, false);
								if (hasError) {
									showToast(AppUtils.getErrorMessage(error, true));
								} else {
									TuangouExpairTime expairTime = null;

									JSONArray data = response.getJSONArray("data");
									if (data != null && data.length() > 0) {
										// The array is wrapped in a new object under "data"
										// because the parser reads an object.
										JSONObject successData = new JSONObject();
										successData.put("data", data);
										if (successData != null) {
											expairTime = new TuangouExpairTime();
											expairTime.parseJSONObject(successData);

											showExpireTime(expairTime);
										}
									}

								}
							} catch (JSONException e) {
								showToast(getString(R.string.error_service_internal));
								e.printStackTrace();
							}
						}
					});
		}
	}

	private void requestCallReminder() {
		// An existing dialog is shown again rather than creating a second one.
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.showLoadingDialog(this);
		}
		// A pending reminder request is cancelled before a new one starts.
		if (notifyRequest != null) {
			notifyRequest.cancelRequests(this, true);
		}
		notifyRequest = new AsyncHttpClient();
		// This request takes its cookie store from the application object instead of AppSession.
		notifyRequest.setCookieStore(((TYApplication) getApplication()).getCookieStore());
		// Uses the overload that takes a context and a form-urlencoded content type.
		notifyRequest
				.get(TYTuangouDetailActivity.this, "http://www.groupbuy.example/app/api/callmeapply.php?xa=tyapp",
						RequestParamsHelper.getSetNotifyParams(teamItem.getTeam_id()),
						"application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable, errorResponse);
								Logger.debug("", "-------Request setnotify failed-------");
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
								if (errorResponse != null) {
									showToast(AppUtils.getErrorMessage(errorResponse, true));
								} else {
									showToast(getString(R.string.error_connect_error));
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString,
									Throwable throwable) {
								super.onFailure(statusCode, headers, responseString, throwable);
								Logger.debug("", "-------Request setnotify failed-------");
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
								showToast(getString(R.string.error_service_internal));
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									JSONObject error = response.getJSONObject("error");
									boolean hasError = AppUtils.hasError(error, false);
									if (hasError) {
										showToast(AppUtils.getErrorMessage(error, true));
									} else {
										JSONArray data = response.getJSONArray("data");
										if (data != null && data.length() > 0) {
											// On success the server's message is read from the
											// whole response through getErrorMessage and shown as
											// a toast.
											showToast(AppUtils.getErrorMessage(response, true));
										}
									}
								} catch (JSONException e) {
									showToast(getString(R.string.error_service_internal));
									e.printStackTrace();
								} finally {
									// The finally block closes the dialog on every success-path
									// outcome, including JSON errors; both failure handlers close
									// it themselves.
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}
								}
							}
						});
	}

	private String computeDistanceText() {
		// Measures from the stored location to this shop's coordinates using integer microdegree
		// points, like showShopInfo does.
		LocationData locationData = AppSession.getLocationData();
		GeoPoint currentPoint = new GeoPoint((int) (locationData.latitude * 1E6), (int) (locationData.longitude * 1E6));
		double distance = DistanceUtil.getDistance(currentPoint,
				new GeoPoint((int) (shopLat * 1E6), (int) (shopLon * 1E6)));
		String distanceText = "";
		// From 1000 m up the value is shown in kilometres, e.g. 1530 m passes 1.53 to formatPrice;
		// below that it shows whole metres truncated, e.g. 850.7 becomes "850m".
		if (distance >= 1000) {
			distanceText = AppUtils.formatPrice(distance / 1000) + "km";
		} else {
			distanceText = (int) distance + "m";
		}
		return distanceText;
	}

	/**
	 * Scores "bad" as 1, "none" as 3 and "good" as 5, ignoring case, e.g. good, good, bad gives 11
	 * / 3 ≈ 3.67; grades that match none count in the size but add no score, and the list must not
	 * be empty.
	 */
	private OpinionResult summarizeOpinions(ArrayList<TuangouOpinionItem> opinions) {
		OpinionResult result = new OpinionResult();
		int totalScore = 0;
		int size = opinions.size();
		int total1 = 0, total3 = 0, total5 = 0;
		for (TuangouOpinionItem opinionItem : opinions) {

			if ("bad".equalsIgnoreCase(opinionItem.getGrade())) {
				totalScore += 1;
				total1++;
			} else if ("none".equalsIgnoreCase(opinionItem.getGrade())) {
				totalScore += 3;
				total3++;
			} else if ("good".equalsIgnoreCase(opinionItem.getGrade())) {
				totalScore += 5;
				total5++;
			}
		}
		result.setTotalSize(size);
		result.setAverageNum((float) totalScore / size);
		result.setTotalNum1(total1);
		result.setTotalNum3(total3);
		result.setTotalNum5(total5);

		return result;
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id; cases whose needed data has not loaded yet do nothing.
		switch (view.getId()) {
		case R.id.tuangou_detail_header:
			// The gallery opens only after the detail response has supplied pictures.
			if (pictures != null && !pictures.isEmpty()) {
				Intent intent = new Intent(TYTuangouDetailActivity.this, TYGalleryUrlActivity.class);
				intent.putExtra("Pictures", pictures);
				startActivity(intent);
			}
			break;
		case R.id.tuangou_detail_discuss_include:
			// The comment-count row opens all opinions with isShop true, while the "view all" link
			// below passes false.
			Intent intent = new Intent(this, TYTuangouAllOpinionActivity.class);
			intent.putExtra("TeamApplyItem", teamItem);
			intent.putExtra("OpinionResult", opinionResult);
			intent.putExtra("isShop", true);
			startActivity(intent);
			break;
		case R.id.tuangou_detail_info_include:
			// partnerId is set only by showShopInfo, so the shop page cannot open before the shop
			// response arrives.
			if (partnerId != null) {
				Intent intent2 = new Intent(TYTuangouDetailActivity.this, TYNearShopDetailActivity.class);
				ShopPartnerItem shopItem = new ShopPartnerItem();
				shopItem.setId(partnerId);
				intent2.putExtra("ShopPartnerItem", shopItem);
				startActivity(intent2);
			}
			break;
		case R.id.tuangou_detail_lijiqianggou: {
			Logger.debug("", "---Click lijiqianggou---");
			// 如果用户没有登录，则调转到登录界面
			if (AppSession.getUser() == null) {
				Intent intent3 = new Intent(TYTuangouDetailActivity.this, TYLoginActivity.class);
				startActivity(intent3);
			} else {
				// timelineMode is read at click time, so once the polling thread sees the begin
				// time the button opens the purchase page.
				if (timelineMode) {
					requestCallReminder();
				} else {
					Intent intent3 = new Intent(TYTuangouDetailActivity.this, TYCommitDealActivity.class);
					intent3.putExtra("TeamApplyItem", teamItem);
					intent3.putExtra("real_shot", realShotUrl);
					startActivity(intent3);
				}
			}
		}
			break;
		case R.id.tuangou_detail_contentlist_detail:
			Intent intent4 = new Intent(TYTuangouDetailActivity.this, TYPhotoWordWebActivity.class);
			intent4.putExtra("TeamApplyItem", teamItem);
			startActivity(intent4);
			break;
		case R.id.tuangou_detail_360info_ll:
			Intent intent5 = new Intent(TYTuangouDetailActivity.this, TYWebViewShowActivity.class);
			intent5.putExtra("ShowURL", realShotUrl);
			startActivity(intent5);
			break;
		case R.id.tuangou_detail_info_phone:
			Logger.debug("", "---Click phone call---");
			if (phoneInfoList != null) {
				phoneAdapter.replaceItems(phoneInfoList);
				// A new popup is built on each tap and placed at y = screen height minus popup
				// height, so it sits at the bottom edge.
				popupWindow = AppUtils.createPopupWindow(this, phoneView, R.style.popwindow_bottom_anim_style, true);
				popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0,
						AppUtils.getScreenHeight(this) - popupWindow.getHeight());
			}
			break;
		case R.id.tuangou_detail_opinion_more_ll:
			Logger.debug("", "---Click more pijia---");
			Intent intent2 = new Intent(this, TYTuangouAllOpinionActivity.class);
			intent2.putExtra("TeamApplyItem", teamItem);
			intent2.putExtra("OpinionResult", opinionResult);
			intent2.putExtra("isShop", false);
			startActivity(intent2);
			break;
		case R.id.tuangou_detail_sawhistory_item1_rl:
			if (surround1Item != null) {
				// The item opened in a new detail page has an empty partner name, filled later by
				// that page's shop response.
				shareItem = new TeamApplyItem();
				shareItem.setTeam_id(surround1Item.getTeam_id());
				shareItem.setTeam_price(surround1Item.getTeam_price());
				shareItem.setPartner_id(surround1Item.getPartner_id());
				shareItem.setPartner_name("");
				shareItem.setRebates(surround1Item.getRebates());
				shareItem.setMinus(surround1Item.getMinus());
				shareItem.setShort_title(surround1Item.getShort_title());
				// A begin time of 0 is always in the past for the begin-time checks, so the opened
				// page does not start polling.
				shareItem.setBegin_time(0);
				shareItem.setMinus(surround1Item.getMinus());
				shareItem.setRebates(surround1Item.getRebates());
				shareItem.setImage(surround1Item.getImage());
				shareItem.setMarket_price(surround1Item.getMarket_price());
				// The shop partner's channel stands in for each surrounding item's own channel.
				shareItem.setChannel(channel);
				shareItem.setGo_time(surround1Item.getGo_time());
				Intent intent3 = new Intent(this, TYTuangouDetailActivity.class);
				intent3.putExtra("TeamApplyItem", shareItem);
				startActivity(intent3);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item2_rl:
			// Builds the same kind of item from the second slot.
			if (surround2Item != null) {
				shareItem = new TeamApplyItem();
				shareItem.setTeam_id(surround2Item.getTeam_id());
				shareItem.setTeam_price(surround2Item.getTeam_price());
				shareItem.setPartner_id(surround2Item.getPartner_id());
				shareItem.setPartner_name("");
				shareItem.setShort_title(surround2Item.getShort_title());
				shareItem.setBegin_time(0);
				shareItem.setMinus(surround2Item.getMinus());
				shareItem.setRebates(surround2Item.getRebates());
				shareItem.setImage(surround2Item.getImage());
				shareItem.setMarket_price(surround2Item.getMarket_price());
				shareItem.setChannel(channel);
				shareItem.setGo_time(surround2Item.getGo_time());
				Intent intent3 = new Intent(this, TYTuangouDetailActivity.class);
				intent3.putExtra("TeamApplyItem", shareItem);
				startActivity(intent3);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item3_rl:
			// Builds the same kind of item from the third slot.
			if (surround3Item != null) {
				shareItem = new TeamApplyItem();
				shareItem.setTeam_id(surround3Item.getTeam_id());
				shareItem.setTeam_price(surround3Item.getTeam_price());
				shareItem.setPartner_id(surround3Item.getPartner_id());
				shareItem.setPartner_name("");
				shareItem.setShort_title(surround3Item.getShort_title());
				shareItem.setBegin_time(0);
				shareItem.setMinus(surround3Item.getMinus());
				shareItem.setRebates(surround3Item.getRebates());
				shareItem.setImage(surround3Item.getImage());
				shareItem.setMarket_price(surround3Item.getMarket_price());
				shareItem.setChannel(channel);
				shareItem.setGo_time(surround3Item.getGo_time());
				Intent intent3 = new Intent(this, TYTuangouDetailActivity.class);
				intent3.putExtra("TeamApplyItem", shareItem);
				startActivity(intent3);
			}
			break;
		case R.id.tuangou_detail_sawhistory_item4_rl:
			// Builds the same kind of item from the fourth slot.
			if (surround4Item != null) {
				shareItem = new TeamApplyItem();
				shareItem.setTeam_id(surround4Item.getTeam_id());
				shareItem.setTeam_price(surround4Item.getTeam_price());
				shareItem.setPartner_id(surround4Item.getPartner_id());
				shareItem.setPartner_name("");
				shareItem.setShort_title(surround4Item.getShort_title());
				shareItem.setBegin_time(0);
				shareItem.setMinus(surround4Item.getMinus());
				shareItem.setRebates(surround4Item.getRebates());
				shareItem.setImage(surround4Item.getImage());
				shareItem.setGo_time(surround4Item.getGo_time());
				shareItem.setMarket_price(surround4Item.getMarket_price());
				shareItem.setChannel(channel);
				Intent intent3 = new Intent(this, TYTuangouDetailActivity.class);
				intent3.putExtra("TeamApplyItem", shareItem);
				startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's PhoneInfo value becomes a tel: URI; ACTION_CALL places the call
		// directly, which needs the CALL_PHONE permission.
		PhoneInfo phoneInfo = (PhoneInfo) parent.getAdapter().getItem(position);
		if (phoneInfo != null) {
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneInfo.getValue())));
		}
	}

	@Override
	public void onRefresh() {
		// A pull refreshes only the team detail and pictures; shop, comment and expiry data stay
		// as they are.
		loadTeamDetail();
	}

	@Override
	public void onScrollTop() {

	}

}
