/*
 * Shows the reviews of one group-buy item passed in the intent. A list header holds the average
 * score and the per-star counts, drawn as bars in proportion to the total. Below it is a paged,
 * pull-to-refresh list that can be filtered to bad reviews. loadReviews sends each request to
 * EvaluateStatsHandler, and showReviewData renders a loaded package: page 1 fills the header and
 * replaces the list, later pages append. onReply opens the reply panel and stores the row index as
 * the edit text's tag; submitReply reads it back to post the reply.
 */
package com.quademex.activity.phasell;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.adapter.phasell.TYEvaluateDetailAdapter;
import com.quademex.listener.EvaluateReplyListener;
import com.quademex.callback.OnKeyboardHideListener;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.KeyBoardEditText;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.PartnerGrouponReviewItem;
import com.quademex.model.PartnerReviewDetailItem;
import com.quademex.model.PartnerReviewPackage;
import com.quademex.model.PartnerReviewSummaryItem;
import com.quademex.utils.CommonUtils;
import com.quademex.utils.DensityUtils;
import com.quademex.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TYEvaluateDetailActivity extends TYBaseActivity implements View.OnClickListener, EvaluateReplyListener, OnKeyboardHideListener, XListView.XListViewListener {

	/**
	 * Reply input; its tag holds the index of the row being answered, set in onReply.
	 */
	KeyBoardEditText replyEditText;
	RelativeLayout answerLayout;
	TYEvaluateDetailAdapter adapter;
	XListView listView;
	
	Dialog progressDialog;
	
	private TextView ratingScoreText;
	private TextView rating5Text;
	private TextView rating5CountText;
	private TextView rating4Text;
	private TextView rating4CountText;
	private TextView rating3Text;
	private TextView rating3CountText;
	private TextView rating2Text;
	private TextView rating2CountText;
	private TextView rating1Text;
	private TextView rating1CountText;
	
    private RatingBar ratingBar;
    
    private ImageView lineImage;
    
    /**
     * Item passed in the intent; its id keys every load and reply, and its star value fills the
     * header until the summary arrives.
     */
    private PartnerGrouponReviewItem reviewItem;
    
    /**
     * Full bar width in pixels, set from 150dp when the first summary arrives; zero until then.
     */
    private int imageWidth;
    
    /**
     * When true, loads ask for bad reviews only; set by the two header tabs.
     */
    private boolean showBad;
	
    /**
     * Page number for loads; reset to 1 on refresh and read by showReviewData to choose between
     * replacing and appending.
     */
    int pageIndex;
    
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		
		super.initialize(savedInstanceState);
		
		hideRightIconAndText();
		hideRightMapIcon();
		setTitle2("评价");
		
		addContentLayout(R.layout.ui_phasell_valuate_detail);
		
		initHeader();
	}
	
	@Override
	protected void finishPage() {
		finish();
	}
	
	private void initHeader() {
		// The header scrolls as the list's first row, so its views are looked up on the header,
		// not on the activity.
		View header = LayoutInflater.from(this).inflate(R.layout.ui_phasell_evaluate_header, null);
		
		ratingScoreText = (TextView)header.findViewById(R.id.evaluate_rating_score);
		ratingBar = (RatingBar)header.findViewById(R.id.evaluate_rating);
		
		rating5Text = (TextView)header.findViewById(R.id.evaluate_rating_5);
		rating5CountText = (TextView)header.findViewById(R.id.evaluate_rating_5_count);
		rating4Text = (TextView)header.findViewById(R.id.evaluate_rating_4);
		rating4CountText = (TextView)header.findViewById(R.id.evaluate_rating_4_count);
		rating3Text = (TextView)header.findViewById(R.id.evaluate_rating_3);
		rating3CountText = (TextView)header.findViewById(R.id.evaluate_rating_3_count);
		rating2Text = (TextView)header.findViewById(R.id.evaluate_rating_2);
		rating2CountText = (TextView)header.findViewById(R.id.evaluate_rating_2_count);
		rating1Text = (TextView)header.findViewById(R.id.evaluate_rating_1);
		rating1CountText = (TextView)header.findViewById(R.id.evaluate_rating_1_count);
		header.findViewById(R.id.valuete_ta1).setOnClickListener(this);
		header.findViewById(R.id.valuete_ta2).setOnClickListener(this);
        lineImage = (ImageView)header.findViewById(R.id.valuete_line);
	    
		// Bars start at zero width and counts blank until the summary for page 1 arrives.
		setBarWidth(rating5Text, 0f);
		setBarWidth(rating4Text, 0f);
		setBarWidth(rating3Text, 0f);
		setBarWidth(rating2Text, 0f);
		setBarWidth(rating1Text, 0f);
	    
	    rating5CountText.setText("");
	    rating4CountText.setText("");
	    rating3CountText.setText("");
	    rating2CountText.setText("");
	    rating1CountText.setText("");
		
		listView = (XListView)findViewById(R.id.evaluate_listview);
		listView.addHeaderView(header);
		listView.setXListViewListener(this);
		
		adapter = new TYEvaluateDetailAdapter(this);
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
		
		answerLayout = (RelativeLayout)findViewById(R.id.evaluate_answer_layout);
		CommonUtils.hideView(answerLayout);
		replyEditText = (KeyBoardEditText)findViewById(R.id.evaluate_send_content);
		replyEditText.setOnKeyboardHideListener(this);
		findViewById(R.id.evaluate_send_btn).setOnClickListener(this);
		
		// Without a review item there is nothing to load, so the page closes before any request.
		reviewItem = (PartnerGrouponReviewItem)getIntent().getSerializableExtra("PartnerGrouponReviewItem");
        if(reviewItem==null){
            finish();
            return ;
        }

        ratingScoreText.setText(reviewItem.getStar()+"");
        ratingBar.setRating(reviewItem.getStar());
        // An existing dialog is shown again rather than creating a second one.
        if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = CommonUtils.showLoadingDialog(this);
		}
        pageIndex = 1;

        loadReviews(pageIndex);
    }
	
	private void setBarWidth(TextView textView, float rating) {
		
		// rating is the share of reviews at one star level, from 0 to 1. Exactly 0 gives zero
		// width and exactly 1 fills the parent; anything in between scales imageWidth. Example: 3
		// of 12 reviews at five stars gives 0.25, and if 150dp is 300px the bar is 75px wide.
		if (rating == 0.0f) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
		} else if (rating == 1.0f) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
	    } else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(rating * (float)imageWidth), LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(layoutParams);
	    }
	}
	
	@Override
	public void onReply(Object obj) {
		// Only an Integer row index opens the panel, and only while it is hidden, so a second tap
		// keeps the first row's tag.
		if(obj instanceof Integer){
			if(answerLayout.getVisibility() == View.GONE){
				answerLayout.setVisibility(View.VISIBLE);
				replyEditText.setFocusable(true);
				replyEditText.setFocusableInTouchMode(true);
				replyEditText.requestFocus();
				replyEditText.setTag(obj);
				// Clears any text left over from an earlier reply.
				replyEditText.setText("");
				
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
				inputMethodManager.showSoftInput(replyEditText, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_send_btn:
			submitReply();
			break;
		case R.id.valuete_ta1:
			// Switching the filter only changes showBad and the tab styling; the refresh started
			// below reloads with the new filter.
			showBad = false;
			lineImage.setImageResource(R.drawable.gk_good_review_e);
		    ((TextView)findViewById(R.id.valuete_ta1)).setTextColor(getResources().getColor(R.color.appColor));
		    ((TextView)findViewById(R.id.valuete_ta2)).setTextColor(getResources().getColor(R.color.appDarkColor));
		    listView.startRefresh();
			break;
		case R.id.valuete_ta2:
			showBad = true;
			lineImage.setImageResource(R.drawable.tya_bad_review_e);
		    ((TextView)findViewById(R.id.valuete_ta1)).setTextColor(getResources().getColor(R.color.appDarkColor));
		    ((TextView)findViewById(R.id.valuete_ta2)).setTextColor(getResources().getColor(R.color.appColor));
		    listView.startRefresh();
			break;
		}
	}

	@Override
	public void onKeyboardHide() {
		// Closing the keyboard also hides the reply panel; the typed text stays in the field until
		// onReply clears it.
		if(answerLayout.getVisibility() == View.VISIBLE){
			CommonUtils.hideSoftInput(this);
			answerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadReviews(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Loads the page number currently held in pageIndex; this method does not change it.
		loadReviews(pageIndex);
	}
	
	private void loadReviews(int pageIndex) {
		// Each load uses a new client and nothing is cancelled, so earlier loads can still
		// complete.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(application.getCookieStore());
		// The page number goes to the response handler as well as into the request parameters.
		httpClient.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerGrouponReviewDetailListParams(reviewItem.getId(), pageIndex, showBad),
				"application/x-www-form-urlencoded",
				new EvaluateStatsHandler(this, pageIndex));
	}
	
	void showReviewData(PartnerReviewPackage resultObj) {
		
		List<PartnerReviewDetailItem> reviews = null;
		List<PartnerReviewSummaryItem> stars = null;
		
		// A null package is handled like a page with no reviews and no summary.
		if (resultObj != null) {
			reviews = resultObj.getComm();
			stars = resultObj.getStar();
		}
		
		// Only the first page updates the header, using the first summary entry.
		if (pageIndex == 1) {
			if (stars != null && stars.size() > 0) {

		        imageWidth = DensityUtils.dpToPx(this, 150.0F);
				LogUtils.info("width", "width " + imageWidth);

				PartnerReviewSummaryItem summaryItem = stars.get(0);
				
				((TextView)findViewById(R.id.valuete_ta1)).setText("全部评价" + summaryItem.getComm_count());
				((TextView)findViewById(R.id.valuete_ta2)).setText("差评" + summaryItem.getBad());
				findViewById(R.id.valuete_ta2).setOnClickListener(this);
				ratingScoreText.setText(summaryItem.getAverage() + "");
				ratingBar.setRating(summaryItem.getAverage());
				rating5CountText.setText(summaryItem.getFive() + "");
				rating4CountText.setText(summaryItem.getFour() + "");
				rating3CountText.setText(summaryItem.getThree() + "");
				rating2CountText.setText(summaryItem.getTwo() + "");
				rating1CountText.setText(summaryItem.getOne() + "");
				
				// A total of zero skips the division, so the bars keep their previous widths.
				if (summaryItem.getComm_count() != 0) {
					setBarWidth(rating5Text, (float)summaryItem.getFive() * 1.0f / (float)summaryItem.getComm_count());
					setBarWidth(rating4Text, (float)summaryItem.getFour() * 1.0f / (float)summaryItem.getComm_count());
					setBarWidth(rating3Text, (float)summaryItem.getThree() * 1.0f / (float)summaryItem.getComm_count());
					setBarWidth(rating2Text, (float)summaryItem.getTwo() * 1.0f / (float)summaryItem.getComm_count());
					setBarWidth(rating1Text, (float)summaryItem.getOne() * 1.0f / (float)summaryItem.getComm_count());
				}
	        }
		}
		
		if(reviews!=null&&reviews.size()>0){
			
			// A page with fewer than 10 reviews is treated as the last one and turns off
			// load-more.
			if (reviews.size() < 10) {
            	listView.setPullLoadEnable(false);
            } else {
            	listView.setPullLoadEnable(true);
            }
			
			if (pageIndex > 1) {
				adapter.appendItems(reviews);
			} else {
				adapter.replaceItems(reviews);
			}
		}else{
			// An empty first page clears the list; an empty later page leaves what is shown.
			if(pageIndex == 1){
				adapter.replaceItems(new ArrayList<PartnerReviewDetailItem>());
			}
			listView.setPullLoadEnable(false);
		}
	}
	
	private void submitReply(){
		// Reads back the row index stored by onReply to find the review being answered.
		int index = (Integer) replyEditText.getTag();
		PartnerReviewDetailItem reviewDetailItem = (PartnerReviewDetailItem)adapter.getItem(index);
		
		// Empty text shows a toast and sends nothing.
		if(replyEditText.getText()!=null&&!replyEditText.getText().toString().equals("")){

			if (progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = CommonUtils.showLoadingDialog(this);
			}

			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.setCookieStore(application.getCookieStore());
			httpClient.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
					RequestParamsHelper.getPartnerReviewReplyParams(reviewDetailItem.getId(), replyEditText.getText().toString().trim()),
					"application/x-www-form-urlencoded",
					new EvaluateReplyHandler(this, reviewDetailItem));
		}else{
			Toast.makeText(this, "请填写回复内容", Toast.LENGTH_LONG).show();
		}
	}
}
