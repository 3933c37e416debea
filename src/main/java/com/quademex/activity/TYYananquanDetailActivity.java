/*
 * Shows one purchased item and the codes for its order inside a pull-to-refresh scroll view.
 * initialize reads the YananquanItem from the intent. bindViews then inflates the content view,
 * hands it to the scroll view and fills in the image, title and short title from that item.
 * loadDetails next requests the order's details for the signed-in user. showDetails writes each
 * returned secret on its own line and keeps the partner id and short title. onClick uses those
 * values, with the item's team id and image, to build a TeamApplyItem and open the group-buy
 * detail screen.
 */
package com.quademex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XScrollView;
import com.quademex.exception.AppException;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.YananquanDetailItem;
import com.quademex.model.YananquanItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

public class TYYananquanDetailActivity extends TYBaseActivity implements
		View.OnClickListener ,XScrollView.ScrollListener{
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Set by showDetails from the last returned row and read by onClick; both stay null until a
	 * response has been shown.
	 */
	private String partnerId, shortTitle;

	private ImageView headerImg;
	private TextView titleTxt;
	private TextView codesTxt;
	private TextView contentTxt;
	private TextView seeMoreTxt;

	private AsyncHttpClient httpClient;

	private YananquanItem item;

	private XScrollView scrollView;
	private View contentView;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_yananquan_detail_layout);
		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.mine_yananquan_detail_title);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
		item = (YananquanItem) getIntent()
				.getSerializableExtra("YananquanItem");
		// bindViews reads item, so the extra has to be read before bindViews runs.
		bindViews();
		if (item != null) {
			loadDetails(application.getUserInfo().getId(), item.getOrder_id());
		}
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	private void bindViews() {
		
		// Inflated without a parent because the scroll view receives it through setContentView.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.ui_yananquan_detail_content, null);
		
		scrollView = (XScrollView) findViewById(R.id.scroll_view);
		scrollView.setHeaderColor(Color.parseColor(getString(R.color.TextRed)));
		scrollView.setFooterColor(Color.parseColor(getString(R.color.TextRed)));
		scrollView.setPullRefreshEnable(true);
		// Only pull-down refresh is used here, since the detail request always asks for page 1.
		scrollView.setPullLoadEnable(false);
		scrollView.setScrollListener(this);
		scrollView.setContentView(contentView);
		
		headerImg = (ImageView) contentView
				.findViewById(R.id.yananquan_detail_header_img);
		codesTxt = (TextView) contentView
				.findViewById(R.id.yananquan_detail_codes_txt);
		titleTxt = (TextView) contentView
				.findViewById(R.id.yananquan_detail_title);
		contentTxt = (TextView) contentView
				.findViewById(R.id.yananquan_detail_content);
		seeMoreTxt = (TextView) contentView
				.findViewById(R.id.yananquan_detail_seemore);

		if (item != null) {
			imageLoader.displayImage("http://www.groupbuy.example/static/"
					+ item.getImage(), headerImg,
					displayOptions);
			contentTxt.setText(item.getShort_title());
			titleTxt.setText(item.getTitle());
			seeMoreTxt.setOnClickListener(this);
		}
	}

	void showDetails(ArrayList<YananquanDetailItem> list) {
		// A null or empty result leaves the codes text as it was.
		if (list == null || list.isEmpty()) {
			return;
		}
		// Each row adds its secret plus a newline, so rows with codes A and B show as A and B on
		// two lines. partnerId and shortTitle end up holding the last row's values.
		StringBuffer buffer = new StringBuffer();
		for (YananquanDetailItem detailItem : list) {
			buffer.append(detailItem.getSecret() + "\n");
			partnerId = detailItem.getPartner_id();
			shortTitle = detailItem.getShort_title();
		}
		codesTxt.setText(buffer);
	}

	private void loadDetails(String userID, String orderID) {
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(application.getCookieStore());
		// Same endpoint and parameter helper as the list screen, but with the order id in place of
		// an item id and the page fixed at 1.
		httpClient.get(this, "http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp",
				RequestParamsHelper.getYananquanDetailParams(userID, orderID, 1),
				"application/x-www-form-urlencoded",
				new YananquanDetailLoadHandler(this));
	}

	@Override
	public void onRefresh() {
		// A refresh repeats the first request; with no item, nothing is sent.
		if (item != null) {
			loadDetails(application.getUserInfo().getId(), item.getOrder_id());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yananquan_detail_seemore:
			if (item != null) {
				Intent intent = new Intent(this, TYTuangouDetailActivity.class);
				TeamApplyItem teamApplyItem = new TeamApplyItem();
				teamApplyItem.setTeam_id(item.getTeam_id());
				teamApplyItem.setImage(item.getImage());
				// If no details have arrived yet, partnerId and shortTitle are passed on as null.
				teamApplyItem.setPartner_id(partnerId);
				teamApplyItem.setShort_title(shortTitle);
				// The extra is keyed by the class's simple name, TeamApplyItem.
				intent.putExtra(TeamApplyItem.class.getSimpleName(),
						teamApplyItem);
				startActivity(intent);
			}

			break;
		}
	}

	@Override
	public void onScrollTop() {
		
		
	}

}
