/*
 * Shows a paged list of tourism group-buy offers, filtered by a type popup and a sort popup. The
 * pull-to-refresh list drives the loading: onRefresh and onLoadMore call loadTeamList with the
 * current filters and page, and TeamApplyHandler passes each response to showTeamList. The popup
 * choices store the filters (configType, configAreaType, sortId) and trigger a refresh.
 * loadClassify runs once at startup and adds any new classifications to CategoryUtils, where the
 * type popup reads its entries.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.google.gson.reflect.TypeToken;
import com.quademex.R;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.adapter.TourismAdapter;
import com.quademex.adapter.TuanGouTourismAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.ConfigItem;
import com.quademex.model.SortItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TeamApplyResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TYTourismActivity extends TYBaseActivity implements OnClickListener,
		TYBaseActivity.OnViewClickListener, XListView.XListViewListener {

	/**
	 * Top Layout
	 */
	private RelativeLayout topLayout1, topLayout3;
	TextView typeText1, typeText3;
	private ImageView arrowImage1, arrowImage3;

	private TuanGouTourismAdapter teamAdapter;

	XListView listView;
	/**
	 * Other
	 */
	private Dialog loadingDialog;
	ArrayList<ConfigItem> configItems;

	/**
	 * Popup rows selected last; each is passed back as the highlighted row the next time that
	 * popup opens.
	 */
	int typeIndex,sortIndex;
	/**
	 * Type filter sent with every list request; taken from the "ConfigType" intent extra, then
	 * replaced by a type-popup choice.
	 */
	ConfigItem configType;
	/**
	 * Sub-type filter; only a sub-type choice sets it, and choosing a new top-level type does not
	 * clear it.
	 */
	private ConfigItem configAreaType;

	/**
	 * Next page to request. A refresh resets it to 1, and a response with state "1000" advances
	 * it, so a page whose response had any other state is requested again on load-more.
	 */
	int pageIndex = 1;

	private String channelCode;

	private PopupWindow popupWindow;
	private View popupView;

	/**
	 * Client for the current list request; kept so the next call can cancel a request still in
	 * flight.
	 */
	private AsyncHttpClient httpClient;

	/**
	 * Popup Window
	 */
	private LinearLayout typeLayout;
	private ListView typeListView;
	ListView itemListView;
	int defaultIndex = 0;

	/**
	 * One adapter serves both the type and the sort popup, so its items and selection are replaced
	 * each time a popup opens.
	 */
	TourismAdapter typeAdapter;
	PopTypeDetailAdapter itemAdapter;

	private TextView emptyText;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_tourism_list);

		initTitleBar();
		initActionViews();
		initContentViews();

		initData();

		pageIndex = 1;
		listView.startRefresh();

		// The map action stays disabled until a response with state "1000" enables it; an empty
		// first page disables it again.
		setRightMapClickable(false);
		
		loadClassify();
	}

	@Override
	protected void finishPage() {
		finish();
	}

	/**
	 * Opens the map screen with the current filters and every offer loaded so far.
	 */
	@Override
	protected void onRelease() {
		Intent locationMap = new Intent(this, TYLocationMapActivity.class);
		locationMap.putExtra("isTeamApply", true);
		locationMap.putExtra("ConfigType", configType);
		locationMap.putExtra("ConfigAreaType", configAreaType);
		
		locationMap.putExtra("TeamList", teamAdapter.getItems());
		
		startActivity(locationMap);
	}

	private void initContentViews() {
		emptyText = (TextView) findViewById(R.id.tuangou_all_empty_txt);
		emptyText.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.tuangou_all_listview);
		teamAdapter = new TuanGouTourismAdapter(this);
		listView.setAdapter(teamAdapter);

		listView.setThemeColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		
		topLayout1 = (RelativeLayout) findViewById(R.id.alllist_top1);
		topLayout3 = (RelativeLayout) findViewById(R.id.alllist_top3);

		topLayout1.setOnClickListener(this);
		topLayout3.setOnClickListener(this);

		typeText1 = (TextView) findViewById(R.id.top_type1);
		typeText3 = (TextView) findViewById(R.id.top_type3);

		arrowImage1 = (ImageView) findViewById(R.id.tuangou_direction1);
		arrowImage3 = (ImageView) findViewById(R.id.tuangou_direction3);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One popup view is inflated here and reused; each showPopupWithItems call wraps it in a
		// new PopupWindow.
		popupView = inflater.inflate(R.layout.ui_pop_type_layout, null);

		typeLayout = (LinearLayout) popupView.findViewById(R.id.pop_type_ll);
		typeLayout.setOnClickListener(this);

		typeListView = (ListView) popupView.findViewById(R.id.pop_type_list);
		itemListView = (ListView) popupView
				.findViewById(R.id.pop_type_item_list);

		typeAdapter = new TourismAdapter(this);
		itemAdapter = new PopTypeDetailAdapter(this);

		typeListView.setAdapter(typeAdapter);
		itemListView.setAdapter(itemAdapter);

		typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Handles a tap on the sort popup: it stores the sort index and code, updates the label, and
	 * reloads from page 1.
	 */
	private OnItemClickListener sortItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			popupWindow.dismiss();
			typeAdapter.setSelectedPosition(defaultIndex);
			switch (position) {
			case -1:
				return;
			default:
				sortIndex = position;

				// The sort list is rebuilt from the fixed JSON on every call, so sortIndex indexes
				// the same order each time.
				List<ConfigItem> itemList = loadSortItems(TYTourismActivity.this);

				// Example: position 1 picks the second entry, whose id "6" gives sortId 6.
				ConfigItem item = itemList.get(sortIndex);
				typeText3.setText(item.getName());
				if (item.getId() != null && !item.getId().equals(""))
					sortId = Integer.parseInt(item.getId());
				else
					sortId = 0;

				onRefresh();

				break;
			}

			typeAdapter.setSelectedPosition(position);
			typeAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Sort code sent as a request parameter; 0 when the chosen entry has no id.
	 */
	int sortId;

	/**
	 * Reads the channel code (default "qtrip") and the initial type from the intent, then sets the
	 * sort label and sortId from entry sortIndex.
	 */
	private void initData() {
		channelCode = getIntent().getStringExtra("ChannelCode");
		if(channelCode == null ) channelCode = "qtrip";
		
		setTitle2("旅游");
		
		configType = (ConfigItem) getIntent().getSerializableExtra("ConfigType");
		if(configType!=null)
		{
			typeText1.setText(configType.getName());
		}
		
		List<ConfigItem> itemList = loadSortItems(this);

		// sortIndex is 0 on a first start, which selects the first sort entry; the size check
		// keeps an out-of-range index from throwing.
		if (itemList != null && itemList.size() > sortIndex) {
			ConfigItem item = itemList.get(sortIndex);
			typeText3.setText(item.getName());
			// An empty or missing id maps to sortId 0; a non-numeric id makes parseInt throw.
			if (item.getId() != null && !item.getId().equals(""))
				sortId = Integer.parseInt(item.getId());
			else
				sortId = 0;
		}
	}

	/**
	 * Builds the sort options from a fixed JSON array parsed into SortItem objects, then copies
	 * them into ConfigItems so the shared popup adapter can show them.
	 */
	private ArrayList<ConfigItem> loadSortItems(TYTourismActivity activity) {
		// Fixed sort options; each id is the sort code sent as sortId and "default" marks the
		// preselected entry.
		String categoryString = "[{\"id\":\"7\",\"name\":\"最新上单\",\"default\":\"Y\"},{\"id\":\"6\",\"name\":\"评分最高\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"销量最好\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"价格最低\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"价格最高\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"离我最近\",\"default\":\"N\"},{\"id\":\"8\",\"name\":\"智能排序\",\"default\":\"N\"}]";
		TypeToken<List<SortItem>> clzz = new TypeToken<List<SortItem>>() {
		};

		List<SortItem> sortItems = (List<SortItem>) JsonUtils.parseArray(categoryString,
				clzz.getType());
		ArrayList<ConfigItem> newitems = new ArrayList<ConfigItem>();

		for (SortItem item : sortItems) {
			ConfigItem item2 = new ConfigItem();
			item2.setId(item.getId());
			item2.setName(item.getName());
			// Only the exact string "Y" marks an entry as default; any other value, including a
			// missing one, gives false.
			item2.setDefaultFlag("Y".equals(item.getSdefault()));
			newitems.add(item2);
		}

		return newitems;
	}

	/**
	 * Sends a GET request for one page of offers, using the filters, sort code and the session's
	 * location. The first parameter is not used.
	 */
	private void loadTeamList(int type, ConfigItem configType,
			ConfigItem configAreaType, int page, int sortId) {
		
		// Cancels the earlier request for this context, so a slow older response cannot overwrite
		// the list after the filters have changed.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}

		// Coordinates come from the session's last known location; they are sent with the request.
		LocationData locData = AppSession.getLocationData();
		double latitude = locData.latitude;
		double longitude = locData.longitude;

		httpClient = new AsyncHttpClient();
		
		httpClient.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
				RequestParamsHelper.getTourismApplyDataParams(configType, configAreaType, latitude, longitude, page, sortId, ""),
				new TeamApplyHandler(configType, configAreaType));
		emptyText.setVisibility(View.GONE);
	}

	/**
	 * Turns a list response into list contents; the page number is read from the pageIndex field
	 * when the response arrives.
	 */
	protected class TeamApplyHandler extends AsyncHttpResponseHandler {
		public TeamApplyHandler(ConfigItem CI, ConfigItem CI2) {
		}

		@Override
		public void onSuccess(int i, String data) {
			super.onSuccess(i, data);

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			// Both the refresh and load-more indicators are stopped, whichever one started the
			// request.
			listView.stopRefresh();
			listView.stopLoadMore();

			Logger.debug("TEST", "ALL teamapply: " + data);

			// Content that is null, blank or not JSON is treated as an empty page.
			if (data != null && AppUtils.isJsonContent(data) && !"".equals(data.trim())) {
				try {
					// Parsing into a JSONObject first means malformed JSON ends in the catch
					// below, which shows an empty page.
					JSONObject object = new JSONObject(data);
					TeamApplyResponse teamObject = JsonUtils.parseObject(
							object.toString(), TeamApplyResponse.class);
					if ("1000".equals(teamObject.getState())) {
						setRightMapClickable(true);
						showTeamList(teamObject.getData(), pageIndex);
						pageIndex++;

					} else {
						// Items in a response with another state are still shown, but pageIndex
						// stays the same.
						showTeamList(teamObject.getData(), pageIndex);
					}
				} catch (JSONException e) {
					showTeamList((ArrayList<TeamApplyItem>) null, pageIndex);
				}

			} else {
				showTeamList((ArrayList<TeamApplyItem>) null, pageIndex);
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			listView.stopRefresh();
			listView.stopLoadMore();

			// The error toast appears only when the first page fails; a failed load-more just
			// stops the indicator.
			if (pageIndex == 1)
				Toast.makeText(TYTourismActivity.this,
						getString(R.string.network_error), Toast.LENGTH_LONG)
						.show();
			showTeamList((ArrayList<TeamApplyItem>) null, pageIndex);
		}

	}

	/**
	 * Fetches the classification list once, using its own client so that loadTeamList's cancelling
	 * does not affect it. Failures are not handled, and JSON errors are ignored.
	 */
	private void loadClassify()
	{
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get("http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp&act=normal&channel=qtrip",
				new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, String content) {
				
				if (content != null && AppUtils.isJsonContent(content) && !"".equals(content.trim())) {
					try {
						JSONObject object = new JSONObject(content);
						if ("1000".equals(object.getString("state"))) {
							JSONArray jsonArray = object.getJSONArray("data");
							SortItem tmpItem = null;
							ArrayList<ConfigItem> areaTypeItems = new ArrayList<ConfigItem>();
							for (int i = 0; i < jsonArray.length(); i++) {
								tmpItem = new SortItem();
								JSONObject jsonObj = jsonArray.getJSONObject(i);
								tmpItem.setId(jsonObj.getString("id"));
								tmpItem.setName(jsonObj.getString("classifyname"));
								// skip classifications that are already known
								List<ConfigItem> checkItems = CategoryUtils.getByRemark(tmpItem.getId());
								if(!(checkItems==null||checkItems.isEmpty()))
								{
									continue;
								}
								
								// Items that pass the check get the server id as both id and
								// remark; the check above looks items up by remark.
								ConfigItem item = new ConfigItem();
								item.setId(jsonObj.getString("id"));
								item.setName(jsonObj.getString("classifyname"));

								item.setRemark(jsonObj.getString("id"));
								// The default flag is true only when "adcode" is exactly "0".
								item.setDefaultFlag("0".equals(jsonObj.getString("adcode")));
								areaTypeItems.add(item);
							}

							// Called even when every entry was skipped, with an empty list.
							CategoryUtils.initValues_Tour(areaTypeItems);
						}
					}
					catch (JSONException exp) {
						
					}
				}
				
			}
		});
	}

	/**
	 * Restarts paging at 1 and turns load-more off; showTeamList turns it back on once a page with
	 * at least ten items arrives.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		listView.setPullLoadEnable(false);

		loadTeamList(1, configType,
				configAreaType, pageIndex, sortId);
	}

	/**
	 * Requests the page pageIndex now points at, which is one past the last page that returned
	 * state "1000".
	 */
	@Override
	public void onLoadMore() {
		loadTeamList(1, configType,
				configAreaType, pageIndex, sortId);
	}

	/**
	 * Header taps toggle the matching popup, and a tap on the popup's outer layout closes it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alllist_top1:
				// The type popup always passes 0 as subTypePosition, and it is the only caller
				// that supplies a sub-type listener.
				showPopupWithItems((ArrayList<ConfigItem>) CategoryUtils.getTypeItems(), topLayout1, typeIndex,
						arrowImage1, typeItemClickListener, subTypeItemClickListener, 0);
	
				break;
	
			case R.id.alllist_top3:
				showPopup(loadSortItems(this), topLayout3, sortIndex,
						arrowImage3, sortItemClickListener);
				break;
	
			case R.id.pop_type_ll:
	
				hidePopup();
				break;
	
			default:
				break;
		}
		
	}

	/**
	 * Opens a popup under topLayout listing typeItem and highlighting row typePosition. When a
	 * sub-type listener is given, the second list also shows the children of the highlighted row.
	 * A null typeItem does nothing.
	 */
	private void showPopupWithItems(ArrayList<ConfigItem> typeItem,
			RelativeLayout topLayout, int typePosition, ImageView typeArrow,
			final OnItemClickListener onTypeItemClickListener,
			OnItemClickListener onSubItemClickListener, int subTypePosition) {
		// a tap while the popup is open only closes it
		if (typeItem != null && !hidePopup()) {
			typeArrow
					.setImageResource(R.drawable.ic_nearby_map_top_category_uparrow);

			typeLayout.setGravity(Gravity.LEFT);

			if (onSubItemClickListener != null) {
				typeAdapter.setSortedItems(typeItem, subTypePosition);
			} else {
				typeAdapter.setItems(typeItem);
			}

			typeAdapter.setSelectedPosition(typePosition);
			typeAdapter.setShowImage(true);
			// A new window is created on each call, but the rows inside it are the same reused
			// views.
			popupWindow = AppUtils.createPopupWindow(this, popupView, R.style.popwindow_anim_style, false, true);
			popupWindow.showAsDropDown(topLayout);

			typeListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							onTypeItemClickListener.onItemClick(arg0, arg1,
									position, arg3);
						}

					});

			// Children are found by pid: the first item in the adapter whose pid equals the
			// highlighted row's id. If no item matches, the second list is hidden.
			if (onSubItemClickListener != null) {
				itemListView.setOnItemClickListener(onSubItemClickListener);
				ConfigItem selectItem = (ConfigItem) typeAdapter
						.getItem(typePosition);
				ConfigItem selectSubItem = null;
				for (ConfigItem subItem : typeAdapter.getAllItems()) {
					if (selectItem.getId().equals(subItem.getPid())) {
						selectSubItem = subItem;
						break;
					}
				}

				if (selectSubItem != null) {
					itemListView.setVisibility(View.VISIBLE);
					itemAdapter.replaceChildItems(typeItem, selectSubItem);
				} else {
					itemListView.setVisibility(View.INVISIBLE);
				}
			} else {
				itemListView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showPopup(ArrayList<ConfigItem> typeItem,
						   RelativeLayout topLayout, int typePosition, ImageView typeArrow,
						   OnItemClickListener onTypeItemClickListener) {
		showPopupWithItems(typeItem, topLayout, typePosition, typeArrow,
				onTypeItemClickListener, null, 0);
		
	}
	
	/**
	 * Returns whether a visible popup was dismissed. Both header arrows are reset either way, so
	 * it is safe to call when nothing is open.
	 */
	final boolean hidePopup() {
		boolean dismissed = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			dismissed = true;
		}
		arrowImage1
				.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		arrowImage3
				.setImageResource(R.drawable.ic_nearby_filter_downarrow);

		return dismissed;
	}

	/**
	 * Decides what is visible for the page that arrived. An empty or failed first page shows the
	 * empty text and clears the adapter. Any later page keeps the list visible.
	 */
	private void showTeamList(ArrayList<TeamApplyItem> teams, int pageIndex) {
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		if (pageIndex == 1) {
			if (teams != null && !teams.isEmpty()) {
				listView.setVisibility(View.VISIBLE);

			} else {
				emptyText.setVisibility(View.VISIBLE);
				teamAdapter.setItems(new ArrayList<TeamApplyItem>());
				setRightMapClickable(false);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		// A null or empty page leaves the load-more state as it was (and a later page leaves the
		// adapter too), so after an empty refresh load-more stays off as onRefresh set it.
		if (teams != null && !teams.isEmpty()) {
			if (pageIndex == 1) {
				teamAdapter.setItems(teams);

			} else {
				teamAdapter.addItems(teams);
			}
			// Fewer than ten items is taken as the last page. For example, 7 items turn load-more
			// off and 10 items keep it on.
			if (teams.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * Handles a tap on a top-level type. It sets configType and typeIndex and refreshes, but
	 * leaves the popup open so a sub-type can still be picked.
	 */
	private OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {

			if (position == AdapterView.INVALID_POSITION)
				return;

			typeAdapter.setSelectedPosition(position);
			typeAdapter.notifyDataSetChanged();

			ConfigItem typeItem = (ConfigItem) typeAdapter
					.getItem(position);
			typeText1.setText(typeItem.getName());

			switch (position) {
			case -1:
				return;
			default:

				// The position was already checked above, so this case always runs for a valid
				// row.
				if (typeItem != null) {
					configType = typeItem;
					typeIndex = position;
					onRefresh();
				}
				break;
			}
		}
	};

	/**
	 * Handles a tap on a sub-type row: it sets configAreaType and the header label, then
	 * refreshes; configType is left as it was.
	 */
	private OnItemClickListener subTypeItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (position == AdapterView.INVALID_POSITION)
				return;

			// The sub-type choice closes the popup at once, unlike the type choice, which leaves
			// it open.
			hidePopup();

			typeAdapter.setSelectedPosition(position);
			typeAdapter.notifyDataSetChanged();

			switch (position) {
			case -1:
				break;
			default:

				// The item is read from the tapped list itself, not from typeAdapter, because the
				// sub-type rows come from itemAdapter.
				ConfigItem item = (ConfigItem) arg0
						.getItemAtPosition(position);

				if (item != null) {
					configAreaType = item;
					typeText1.setText(item.getName());

					onRefresh();
				}
				break;
			}
		}
	};

	/**
	 * Clicks that the base activity reports through this listener close any open popup.
	 */
	@Override
	public void onViewClick(View view) {
		hidePopup();
	}
}
