/*
 * Builds the group-buying home tab: a list of deals under a header that holds an ad slider, two
 * promotion images, category shortcuts and a footer link. On creation it draws cached deals and
 * cached promotions first, then fires three independent HTTP requests for ads, deals and
 * promotions. Each request is kept in its own AsyncHttpClient field, so a repeat load or onDestroy
 * can cancel it. Replies come back through handlers that call showAds, showGroupApply or the inner
 * TeamApplyHandler, and successful deal replies are written to ResponseCache for the next start.
 * Taps on header items, deals and the footer open other activities, with the chosen category
 * passed in the intent.
 */
package com.quademex.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYChannelActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYMoreGroupActivity;
import com.quademex.activity.TYSelectorActivity;
import com.quademex.activity.TYTimeTuangouListActivity;
import com.quademex.activity.TYTourismActivity;
import com.quademex.activity.TYTuangouAllListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.activity.TYWebViewShowActivity;
import com.quademex.adapter.ImagePagerAdapter;
import com.quademex.adapter.TuangouListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.CirclePageIndicator;
import com.quademex.component.XListView;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;
import com.quademex.model.GroupApplyItem;
import com.quademex.model.GroupApplyResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TeamApplyResponse;
import com.quademex.model.TuangouAds;
import com.quademex.model.TuangouAdsItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener for its own clicks, list item taps, pull-to-refresh and slider page
 * changes; the page-change callbacks are empty.
 */
public class TYTuangouFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ViewPagerEx.OnPageChangeListener, XListView.XListViewListener {
	private View rootView;
	private TextView footerText;
	private XListView listView;
	private ViewPager headerPager;
	private CirclePageIndicator pageIndicator;
	private LinearLayout xindanLayout, foodLayout, hotelLayout, movieLayout, ktvLayout, hotLayout,
			channelLayout, otherLayout;
	private ImageView model1Image, model2Image, coinModelImage, deadlineModelImage,
			coinSelectorImage;
	private RelativeLayout indicatorLayout;
	private LinearLayout groupLayout;
	private TuangouListAdapter tuangouAdapter;
	private ImagePagerAdapter imagePagerAdapter;
	/**
	 * One client per kind of request, so cancelling or replacing one load never touches the other
	 * two.
	 */
	private AsyncHttpClient adClient, teamApplyClient, groupApplyClient;
	private SliderLayout slider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view's layout parameters from the XML are not
		// applied against container.
		rootView = inflater.inflate(R.layout.ui_main_tuangou_layout, null);
		((TYBaseActivity) getActivity()).setLeftTextRes(R.string.app_name);
		((TYBaseActivity) getActivity()).setTitle2("");
		((TYBaseActivity) getActivity()).showRightIconOnly();
		((TYBaseActivity) getActivity()).setRightIconRes(R.drawable.ic_tuangou_search);
		((TYBaseActivity) getActivity()).setRightIconsVisible(true);
		((TYMainTabActivity) getActivity()).setRightMapClickable(true);
		if (getActivity() != null) {
			initViews();
		}
		// Deals saved by the last successful TeamApplyHandler reply are shown before the network
		// answers; with nothing cached, the list stays empty until then.
		TeamApplyResponse response = (TeamApplyResponse) ResponseCache.getDataObject(
				getActivity(), "Quademex_cache",
				"TuangouTeamApplyRes", null);
		if (response != null) {
			tuangouAdapter.setItems(response.getData());
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pending requests are cancelled before destruction; a client is still null if its load
		// never started.
		if (adClient != null)
			adClient.cancelRequests(getActivity(), true);
		if (teamApplyClient != null)
			teamApplyClient.cancelRequests(getActivity(), true);
		if (groupApplyClient != null)
			groupApplyClient.cancelRequests(getActivity(), true);
		super.onDestroy();
	}

	/**
	 * Wires the header and footer into the list, sets up the pager, shows cached promotions and
	 * then starts all three loads. It must run after rootView is inflated, because every view is
	 * found either in rootView or in the header.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		listView = (XListView) rootView.findViewById(R.id.tuangou_listview);
		tuangouAdapter = new TuangouListAdapter(getActivity());
		View headerView = inflater.inflate(R.layout.ui_tuangou_header, null);
		View footerView = inflater.inflate(R.layout.ui_main_tuangou_footer, null);
		slider = (SliderLayout) headerView.findViewById(R.id.slider);
		indicatorLayout = (RelativeLayout) headerView
				.findViewById(R.id.home_pager_indicator_layout);
		groupLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_group_ll);
		model1Image = (ImageView) headerView.findViewById(R.id.tuangou_header_model1);
		model1Image.setOnClickListener(this);
		model2Image = (ImageView) headerView.findViewById(R.id.tuangou_header_model2);
		model2Image.setOnClickListener(this);
		coinSelectorImage = (ImageView) headerView.findViewById(R.id.tuangou_header_coin_selector);
		coinSelectorImage.setOnClickListener(this);
		coinModelImage = (ImageView) headerView.findViewById(R.id.tuangou_header_coin_model);
		coinModelImage.setOnClickListener(this);
		deadlineModelImage = (ImageView) headerView
				.findViewById(R.id.tuangou_header_deadline_model);
		deadlineModelImage.setOnClickListener(this);
		xindanLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_xindan);
		foodLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_food);
		ktvLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_ktv);
		movieLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_movie);
		hotelLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_hotel);
		hotLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_hot);
		channelLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_channel);
		otherLayout = (LinearLayout) headerView.findViewById(R.id.tuangou_header_other);

		xindanLayout.setOnClickListener(this);
		foodLayout.setOnClickListener(this);
		ktvLayout.setOnClickListener(this);
		movieLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		hotLayout.setOnClickListener(this);
		channelLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);

		footerText = (TextView) footerView.findViewById(R.id.tuangou_bottom_footer_tx);
		footerText.setOnClickListener(this);

		// Header and footer are added before setAdapter, the order that older ListView versions
		// require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		listView.setAdapter(tuangouAdapter);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTextColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Only this last setting counts: load-more ends up disabled, matching the empty
		// onLoadMore.
		listView.setPullLoadEnable(false);

		headerPager = (ViewPager) headerView.findViewById(R.id.tuangou_header_imagepager);
		pageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.tuangou_header_indicator);
		imagePagerAdapter = new ImagePagerAdapter(getActivity());
		headerPager.setAdapter(imagePagerAdapter);
		pageIndicator.setViewPager(headerPager);

		// Cached promotions fill the two images at once; a null result hides the promotion row
		// until loadGroupApply answers.
		GroupApplyResponse gResponse = (GroupApplyResponse) ResponseCache.getDataObject(
				getActivity(), "Quademex_cache",
				"GroupApplyResponse", null);
		showGroupApply(gResponse);
		loadAds();
		loadTeamApply(1);
		loadGroupApply();
	}

	private void loadGroupApply() {
		// Any request still in flight is cancelled and replaced first; loadAds and loadTeamApply
		// follow the same cancel-then-replace step.
		if (groupApplyClient != null) {
			groupApplyClient.cancelRequests(getActivity(), true);
			groupApplyClient = null;
		}
		groupApplyClient = new AsyncHttpClient();
		groupApplyClient.get("http://www.groupbuy.example/app/api/groupapply.php?xa=tyapp", new GroupApplyHandler(this));
	}

	private void loadAds() {
		if (adClient != null) {
			adClient.cancelRequests(getActivity(), true);
			adClient = null;
		}
		adClient = new AsyncHttpClient();
		adClient.get("http://www.groupbuy.example/app/api/advapply.php?xa=tyapp", new TuangouAdsHandler(this));
	}

	/**
	 * condition only travels to TeamApplyHandler, where 1 means the reply replaces the list; the
	 * request itself always sends the fixed parameter "1".
	 */
	private void loadTeamApply(final int condition) {
		if (teamApplyClient != null) {
			teamApplyClient.cancelRequests(getActivity(), true);
			teamApplyClient = null;
		}
		teamApplyClient = new AsyncHttpClient();
		teamApplyClient.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
				RequestParamsHelper.getTeamApplyParams("1"), new TeamApplyHandler(condition));
	}

	// Entry point for the group apply response handler.
	static void onGroupApplyLoaded(TYTuangouFragment fragment, GroupApplyResponse response) {
		// Delegates straight to showGroupApply, so a null or empty reply hides the promotion row.
		fragment.showGroupApply(response);
	}

	void showGroupApply(GroupApplyResponse response) {
		// Only the first two items are used: index 0 fills model1Image and index 1 fills
		// model2Image, and each image is tagged with its item for onClick. With three items the
		// third is ignored; with one item, model2Image keeps whatever image and tag it already
		// had.
		if (response != null && response.getData() != null && !response.getData().isEmpty()) {
			final ImageLoader loader = ImageLoader.getInstance();
			DisplayImageOptions options = AppUtils.getDisplayOptions();
			for (int i = 0; i < response.getData().size(); i++) {
				GroupApplyItem item = response.getData().get(i);
				if (i == 0) {
					loader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), model1Image,
							options);
					model1Image.setTag(item);
				} else if (i == 1) {
					loader.displayImage("http://www.groupbuy.example/static/" + item.getImage(), model2Image,
							options);
					model2Image.setTag(item);
				}
			}
			// The row is shown for any non-empty list, even a list of one.
			groupLayout.setVisibility(View.VISIBLE);
		} else {
			groupLayout.setVisibility(View.GONE);
		}
	}

	// Entry point for the ads response handler.
	static void onAdsLoaded(TYTuangouFragment fragment, TuangouAds ads) {
		// A null reply still reaches showAds, which then hides the indicator area.
		fragment.showAds(ads);
	}
	
	void showAds(TuangouAds ads) {
		// Each item becomes one TextSliderView with an empty caption, scaled to fit, whose click
		// goes to AdClickListener with that item. Slides are appended, so a second call adds to
		// the slides already there instead of replacing them.
		if (ads != null && ads.getData() != null && !ads.getData().isEmpty()) {
			for (int i = 0; i < ads.getData().size(); i++) {
				TuangouAdsItem item = ads.getData().get(i);
				String url = "http://www.groupbuy.example/static/" + item.getImage();
				TextSliderView view = new TextSliderView(getActivity());
				view.description("").image(url).setScaleType(BaseSliderView.ScaleType.Fit);
				view.bundle(new Bundle());
				// The image URL is also kept in the slide's bundle under the key "extra".
				view.getBundle().putString("extra", url);
				view.setOnSliderClickListener(new AdClickListener(this,item));
				slider.addSlider(view);
			}
			// Sets 3000 ms between automatic slides; the cycling itself is started in onStart and
			// stopped in onStop.
			slider.setDuration(3000L);
			slider.setVisibility(View.VISIBLE);
		} else {
			// With no ads, only indicatorLayout is hidden; the slider keeps whatever visibility
			// the layout gave it.
			indicatorLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the list's header and footer rows, whose items are not TeamApplyItem
		// objects, so the type check stops those taps from opening the detail screen.
		Object clicked = parent.getItemAtPosition(position);
		if (!(clicked instanceof TeamApplyItem)) {
			return;
		}
		TeamApplyItem item = (TeamApplyItem) clicked;
		Intent intent = new Intent(getActivity(), TYTuangouDetailActivity.class);
		// The whole item is passed as an extra, so TeamApplyItem has to stay serializable or
		// parcelable for the detail activity to receive it.
		intent.putExtra("TeamApplyItem", item);
		startActivity(intent);
	}

	@Override
	public void onStop() {
		// Auto-cycling runs only while the fragment is started; slider is assigned in initViews,
		// so these two callbacks depend on initViews having run.
		slider.stopAutoCycle();
		super.onStop();
	}

	@Override
	public void onStart() {
		slider.startAutoCycle();
		super.onStart();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the deals with condition 1, so the reply replaces the list; ads
		// and promotions are not reloaded.
		loadTeamApply(1);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		// Each case opens a screen. List screens receive a category config under "ConfigType" and
		// usually an "mCondition": 0 for a single category and 1 for the xindan entry.
		switch (v.getId()) {
		case R.id.tuangou_bottom_footer_tx:
			Intent listIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			// The footer opens the full list with the first groupon category and no mCondition
			// extra.
			listIntent.putExtra("ConfigType", (Serializable) CategoryUtils.getGrouponItems().get(0));
			startActivity(listIntent);
			Logger.verbose("TEST", "----Load all -----");
			break;
		case R.id.tuangou_header_xindan:
			Intent xindanIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			xindanIntent.putExtra("mCondition", 1);
			xindanIntent.putExtra("ConfigType", (Serializable) CategoryUtils.getGrouponItems().get(0));
			startActivity(xindanIntent);
			break;
		case R.id.tuangou_header_food:
			Intent foodIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			// The config for each category shortcut is looked up by its display name in the
			// groupon items list.
			foodIntent.putExtra("ConfigType",
					AppUtils.findConfigItem((ArrayList) CategoryUtils.getGrouponItems(), "餐饮"));
			foodIntent.putExtra("mCondition", 0);
			startActivity(foodIntent);

			break;
		case R.id.tuangou_header_ktv:
			Intent ktvIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			ktvIntent.putExtra("ConfigType",
					AppUtils.findConfigItem((ArrayList) CategoryUtils.getGrouponItems(), "KTV"));
			ktvIntent.putExtra("mCondition", 0);
			startActivity(ktvIntent);

			break;
		case R.id.tuangou_header_movie:
			Intent movieIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			movieIntent.putExtra("ConfigType",
					AppUtils.findConfigItem((ArrayList) CategoryUtils.getGrouponItems(), "电影"));
			movieIntent.putExtra("mCondition", 0);
			startActivity(movieIntent);

			break;
		case R.id.tuangou_header_hotel:
			Intent hotelIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			hotelIntent.putExtra("ConfigType",
					AppUtils.findConfigItem((ArrayList) CategoryUtils.getGrouponItems(), "酒店"));
			hotelIntent.putExtra("mCondition", 0);
			startActivity(hotelIntent);

			break;
		case R.id.tuangou_header_hot:
			Intent hotIntent = new Intent(getActivity(), TYTuangouAllListActivity.class);
			hotIntent.putExtra("ConfigType",
					AppUtils.findConfigItem((ArrayList) CategoryUtils.getGrouponItems(), "火锅"));
			hotIntent.putExtra("mCondition", 0);
			startActivity(hotIntent);
			break;
		case R.id.tuangou_header_channel:
			Intent tourIntent = new Intent(getActivity(), TYTourismActivity.class);
			// This shortcut opens the tourism screen by channel code instead of passing a category
			// config.
			tourIntent.putExtra("ChannelCode", "qtrip");
			tourIntent.putExtra("mCondition", 0);
			startActivity(tourIntent);

			break;
		case R.id.tuangou_header_other:
			Intent moreGroupIntent = new Intent(getActivity(), TYMoreGroupActivity.class);
			startActivity(moreGroupIntent);
			break;
		case R.id.tuangou_header_model1:
		case R.id.tuangou_header_model2:
			// The tag is set only by showGroupApply, so an image tapped before any promotion has
			// loaded has no tag and does nothing.
			if (v.getTag() != null && v.getTag() instanceof GroupApplyItem) {
				GroupApplyItem item = (GroupApplyItem) v.getTag();
				Intent webIntent = new Intent(getActivity(), TYWebViewShowActivity.class);
				// The web view opens the item's link, not its image.
				webIntent.putExtra("ShowURL", item.getImage_href());
				startActivity(webIntent);
			}
			break;
		// Uses the same first-category config as the footer, but opens the selector screen with
		// mCondition 0.
		case R.id.tuangou_header_coin_selector: {
			Intent selectorIntent = new Intent(getActivity(), TYSelectorActivity.class);
			selectorIntent.putExtra("ConfigType", (Serializable) CategoryUtils.getGrouponItems().get(0));
			selectorIntent.putExtra("mCondition", 0);
			startActivity(selectorIntent);
			break;
		}
		case R.id.tuangou_header_coin_model: {
			Intent scoreIntent = new Intent(getActivity(), TYChannelActivity.class);
			scoreIntent.putExtra("ChannelCode", "score");
			startActivity(scoreIntent);
		}
			break;
		case R.id.tuangou_header_deadline_model:
			Intent timeIntent = new Intent(getActivity(), TYTimeTuangouListActivity.class);
			startActivity(timeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles deal replies for loadTeamApply; as a non-static inner class it reaches the
	 * fragment's list, adapter and context directly.
	 */
	private class TeamApplyHandler extends AsyncHttpResponseHandler {

		private int condition;

		public TeamApplyHandler(int condition) {
			this.condition = condition;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Both refresh states are ended first, so the pull indicator stops whatever the reply
			// contains.
			listView.stopRefresh();
			listView.stopLoadMore();
			Logger.debug(TYTuangouFragment.this.getClass().getSimpleName(), "TeamApply : "
					+ content);
			// A null or empty body leaves the list unchanged and shows no message.
			if (content != null && AppUtils.isNotEmpty(content)) {
				JSONObject json;
				try {
					// Parsing into a JSONObject first makes malformed text fail with a
					// JSONException and a toast, before the text is mapped to TeamApplyResponse.
					json = new JSONObject(content);
					TeamApplyResponse response = JsonUtils.fromJson(
							json.toString(), TeamApplyResponse.class);
					if ("1000".equals(response.getState())) {
						// With condition 1 the adapter's items are replaced; with any other value
						// the list stays as it is, but the reply is still cached below.
						if (condition == 1) {
							tuangouAdapter.setItems(response.getData());
						}
						// Stored under the same key that onCreateView reads, so the next start
						// shows these deals before the network answers.
						ResponseCache
								.saveData(getActivity(), "Quademex_cache",
										"TuangouTeamApplyRes", response);
					} else {
						Toast.makeText(getActivity(), getString(R.string.no_tuangou_error),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(getActivity(), getString(R.string.no_tuangou_error),
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			error.printStackTrace();
			// The refresh indicators are stopped here too, as in onSuccess, so a failed pull does
			// not leave the list in its refreshing state.
			Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG)
					.show();
			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
