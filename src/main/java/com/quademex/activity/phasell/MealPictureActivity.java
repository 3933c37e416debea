/*
 * Shows an item's web page and its reviews on two switchable tabs. A WebView loads the item's
 * detail page, and an XListView with a rating-summary header pages through the reviews. The item
 * comes from the intent. onCreate sets up the web tab and calls initEvaluateHeader, which starts
 * the first review load. loadReviews sends each request, and its handler is given this activity
 * and the page number. Tapping reply on a row opens the reply bar, and sendReply sends the typed
 * text for the row stored in the edit box's tag.
 */
package com.quademex.activity.phasell;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.adapter.phasell.TYEvaluateDetailAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.KeyBoardEditText;
import com.quademex.component.XListView;
import com.quademex.callback.OnKeyboardHideListener;
import com.quademex.listener.EvaluateReplyListener;
import com.quademex.model.PartnerGrouponReviewItem;
import com.quademex.model.PartnerReviewDetailItem;
import com.quademex.model.PartnerReviewPackage;
import com.quademex.model.PartnerReviewSummaryItem;
import com.quademex.util.AppUtils;
import com.quademex.util.DensityUtil;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MealPictureActivity extends TYBaseActivity implements View.OnClickListener, OnKeyboardHideListener, EvaluateReplyListener, XListView.XListViewListener
{
	private WebView webView;
	private LinearLayout summaryLayout;
	XListView reviewList;
	private RelativeLayout commentLayout;
	TYEvaluateDetailAdapter reviewAdapter;
	
	private TextView scoreText;
	private RatingBar ratingBar;
	private TextView fiveStarLabel;
	private TextView fourStarLabel;
	private TextView threeStarLabel;
	private TextView twoStarLabel;
	private TextView oneStarLabel;	
	private TextView fiveStarCount;
	private TextView fourStarCount;
	private TextView threeStarCount;
	private TextView twoStarCount;
	private TextView oneStarCount;
	private ImageView reviewTypeIcon;
	RelativeLayout replyLayout;
	KeyBoardEditText replyEdit;
	
	/**
	 * This is read from the intent extra "PartnerGrouponReviewItem". Without it, onCreate wires
	 * only the title buttons and sets up nothing else.
	 */
	private PartnerGrouponReviewItem grouponReviewItem;
	private static final String TEAM_DETAIL_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp&teamid=%s&act=getonetdetailbyhtml";
	//只看差评
	private boolean badReviewOnly;
	/**
	 * The full bar length in pixels, which is 150dp converted when the first page brings a
	 * summary. It is 0 until then.
	 */
	private int barMaxWidth;
	
	private TextView middleLeftText2;
	private TextView middleRightText2;
	private ImageView titleLeftIcon;
	/**
	 * The loading dialog is shown before the first review load and before each reply request.
	 */
	Dialog loadingDialog;
	/**
	 * The page to request. onRefresh resets it to 1, and showReviews reads it to decide whether to
	 * fill the summary and whether to replace or append rows.
	 */
	int pageIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_picture);
		
		titleLeftIcon = (ImageView)findViewById(R.id.title_left_icon);
		middleLeftText2 = (TextView)findViewById(R.id.middle_left_txt);
		middleRightText2 = (TextView)findViewById(R.id.middle_right_txt);
		middleLeftText2.setOnClickListener(this);
		middleRightText2.setOnClickListener(this);
		titleLeftIcon.setOnClickListener(this);

		grouponReviewItem = (PartnerGrouponReviewItem)getIntent().getSerializableExtra("PartnerGrouponReviewItem");
		if (grouponReviewItem != null)
		{
			loadingDialog = AppUtils.createLoadingDialog(this);
			webView = (WebView)findViewById(R.id.webview_meal);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.setWebViewClient(webViewClient);
			// The team id fills the single %s in TEAM_DETAIL_URL.
			String url = String.format(TEAM_DETAIL_URL, grouponReviewItem.getTeam_id());
			Logger.verbose("", "webview url: " + url);
			webView.loadUrl(url);
			initEvaluateHeader();
		}
	}

	/**
	 * Inflates the summary header, wires the two review-filter tabs and the reply bar, and
	 * attaches the adapter to the list. It then shows the item's own star value and requests page
	 * 1. Load-more starts disabled and stays off until a page returns at least 10 rows.
	 */
	private void initEvaluateHeader()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.ui_phasell_evaluate_header, null);
		summaryLayout = (LinearLayout)view.findViewById(R.id.phasell_evaluate_summary_ll);
		
		scoreText = (TextView)view.findViewById(R.id.evaluate_rating_score);
		ratingBar = (RatingBar)view.findViewById(R.id.evaluate_rating);
		
		fiveStarLabel = (TextView)view.findViewById(R.id.evaluate_rating_5);
		fiveStarCount = (TextView)view.findViewById(R.id.evaluate_rating_5_count);
		fourStarLabel = (TextView)view.findViewById(R.id.evaluate_rating_4);
		fourStarCount = (TextView)view.findViewById(R.id.evaluate_rating_4_count);
		threeStarLabel = (TextView)view.findViewById(R.id.evaluate_rating_3);
		threeStarCount = (TextView)view.findViewById(R.id.evaluate_rating_3_count);
		twoStarLabel = (TextView)view.findViewById(R.id.evaluate_rating_2);
		twoStarCount = (TextView)view.findViewById(R.id.evaluate_rating_2_count);
		oneStarLabel = (TextView)view.findViewById(R.id.evaluate_rating_1);
		oneStarCount = (TextView)view.findViewById(R.id.evaluate_rating_1_count);
		
		view.findViewById(R.id.valuete_ta1).setOnClickListener(this);
		view.findViewById(R.id.valuete_ta2).setOnClickListener(this);
		reviewTypeIcon = (ImageView)view.findViewById(R.id.valuete_line);
		
		// The bars start empty and the counts start blank until page 1's summary arrives. A
		// percent of 0 never reads barMaxWidth, which is still 0 at this point.
		setBarWidth(fiveStarLabel, 0);
		setBarWidth(fourStarLabel, 0);
		setBarWidth(threeStarLabel, 0);
		setBarWidth(twoStarLabel, 0);
		setBarWidth(oneStarLabel, 0);
		fiveStarCount.setText("");
		fourStarCount.setText("");
		threeStarCount.setText("");
		twoStarCount.setText("");
		oneStarCount.setText("");
		
		commentLayout = (RelativeLayout)findViewById(R.id.relative_comment);
		reviewList = (XListView)findViewById(R.id.evaluate_listview);
		reviewList.addHeaderView(view);
		reviewList.setXListViewListener(this);
		reviewAdapter = new TYEvaluateDetailAdapter(this);
		reviewAdapter.setCallback(this);
		reviewList.setAdapter(reviewAdapter);
		reviewList.setPullRefreshEnable(true);
		reviewList.setPullLoadEnable(false);
		
		replyLayout = (RelativeLayout)findViewById(R.id.evaluate_answer_layout);
		// The reply bar stays hidden until onReply opens it for a row.
		AppUtils.hideView(replyLayout);
		replyEdit = (KeyBoardEditText)findViewById(R.id.evaluate_send_content);
		replyEdit.setOnKeyboardHideListener(this);
		findViewById(R.id.evaluate_send_btn).setOnClickListener(this);
		
		if (grouponReviewItem == null)
		{
			finish();
			return;
		}
		
		scoreText.setText(grouponReviewItem.getStar() + "");
		ratingBar.setRating(grouponReviewItem.getStar());
		
		if (loadingDialog != null)
			loadingDialog.show();
		else
			loadingDialog = AppUtils.createLoadingDialog(this);
		pageIndex = 1;
		loadReviews(pageIndex);
		
	}
	
	/**
	 * Sizes a star bar to percent of barMaxWidth, with the height matching the parent (-1 is
	 * MATCH_PARENT). A percent of 0 gives zero width and 1 gives the full parent width. For
	 * example, 0.25 with barMaxWidth 450 gives (int)112.5 = 112 px.
	 */
	private void setBarWidth(TextView barView, float percent)
	{
		if (percent == 0)
		{
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
			barView.setLayoutParams(params);
		}
		else if (percent == 1)
		{
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			barView.setLayoutParams(params);
		}
		else
		{
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(barMaxWidth * percent), -1);
			barView.setLayoutParams(params);
		}
	}
	
	/**
	 * Pull-to-refresh starts again from page 1 and keeps the current badReviewOnly filter.
	 */
	@Override
	public void onRefresh()
	{
		pageIndex = 1;
		loadReviews(pageIndex);
	}
	
	@Override
	public void onLoadMore()
	{
		loadReviews(pageIndex);
	}
	
	/**
	 * Each call builds a new client that uses the application's cookie store. It sends the team
	 * id, page and bad-review flag, and gives MealPictureStatsHandler this activity and the
	 * requested page.
	 */
	private void loadReviews(int page)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(application.getCookieStore());
		client.get(this,
				"http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerGrouponReviewDetailListParams(grouponReviewItem.getTeam_id(), page, badReviewOnly),
				"application/x-www-form-urlencoded",
				new MealPictureStatsHandler(this, page));
	}
	
	/**
	 * Renders one reply. A null package is treated as having no summary and no rows. The summary
	 * is applied only when pageIndex is 1, and rows replace the list on page 1 but are appended on
	 * later pages.
	 */
	void showReviews(PartnerReviewPackage reviewPackage)
	{
		List<PartnerReviewDetailItem> details = null;
		List<PartnerReviewSummaryItem> summary = null;
		if (reviewPackage != null)
		{
			details = reviewPackage.getComm();
			summary = reviewPackage.getStar();
		}
		if (pageIndex == 1 && summary != null && summary.size() > 0)
		{
			// The value is 150dp in pixels for this screen's density, so the bar length matches
			// the screen.
			barMaxWidth = DensityUtil.dpToPx(this, 150f);
			Logger.debug("width", "width " + barMaxWidth);
			PartnerReviewSummaryItem sumItem = summary.get(0);
			((TextView)findViewById(R.id.valuete_ta1)).setText("全部评价" + sumItem.getComm_count());
			((TextView)findViewById(R.id.valuete_ta2)).setText("差评" + sumItem.getBad());
			findViewById(R.id.valuete_ta2).setOnClickListener(this);

			scoreText.setText(sumItem.getAverage() + "");
			ratingBar.setRating(sumItem.getAverage());
			fiveStarCount.setText(sumItem.getFive() + "");
			fourStarCount.setText(sumItem.getFour() + "");
			threeStarCount.setText(sumItem.getThree() + "");
			twoStarCount.setText(sumItem.getTwo() + "");
			oneStarCount.setText(sumItem.getOne() + "");
			// Bars are sized only when the total is nonzero, which avoids dividing by zero. For
			// example, 5 five-star reviews out of 20 give 0.25 of the bar.
			if (sumItem.getComm_count() != 0)
			{
				setBarWidth(fiveStarLabel, sumItem.getFive() * 1f / sumItem.getComm_count());
				setBarWidth(fourStarLabel, sumItem.getFour() * 1f / sumItem.getComm_count());
				setBarWidth(threeStarLabel, sumItem.getThree() * 1f / sumItem.getComm_count());
				setBarWidth(twoStarLabel, sumItem.getTwo() * 1f / sumItem.getComm_count());
				setBarWidth(oneStarLabel, sumItem.getOne() * 1f / sumItem.getComm_count());
			}

		}
		
		if (details != null && details.size() > 0)
		{
			// A page of fewer than 10 rows is taken as the last page, so load-more is turned off.
			if (details.size() < 10)
				reviewList.setPullLoadEnable(false);
			else
				reviewList.setPullLoadEnable(true);
			
			if (pageIndex > 1)
				reviewAdapter.appendItems(details);
			else
				reviewAdapter.replaceItems(details);
		}
		else
		{
			// An empty first page clears the old rows, for example after switching to the
			// bad-review filter. An empty later page leaves the rows as they are.
			if (pageIndex == 1)
				reviewAdapter.replaceItems(new ArrayList<PartnerReviewDetailItem>());
			reviewList.setPullLoadEnable(false);
		}
	}
	
	/**
	 * Sends the typed reply for the row whose adapter position onReply stored as the edit box's
	 * tag. The cast to Integer needs that tag to be set, so this must run after onReply. Empty
	 * text only shows a toast and sends nothing.
	 */
	private void sendReply()
	{
		int tag = (Integer)replyEdit.getTag();
		final PartnerReviewDetailItem reviewDetailItem = (PartnerReviewDetailItem)reviewAdapter.getItem(tag);
		if (replyEdit.getText() == null || replyEdit.getText().toString().equals(""))
		{
			Toast.makeText(this, "请填写回复内容", Toast.LENGTH_LONG).show();
			return;
		}
		if (loadingDialog != null)
			loadingDialog.show();
		else
			loadingDialog = AppUtils.createLoadingDialog(this);
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(application.getCookieStore());
		client.get(this,
				"http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerReviewReplyParams(reviewDetailItem.getId(), replyEdit.getText().toString().trim()),
				"application/x-www-form-urlencoded",
				new MealPictureReplyHandler(this, reviewDetailItem));
	}
	
	/**
	 * If the keyboard closes while the reply bar is open, the soft input is hidden and the bar
	 * collapses, so the next onReply can open it again.
	 */
	@Override
	public void onKeyboardHide()
	{
		if (replyLayout.getVisibility() == View.VISIBLE)
		{
			AppUtils.hideSoftInput(this);
			replyLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_left_icon:
				//返回
				finish();
				break;
			// The review tab hides the web page and shows the summary and comment area. The left
			// tab does the opposite.
			case R.id.middle_right_txt:
				webView.setVisibility(View.GONE);
				summaryLayout.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.VISIBLE);
				middleLeftText2.setBackgroundResource(R.drawable.title_middle_right_shape);
				middleRightText2.setBackgroundDrawable(null);
				break;
			case R.id.middle_left_txt:
				webView.setVisibility(View.VISIBLE);
				summaryLayout.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
				middleLeftText2.setBackgroundDrawable(null);
				middleRightText2.setBackgroundResource(R.drawable.title_shape);
				break;
			case R.id.evaluate_send_btn:
				//评价详情点了回复，输入完毕后的提交
				sendReply();
				break;
			// The filter tabs set badReviewOnly before asking the list to refresh, so the next
			// request carries the new filter. The icon and the tab colours mark which filter is
			// active.
			case R.id.valuete_ta2:
				badReviewOnly = true;
				reviewTypeIcon.setImageResource(R.drawable.tya_bad_review_e);
				((TextView)findViewById(R.id.valuete_ta1)).setTextColor(getResources().getColor(R.color.appDarkColor));
				((TextView)findViewById(R.id.valuete_ta2)).setTextColor(getResources().getColor(R.color.appColor));
				reviewList.refresh();
				break;
			case R.id.valuete_ta1:
				badReviewOnly = false;
				reviewTypeIcon.setImageResource(R.drawable.gk_good_review_e);
				((TextView)findViewById(R.id.valuete_ta1)).setTextColor(getResources().getColor(R.color.appColor));
				((TextView)findViewById(R.id.valuete_ta2)).setTextColor(getResources().getColor(R.color.appDarkColor));
				reviewList.refresh();
				break;
		}
	}
	
	/**
	 * param is the row position from the adapter. Anything that is not an Integer is ignored. A
	 * tap while the bar is already open does nothing, so the first row's tag is kept.
	 */
	@Override
	public void onReply(Object param)
	{
		//评价详情中的回复事件
		if (param instanceof Integer)
		{
			if (replyLayout.getVisibility() == View.GONE)
			{
				replyLayout.setVisibility(View.VISIBLE);
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.requestFocus();
				// The position is kept on the view so that sendReply can read it.
				replyEdit.setTag(param);
				replyEdit.setText("");
				InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				im.showSoftInput(replyEdit, 0);
			}
		}
	}
	
	/**
	 * This field is set when the activity object is built, before onCreate passes it to the
	 * WebView.
	 */
	WebViewClient webViewClient = new WebPageClient(this);
}
