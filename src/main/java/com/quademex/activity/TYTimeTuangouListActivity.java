/*
 * Lists timed group-buy deals in a paged pull-to-refresh list, with an ad image pager in the list
 * header. initHeader builds the header and shows cached ads. onRefresh and onLoadMore call
 * loadTimeline, whose TimelineListHandler parses the JSON reply and passes it to
 * bindTimelinePackage together with pageNumber. bindTimelinePackage turns seckill entries into
 * TeamApplyItem rows, replaces or appends them, caches and shows ads on the first page, and
 * decides whether loading more stays enabled. pageNumber is shared state: a refresh resets it to
 * 1, and each successful reply advances it.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.quademex.R;
import com.quademex.adapter.ImagePagerAdapter;
import com.quademex.adapter.TuangouAllListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.CirclePageIndicator;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.GenericResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TimelineAdItem;
import com.quademex.model.TimelinePackage;
import com.quademex.model.TimelineTuangouItem;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TYTimeTuangouListActivity extends TYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private ViewPager headerPager;
	private SliderLayout sliderLayout;
	private RelativeLayout pagerIndicatorLayout;
	private CirclePageIndicator pageIndicator;

	private XListView listView;
	TuangouAllListAdapter listAdapter;
	private TextView emptyView;

	private AsyncHttpClient httpClient;
	private Dialog progressDialog;

	private ImagePagerAdapter imagePagerAdapter;

	/**
	 * The next page to request; reset to 1 by onRefresh and incremented only when a reply has
	 * state "1000".
	 */
	private int pageNumber = 1;
	/**
	 * Set after the first page-1 bind, so ads are cached and shown once per activity instance
	 * rather than on every refresh.
	 */
	private boolean adsLoaded = false;

	Handler handler = new Handler();

	/**
	 * Posted once from initialize, with a delay of 1000 ms.
	 */
	Runnable refreshRunnable = new TimeTuangouRefreshRunnable(this);

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tuangou_timelist_layout);

		setTitle2(getString(R.string.tuangou_timeline_title));
		hideRightIcon();

		initHeader();

		pageNumber = 1;
		listView.startRefresh();

		hideRightMapIcon();
		
		// 延迟刷新
		handler.postDelayed(refreshRunnable, 1000);
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@SuppressWarnings("unchecked")
	private void initHeader() {
		// Inflated with no parent so it can be added with addHeaderView. The deal sections and the
		// slider are hidden, leaving only the ad pager, whose indicator showAds controls.
		View listHeader = LayoutInflater.from(this).inflate(R.layout.ui_tuangou_header, null);

		pagerIndicatorLayout = (RelativeLayout) listHeader.findViewById(R.id.home_pager_indicator_layout);
		sliderLayout = (SliderLayout) listHeader.findViewById(R.id.slider);
		headerPager = (ViewPager) listHeader.findViewById(R.id.tuangou_header_imagepager);
		pageIndicator = (CirclePageIndicator) listHeader.findViewById(R.id.tuangou_header_indicator);

		emptyView = (TextView) findViewById(R.id.tuangou_all_empty_txt);
		emptyView.setVisibility(View.GONE);

		sliderLayout.setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_special_ll).setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_group_ll).setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_divider02).setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_models_02_ll).setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_divider01).setVisibility(View.GONE);
		listHeader.findViewById(R.id.tuangou_header_models_ll).setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.tuangou_all_listview);
		listView.addHeaderView(listHeader);

		listAdapter = new TuangouAllListAdapter(this);

		listView.setAdapter(listAdapter);
		listView.setRefreshTextColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);

		imagePagerAdapter = new ImagePagerAdapter(this);
		headerPager.setAdapter(imagePagerAdapter);
		pageIndicator.setViewPager(headerPager);
		// Ads saved earlier in the "TimeLineAds" cache entry are shown at once; a null or empty
		// entry hides the pager indicator.
		List<TimelineAdItem> cachedAds = (List<TimelineAdItem>) ResponseCache
				.getDataObject(this, "Quademex_cache",
						"TimeLineAds", null);
		showAds(cachedAds);
	}

	private void loadTimeline(int page) {
		// Any earlier timeline request is cancelled so a slow old reply cannot bind to the list
		// after a newer request has started.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}

		httpClient = new AsyncHttpClient();

		String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
		httpClient.get(url, RequestParamsHelper.getAllTimelineListApplyDataParams(page),
				new TimelineListHandler());
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		// Load-more is disabled while a refresh is in flight; bindTimelinePackage turns it back on
		// only when a full page arrives.
		listView.setPullLoadEnable(false);
		loadTimeline(pageNumber);
	}

	@Override
	public void onLoadMore() {
		// Requests the current pageNumber, which already points past the last loaded page.
		// Example: after page 1 succeeds, pageNumber is 2, so this fetches page 2.
		loadTimeline(pageNumber);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {

		default:
			break;
		}
	}

	private void bindTimelinePackage(TimelinePackage data, int page) {
		ArrayList<TeamApplyItem> dataList = new ArrayList<TeamApplyItem>();

		// On the first page-1 bind, even a missing or empty ad list is saved. That replaces any
		// cached ads with an empty list and hides the pager.
		if (1 == page && !adsLoaded) {
			List<TimelineAdItem> ads = new ArrayList<TimelineAdItem>();

			if ((data != null) && (data.getAdv() != null)
					&& data.getAdv().size() > 0) {
				List<TimelineAdItem> tmpAds = data.getAdv();
				ads.addAll(tmpAds);
			}
			ResponseCache.saveData(this,
					"Quademex_cache",
					"TimeLineAds", ads);
			showAds(ads);
			adsLoaded = true;
		}

		if ((data != null) && (data.getSeckill() != null)) {
			List<TimelineTuangouItem> timelineItems = data.getSeckill();
			for (TimelineTuangouItem timelineTuangou : timelineItems) {
				TeamApplyItem item = new TeamApplyItem();
				item.setTimelineFlag(true);
				// The time must be a decimal string that fits a long; a null time becomes 0, and a
				// missing channel becomes "groupon".
				item.setBegin_time(timelineTuangou.getTime() != null ? Long
						.parseLong(timelineTuangou.getTime()) : 0);
				item.setChannel(timelineTuangou.getChannel() != null ? timelineTuangou
						.getChannel() : "groupon");
				item.setTeam_id(timelineTuangou.getTid());
				item.setPartner_id(timelineTuangou.getPid());
				item.setPartner_name(timelineTuangou.getPtitle());
				item.setShort_title(timelineTuangou.getTtitle());
				item.setImage(timelineTuangou.getImage());
				item.setTeam_price(timelineTuangou.getTeam_price());
				item.setMarket_price(timelineTuangou.getMarket_price());
				item.setNow_number(timelineTuangou.getNow_number());

				dataList.add(item);
			}
		}

		// Page 1 replaces the rows, so a refresh that returns nothing clears the list; later pages
		// append.
		if (page == 1) {
			listAdapter.setItems(dataList);
		} else {
			listAdapter.appendItems(dataList);
		}
		emptyView.setVisibility(View.GONE);

		// Ten rows count as a full page. Fewer, for example 7, mark the end and turn load-more
		// off, while exactly 10 keeps it on. An empty first page also shows the empty-state text.
		if (dataList.isEmpty()) {
			listView.setPullLoadEnable(false);
			if (page == 1) {
				emptyView.setVisibility(View.VISIBLE);

			}
		} else if (dataList.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void showAds(List<TimelineAdItem> adItems) {
		if ((adItems != null) && (!adItems.isEmpty())) {
			ArrayList<String> picUrls = new ArrayList<String>();
			for (TimelineAdItem ad : adItems) {
				// Each ad image name is prefixed with a fixed static base before it reaches the
				// pager.
				picUrls.add("http://www.groupbuy.example/static/" + ad.getImage());
			}
			imagePagerAdapter.setImageUrls(picUrls);
			// The click listener receives the ad list in the same order as the image URLs.
			imagePagerAdapter.setOnImageClickListener(new TimelineAdClickListener(
					TYTimeTuangouListActivity.this, adItems));
			pagerIndicatorLayout.setVisibility(View.VISIBLE);
		} else {
			pagerIndicatorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = (Adapter) parent.getAdapter();
		TeamApplyItem phoneTuangou = (TeamApplyItem) adapter.getItem(position);
		// A null item is skipped instead of opening the detail screen.
		if (phoneTuangou != null) {
			Intent intent = new Intent(this, TYTuangouDetailActivity.class);
			intent.putExtra("TeamApplyItem", phoneTuangou);
			startActivity(intent);
		}
	}

	protected class TimelineListHandler extends AsyncHttpResponseHandler {

		public TimelineListHandler() {
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onSuccess(int errorCode, String content) {
			super.onSuccess(errorCode, content);

			// Both the refresh and load-more indicators are stopped first, so every reply ends the
			// loading state whatever its content.
			if (progressDialog != null)
				progressDialog.dismiss();
			listView.stopRefresh();
			listView.stopLoadMore();

			Logger.verbose("TEST", "Timeline list: " + content);
			if (content != null && AppUtils.isValidContent(content)
					&& !"".equals(content.trim())) {
				// The reply is parsed as a GenericResponse whose data is a TimelinePackage, using
				// the generic type supplied by TimelinePackageResponseType.
				Type type = new TimelinePackageResponseType(this).getType();
				GenericResponse response = (GenericResponse) JsonUtils
						.fromJson(content.trim(), type);
				String stateCode = response.getState();
				// State "1000" is the only success code. Only then is pageNumber advanced, so a
				// page that failed is requested again on the next load-more.
				if ("1000".equals(stateCode)) {
					bindTimelinePackage((TimelinePackage) response.getData(), pageNumber);
					pageNumber++;
				} else {
					String message = response.getErr_info();
					if ((message != null) && !"".equals(message)) {
						// Error replies bind null data, which clears the list on page 1 or just
						// turns load-more off on later pages; the server's err_info is shown when
						// it is non-empty.
						bindTimelinePackage(null, pageNumber);
						Toast.makeText(TYTimeTuangouListActivity.this, message,
								Toast.LENGTH_LONG).show();
					} else {
						bindTimelinePackage(null, pageNumber);
					}
				}
			} else {
				bindTimelinePackage(null, pageNumber);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (progressDialog != null)
				progressDialog.dismiss();
			listView.stopRefresh();
			listView.stopLoadMore();
			Toast.makeText(TYTimeTuangouListActivity.this,
					getString(R.string.network_error), Toast.LENGTH_LONG).show();
			Logger.verbose("TEST", "Timeline onFailure: " + content);
			// A network failure is handled like an empty reply, and pageNumber is not advanced.
			bindTimelinePackage(null, pageNumber);
		}
	}

}
