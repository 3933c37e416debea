/*
 * Shows the opinions for one group-buy item or shop as a paged list, with a star summary filled
 * from intent extras. initialize binds the views, reads the extras and loads page 1.
 * Pull-to-refresh and load-more reset or advance the page and call loadOpinions. loadOpinions
 * cancels any request still in flight and sends a new one whose TuangouOpinionResponseHandler
 * receives this activity and the page. showOpinions then replaces or appends rows and decides
 * whether load-more stays on.
 */
package com.quademex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.adapter.TuangouOpinionAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.OpinionResult;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.model.TuangouOpinionResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.DensityUtil;
import com.quademex.util.Logger;

import java.util.ArrayList;

public class TYTuangouAllOpinionActivity extends TYBaseActivity implements
		XListView.XListViewListener {
	private LinearLayout opinionLayout;

	private LinearLayout summaryLayout;

	private TextView opinionText;

	private TextView numText;
	private RatingBar ratingBar;

	private ImageView rateImg1;

	private ImageView rateImg2;

	private ImageView rateImg3;

	private ImageView rateImg4;

	private ImageView rateImg5;

	private TextView rateTxt1;

	private TextView rateTxt2;

	private TextView rateTxt3;

	private TextView rateTxt4;

	private TextView rateTxt5;

	XListView listView;

	private TuangouOpinionAdapter adapter;

	private AsyncHttpClient httpClient;

	private TeamApplyItem teamApplyItem;

	private OpinionResult opinionResult;

	/**
	 * Page to request next; reset to 1 on refresh and incremented before each load-more request.
	 */
	int page = 1;
	/**
	 * Chooses the shop-level query by partner id instead of the item-level query by team id.
	 */
	private boolean isShop = false;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		this.addContentLayout(R.layout.ui_tuangou_opinion_list);
		this.hideRightIconAndText();
		hideRightIcon();
		hideRightMapIcon();
		setTitle2("团购评价");

		// Order matters: loadIntentData writes into views that bindViews looks up, and
		// loadOpinions needs the teamApplyItem that loadIntentData reads.
		bindViews();
		loadIntentData();
		loadOpinions(page);
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	private void bindViews() {
		opinionLayout = (LinearLayout) findViewById(R.id.tuangou_opinion_rl);
		summaryLayout = (LinearLayout) findViewById(R.id.tuangou_opinion_summary);
		numText = (TextView) findViewById(R.id.tuangou_opinion_title_num);
		opinionText = (TextView) findViewById(R.id.tuangou_opinion_title_opinion);
		ratingBar = (RatingBar) findViewById(R.id.tuangou_opinion_title_rating);

		rateImg1 = (ImageView) findViewById(R.id.tuangou_opinion_1rate_img);
		rateImg2 = (ImageView) findViewById(R.id.tuangou_opinion_2rate_img);
		rateImg3 = (ImageView) findViewById(R.id.tuangou_opinion_3rate_img);
		rateImg4 = (ImageView) findViewById(R.id.tuangou_opinion_4rate_img);
		rateImg5 = (ImageView) findViewById(R.id.tuangou_opinion_5rate_img);
		rateTxt1 = (TextView) findViewById(R.id.tuangou_opinion_1rate_txt);
		rateTxt2 = (TextView) findViewById(R.id.tuangou_opinion_2rate_txt);
		rateTxt3 = (TextView) findViewById(R.id.tuangou_opinion_3rate_txt);
		rateTxt4 = (TextView) findViewById(R.id.tuangou_opinion_4rate_txt);
		rateTxt5 = (TextView) findViewById(R.id.tuangou_opinion_5rate_txt);

		listView = (XListView) findViewById(R.id.tuangou_all_opinion_list);
		adapter = new TuangouOpinionAdapter(this,true);
		listView.setAdapter(adapter);
		listView.setRefreshColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; showOpinions turns it on only after a full page arrives.
		listView.setPullLoadEnable(false);
	}

	private void loadIntentData() {
		teamApplyItem = (TeamApplyItem) getIntent().getSerializableExtra(
				"TeamApplyItem");
		opinionResult = (OpinionResult) getIntent().getSerializableExtra(
				"OpinionResult");
		isShop = getIntent().getBooleanExtra("isShop", false);
		summaryLayout.setVisibility(View.GONE);
		if (opinionResult != null) {
			int totalOpinions = opinionResult.getTotalSize();
			setRateBarWidth(rateImg1, totalOpinions,
					opinionResult.getTotalNum1());
			// Only rows 1, 3 and 5 take counts from opinionResult; rows 2 and 4 are always drawn
			// empty with a count of 0.
			setRateBarWidth(rateImg2, totalOpinions, 0);
			setRateBarWidth(rateImg3, totalOpinions,
					opinionResult.getTotalNum3());
			setRateBarWidth(rateImg4, totalOpinions, 0);
			setRateBarWidth(rateImg5, totalOpinions,
					opinionResult.getTotalNum5());
			rateTxt1.setText(opinionResult.getTotalNum1() + "");
			rateTxt2.setText("0");
			rateTxt3.setText(opinionResult.getTotalNum3() + "");
			rateTxt4.setText("0");
			rateTxt5.setText(opinionResult.getTotalNum5() + "");
			opinionText.setText(totalOpinions + "人评价");

			numText.setText(AppUtils.formatRating(opinionResult.getAverageNum()));
			ratingBar.setRating(opinionResult.getAverageNum());

		}
	}

	/**
	 * Bar width is count / total × 125dp in pixels. Example: 3 of 12 opinions on a screen where
	 * 125dp is 250px gives 0.25 × 250 = 62.5, truncated to 62px. A zero count with a zero total
	 * gives NaN, which casts to width 0.
	 */
	private void setRateBarWidth(ImageView imageView, int totalOpinions,
			int midNum) {
		int width = (int) ((double) midNum / totalOpinions * DensityUtil
				.dpToPx(this, 125.0F));
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		imageParams.width = width;
		Logger.info("", "calculateImageWidth: " + imageParams.width);

		imageView.setLayoutParams(imageParams);
		imageView.postInvalidate();
		// Colour 0 is fully transparent, so a row with no opinions shows no bar.
		if (midNum == 0) {
			imageView.setBackgroundColor(0);
		} else {
			imageView.setBackgroundColor(Color.parseColor(getString(R.color.TextRed)));
		}
	}

	/**
	 * Called with each server reply. A null or empty page turns load-more off and leaves the rows
	 * already shown. A page with fewer than 30 rows counts as the last: 30 rows keep load-more on,
	 * 12 turn it off.
	 */
	void showOpinions(TuangouOpinionResponse response,
			boolean isRefresh) {
		final ArrayList<TuangouOpinionItem> opinions = response.getData();
		if (opinions == null || opinions.isEmpty()) {
			listView.setPullLoadEnable(false);
			return; 
		}
		// The opinion area becomes visible only once at least one opinion has arrived.
		opinionLayout.setVisibility(View.VISIBLE);
		if (isRefresh) {
			adapter.replaceItems(opinions);
		} else {
			adapter.appendItems(opinions);
		}

		if (opinions.size() < 30) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * Cancelling the previous request keeps a late reply for an older page from landing after a
	 * newer one. Without teamApplyItem nothing is sent and the list keeps its current rows.
	 */
	private void loadOpinions(int page) {
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}
		if (teamApplyItem != null) {
			httpClient = new AsyncHttpClient();
			RequestParams params;
			if(isShop){
				params= RequestParamsHelper.getShopOpinionDataParams(teamApplyItem.getPartner_id(), page);
			}else {
				params = RequestParamsHelper.getOpinionDataParams(teamApplyItem.getTeam_id(), page);
			}
			httpClient.get("http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp", params,
					new TuangouOpinionResponseHandler(this, page));
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Load-more is off while a refresh runs, so a page-2 request cannot start before page 1
		// returns; showOpinions turns it back on.
		listView.setPullLoadEnable(false);
		this.loadOpinions(page);
	}

	@Override
	public void onLoadMore() {
		page++;
		this.loadOpinions(page);
	}
}
