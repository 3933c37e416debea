/*
 * Shows a paged, pull-to-refresh list of group-buy entries that can be filtered by category, area,
 * sort order and people count. initialize builds the views, reads the launching intent into the
 * filter fields, then calls autoRefresh, which reaches onRefresh, requestTeamList,
 * TeamApplyHandler and finally showTeamList. The filter fields, the page counter and the single
 * httpClient are shared state that every request reads and every successful response advances. The
 * four filter buttons open one reused popup through showDropdown, and the list-item listeners
 * built as fields receive the user's choices.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.quademex.R;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.adapter.TuangouAllListAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three listener roles: filter-bar clicks, base-activity view clicks that close the popup,
 * and XListView refresh and load-more callbacks.
 */
public class TYTuangouAllListActivity extends TYBaseActivity implements
		View.OnClickListener, TYBaseActivity.OnViewClickListener, XListView.IXListViewListener {

	/**
	 * 团购列表
	 */
	XListView listView;
	/**
	 * 适配器
	 */
	private TuangouAllListAdapter teamAdapter;
	/**
	 * 弹出层列表适配器
	 */
	PopTypeAdapter popTypeAdapter;

	/**
	 * 弹出层列表详情适配器
	 */
	PopTypeDetailAdapter popTypeDetailAdapter;

	/**
	 * 弹出层
	 */
	private PopupWindow popupWindow;
	/**
	 * 弹出层ListView
	 */
	private ListView popupTypeList;
	/**
	 * 弹出层ListView 详情
	 */
	ListView popupDetailList;
	/**
	 * 弹出层view
	 */
	private View popupView;
	/**
	 * 弹出层 BackgroundLayout
	 */
	private LinearLayout popupLayout;
	/**
	 * 获取到的列表为空
	 */
	private TextView emptyText;
	/**
	 * 当前页面
	 */
	int page = 1;

	/**
	 * 当前页面标示状态
	 */
	int condition;
	/**
	 * Category filter from the "ConfigType" extra; it drives the category label, whether the
	 * people-count bar shows, the request parameters and the map screen.
	 */
	ConfigItem configType;
	/**
	 * Area filter; loadIntentData sets it to the first entry of CategoryUtils.getAreas().
	 */
	ConfigItem configAreaType;
	ConfigItem sortItem;
	ConfigItem peopleCountItem;
	/**
	 * Id of the chosen people-count entry, sent with every request; it stays null when the intent
	 * carries no extras.
	 */
	String peopleCountId;

	/**
	 * Positions into each dropdown list; they start at 0, so the first entry of each list is the
	 * default and the parent whose children are shown.
	 */
	int categoryIndex;
	int areaIndex;
	int sortIndex;
	int peopleIndex;
	/**
	 * 加载对话框
	 */
	private Dialog loadingDialog;

	/**
	 * Holds the one request in flight; requestTeamList cancels and replaces it each time.
	 */
	private AsyncHttpClient httpClient;

	private int pageIndex;
	ImageView categoryIcon;
	ImageView detailIcon;
	private ImageView directionArrow1;
	private ImageView directionArrow2;
	private ImageView directionArrow3;
	private ImageView directionArrow4;
	private RelativeLayout categoryLayout;
	private RelativeLayout areaLayout;
	private RelativeLayout sortLayout;
	RelativeLayout peopleLayout;


	TextView categoryText;
	TextView areaText;
	TextView sortText;
	TextView peopleText;

	private ConfigItem pendingItem;
	/**
	 * Area list cached at start; its first entry becomes the default area.
	 */
	private List<ConfigItem> areaItems;

	/**
	 * The layout must be added before initContentViews looks up views, and loadIntentData must
	 * follow because it writes into those views. autoRefresh then triggers onRefresh through the
	 * listener set in initContentViews. The map button stays disabled until a response with state
	 * "1000" enables it.
	 */
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tuangou_alllist_layout);

		setTitle2(getString(R.string.tuangou_all_title));
		hideRightIcon();
		initContentViews();

		loadIntentData();
		page = 1;
		listView.autoRefresh();

		setRightMapClickable(false);
	}

	/**
	 * Without extras the whole method is skipped, so every filter stays null or 0 and the first
	 * request goes out without a category or area.
	 */
	private void loadIntentData() {
		Intent intent = this.getIntent();
		if (intent.getExtras() != null) {
			if (intent.getExtras() != null) {
				condition = intent.getIntExtra("mCondition", 0);
			}

			configType = (ConfigItem) this.getIntent().getSerializableExtra(
					"ConfigType");
			// The people-count bar is shown only when the category, or its parent, has id
			// "100100".
			if (configType != null && ("100100".equals(configType.getId()) || "100100".equals(configType.getPid()))) {
				peopleLayout.setVisibility(View.VISIBLE);
			} else {
				peopleLayout.setVisibility(View.GONE);
			}

			areaItems = CategoryUtils.getAreas();
			// Throws if CategoryUtils.getAreas() returns an empty list.
			configAreaType = areaItems.get(0);
			// With condition 1 the category label keeps its layout text and a fixed title is used
			// instead of the category name.
			if (configType != null && condition != 1) {
				String configTypeName = configType.getName();
				categoryText.setText(configTypeName);

				// Each branch matches the category itself or its parent id, sets the bar icon, and
				// replaces a name starting with "全部" by a group label; an id matching no branch
				// keeps the raw name and the layout's icon.
				if ("100100".equals(configType.getPid())
						|| "100100".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_food);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("餐饮");
					}

				} else if ("100200".equals(configType.getPid())
						|| "100200".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_entertainment);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("休闲娱乐");
					}

				} else if ("100300".equals(configType.getPid())
						|| "100300".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_education);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("教育管理");
					}

				} else if ("100400".equals(configType.getPid())
						|| "100400".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_beauty);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("丽人");
					}

				} else if ("100500".equals(configType.getPid())
						|| "100500".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_sport);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("运动健身");
					}

				} else if ("100600".equals(configType.getPid())
						|| "100600".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_lifeservice);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("生活服务");
					}

				} else if ("100700".equals(configType.getPid())
						|| "100700".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_hotel);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("酒店");
					}

				} else if ("100800".equals(configType.getPid())
						|| "100800".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_huodongdan);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("活动");
					}

				} else if ("100900".equals(configType.getPid())
						|| "100900".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_film);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("电影");
					}

				} else if ("101000".equals(configType.getPid())
						|| "101000".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_guodanian);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("延安过大年");
					}

				} else if ("101100".equals(configType.getPid())
						|| "101100".equals(configType.getId())) {
					categoryIcon
							.setImageResource(R.drawable.ic_nearby_filter_category_default);

					if (configTypeName.startsWith("全部")) {
						categoryText.setText("代金券");
					}

				}

				// The title uses the raw name even when the bar label was replaced.
				setTitle2(configType.getName());
			} else if (condition == 1) {
				setTitleRes(R.string.tuangou_header_item_xindan);
			}

			// sortItem becomes the entry at sortIndex, and the loop then copies the entry named
			// "最新上单" into the label and condition. With the list from getSortItems that entry has
			// id "7", so condition ends as 7 whatever "mCondition" held; a null or empty id also
			// gives 7.
			List<ConfigItem> sortItems = getSortItems(this);
			if (sortItems != null && sortItems.size() > sortIndex) {
				ConfigItem defaultItem = sortItems.get(sortIndex);

				sortItem = defaultItem;

				for (ConfigItem item : sortItems) {
					if (item.getName().equals("最新上单")) {
						sortText.setText(item.getName());
						if (item.getId() == null || item.getId().equals("")) {
							condition = 7;
						} else {
							// A non-numeric id would throw NumberFormatException here.
							condition = Integer.parseInt(item.getId());
						}
					}
				}
			}

			// With peopleIndex 0 the default is the entry with id "0", and its id becomes
			// peopleCountId.
			List<ConfigItem> peopleCountItems = getPeopleCountItems(this);
			if (peopleCountItems != null && peopleCountItems.size() > peopleIndex) {
				ConfigItem defaultItem = peopleCountItems.get(peopleIndex);

				peopleCountItem = defaultItem;
				peopleText.setText(peopleCountItem.getName());
				peopleCountId = peopleCountItem.getId();
			}

		}
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	/**
	 * Opens the map screen with the current category, area and the entries already loaded into the
	 * adapter.
	 */
	@Override
	protected void onRelease() {
		// 地图
		Intent intent = new Intent(TYTuangouAllListActivity.this,
				TYLocationMapActivity.class);
		intent.putExtra("isTeamApply", true);
		intent.putExtra("ConfigType", configType);
		intent.putExtra("ConfigAreaType", configAreaType);
		intent.putExtra("TeamList", teamAdapter.getItems());

		startActivity(intent);
	}

	/**
	 * Wires the list, the four filter buttons with their arrows and labels, and the popup. The
	 * popup view and both popup adapters are created once here and reused by each showDropdown
	 * call.
	 */
	private void initContentViews() {
		emptyText = (TextView) this.findViewById(R.id.tuangou_all_empty_txt);
		emptyText.setVisibility(View.GONE);

		listView = (XListView) findViewById(R.id.tuangou_all_listview);
		teamAdapter = new TuangouAllListAdapter(this);
		listView.setAdapter(teamAdapter);
		listView.setRefreshTextColor(Color.parseColor(getString(com.quademex.R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		categoryLayout = (RelativeLayout) this.findViewById(R.id.alllist_top1);
		areaLayout = (RelativeLayout) this.findViewById(R.id.alllist_top2);
		sortLayout = (RelativeLayout) this.findViewById(R.id.alllist_top3);
		peopleLayout = (RelativeLayout) this.findViewById(R.id.alllist_top4);
		categoryLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		categoryText = (TextView) this.findViewById(R.id.top_type1);
		areaText = (TextView) this.findViewById(R.id.top_type2);
		sortText = (TextView) this.findViewById(R.id.top_type3);
		peopleText = (TextView) this.findViewById(R.id.top_type4);
		directionArrow1 = (ImageView) this.findViewById(R.id.tuangou_direction1);
		directionArrow2 = (ImageView) this.findViewById(R.id.tuangou_direction2);
		directionArrow3 = (ImageView) this.findViewById(R.id.tuangou_direction3);
		directionArrow4 = (ImageView) this.findViewById(R.id.tuangou_direction4);
		categoryIcon = (ImageView) this.findViewById(R.id.img1);
		detailIcon = (ImageView) this.findViewById(R.id.img2);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.ui_pop_type_layout, null);
		popupLayout = (LinearLayout) popupView.findViewById(R.id.pop_type_ll);
		// Taps on the popup background reach onClick as R.id.pop_type_ll and close the popup.
		popupLayout.setOnClickListener(this);
		popupTypeList = (ListView) popupView.findViewById(R.id.pop_type_list);
		popupDetailList = (ListView) popupView.findViewById(R.id.pop_type_item_list);

		popTypeAdapter = new PopTypeAdapter(this);
		popTypeDetailAdapter = new PopTypeDetailAdapter(this);
		popupTypeList.setAdapter(popTypeAdapter);
		popupDetailList.setAdapter(popTypeDetailAdapter);
		// The parent list keeps a single highlighted row.
		popupTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Starting again from page 1; load-more is switched off until showTeamList sees a full page.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		listView.setPullLoadEnable(false);
		listView.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);

		requestTeamList(1, configType, configAreaType, page, condition);
	}

	/**
	 * Uses page as left by the handler, which increments it after each page with state "1000".
	 */
	@Override
	public void onLoadMore() {
		requestTeamList(2, configType, configAreaType, page, condition);
	}

	/**
	 * 请求数据
	 *
	 * @param direction
	 * @param configType
	 * @param areaType
	 * @param pageIndex
	 * @param condition
	 */
	private void requestTeamList(int direction, ConfigItem configType,
								 ConfigItem areaType, int pageIndex, int condition) {

		// Cancelling the previous request keeps a late response from an older filter or page from
		// reaching showTeamList.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}
		// Needs a location fix; latitude and longitude are read from the result without a null
		// check.
		LocationData locData = AppSession.getLocationData();

		httpClient = new AsyncHttpClient();
		// Page, condition and peopleCountId are sent together with the category, area and position
		// built by RequestParamsHelper.
		httpClient.get(
				"http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
				RequestParamsHelper.getAllTeamApplyDataParams(configType,
						areaType, locData.latitude, locData.longitude,
						pageIndex, condition, peopleCountId),
				new TeamApplyHandler(configType, areaType));

		emptyText.setVisibility(View.GONE);
	}

	/**
	 * Stops the list's refresh and load-more indicators, then passes whatever data could be parsed
	 * to showTeamList with the current page.
	 */
	protected class TeamApplyHandler extends AsyncHttpResponseHandler {
		public TeamApplyHandler(ConfigItem configType, ConfigItem areaType) {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			listView.stopRefresh();
			listView.stopLoadMore();

			Logger.debug("TEST", "ALL teamapply: " + content);

			// A null, blank or invalid body is treated as an empty result for the current page.
			if (content != null && AppUtils.isValidResponse(content)
					&& !"".equals(content.trim())) {
				try {
					JSONObject json = new JSONObject(content);
					TeamApplyResponse response = JsonUtils.fromJson(
							json.toString(), TeamApplyResponse.class);
					// Only state "1000" advances the page and enables the map. Example: the first
					// success shows the data as page 1 and sets page to 2, so the next load-more
					// asks for page 2; other states show their data without advancing.
					if ("1000".equals(response.getState())) {
						setRightMapClickable(true);
						showTeamList(response.getData(), page);
						page++;
					} else {
						showTeamList(response.getData(), page);
					}

				} catch (JSONException e) {
					// A body that is not valid JSON is treated as an empty result.
					showTeamList(null, page);
				}

			} else {
				showTeamList(null, page);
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

			// The network error toast appears only on the first page; later pages fail silently.
			if (page == 1) {
				Toast.makeText(
						TYTuangouAllListActivity.this,
						getString(R.string.network_error),
						Toast.LENGTH_LONG).show();
			}
			Logger.debug("TEST", "ALL teamapply onFailure: " + content);
			// On page 1 this shows the empty text; on later pages the list stays visible with its
			// items.
			showTeamList(null, page);
		}

	}

	@Override
	public void onClick(View view) {
		// Category and area open a two-level popup, with parents plus a detail list and index 0 or
		// 1; sort and people count open a flat list.
		ArrayList<ConfigItem> configItems = null;

		switch (view.getId()) {

			case R.id.alllist_top1:
				configItems = (ArrayList<ConfigItem>) CategoryUtils
						.getCategories();
				showDropdown(configItems, this.categoryLayout, categoryIndex,
						directionArrow1, categoryItemListener,
						categoryDetailListener, 0, configType);
				break;

			case R.id.alllist_top2:
				configItems = (ArrayList<ConfigItem>) CategoryUtils.getAreas();
				showDropdown(configItems, areaLayout, areaIndex,
						directionArrow2, areaItemListener, areaDetailListener,
						1, configAreaType);
				break;

			case R.id.alllist_top3:
				configItems = getSortItems(this);
				showDropdown(configItems, sortLayout, sortIndex,
						directionArrow3, sortItemListener, sortItem);
				break;

			case R.id.pop_type_ll:
				this.dismissPopup();
				break;

			case R.id.alllist_top4:
				configItems = getPeopleCountItems(this);
				showDropdown(configItems, peopleLayout, peopleIndex,
						directionArrow4, peopleItemListener, peopleCountItem);
				break;

			default:
				break;

		}
	}

	/**
	 * 获取数据
	 */
	public static ArrayList<ConfigItem> getAreaItems(Context context) {
		// Parsed through SortItem into nine ConfigItems with ids "0" to "8"; "default":"Y" becomes
		// the default flag, set only on the first entry.
		String json = "[{\"id\":\"0\",\"name\":\"全程\",\"default\":\"Y\"},{\"id\":\"1\",\"name\":\"百米大道\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"新城\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"中心街\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"财校火车站\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"枣园\",\"default\":\"N\"},{\"id\":\"6\",\"name\":\"志丹县\",\"default\":\"N\"},{\"id\":\"7\",\"name\":\"安塞县\",\"default\":\"N\"},{\"id\":\"8\",\"name\":\"延长县\",\"default\":\"N\"}]";

		List<SortItem> items = JsonUtils.fromJson(json,
				new CategoryTypeToken().getType());
		ArrayList<ConfigItem> models = new ArrayList<ConfigItem>();
		ConfigItem model = null;
		for (SortItem item : items) {
			model = new ConfigItem();
			model.setId(item.getId());
			model.setName(item.getName());
			model.setDefaultFlag("Y".equals(item.getSdefault()));

			models.add(model);
		}

		return models;
	}


	/**
	 * 获取数据
	 */
	public static ArrayList<ConfigItem> getSortItems(Context context) {
		// Seven entries; each id is the condition value sent with the request, as loadIntentData
		// parses it with Integer.parseInt.
		String json = "[{\"id\":\"7\",\"name\":\"最新上单\",\"default\":\"Y\"},{\"id\":\"6\",\"name\":\"评分最高\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"销量最好\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"价格最低\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"价格最高\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"离我最近\",\"default\":\"N\"},{\"id\":\"8\",\"name\":\"智能排序\",\"default\":\"N\"}]";

		List<SortItem> items = JsonUtils.fromJson(json,
				new SortTypeToken().getType());
		ArrayList<ConfigItem> models = new ArrayList<ConfigItem>();
		ConfigItem model = null;
		for (SortItem item : items) {
			model = new ConfigItem();
			model.setId(item.getId());
			model.setName(item.getName());
			model.setDefaultFlag("Y".equals(item.getSdefault()));

			models.add(model);
		}

		return models;
	}


	/**
	 * 获取数据
	 */
	public static ArrayList<ConfigItem> getPeopleCountItems(Context context) {
		// Eight entries with ids "0" to "7"; the id of the chosen one is sent as peopleCountId.
		String json = "[{\"id\":\"0\",\"name\":\"全部\",\"default\":\"Y\"},{\"id\":\"1\",\"name\":\"单人餐\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"2-3人餐\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"4人餐\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"5-7人餐\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"8-10人餐\",\"default\":\"N\"},{\"id\":\"6\",\"name\":\"10人以上\",\"default\":\"N\"},{\"id\":\"7\",\"name\":\"其他\",\"default\":\"N\"}]";

		List<SortItem> items = JsonUtils.fromJson(json,
				new PeopleTypeToken().getType());
		ArrayList<ConfigItem> models = new ArrayList<ConfigItem>();
		ConfigItem model = null;
		for (SortItem item : items) {
			model = new ConfigItem();
			model.setId(item.getId());
			model.setName(item.getName());
			model.setDefaultFlag("Y".equals(item.getSdefault()));

			models.add(model);
		}

		return models;
	}


	//人数选择监听
	private OnItemClickListener peopleItemListener = new PeopleItemListener(this);
	//排序选中监听
	private OnItemClickListener sortItemListener = new SortItemListener(this);

	//类别选中监听
	private OnItemClickListener categoryItemListener = new CategoryItemListener(this);

	//类别详细监听
	private OnItemClickListener categoryDetailListener = new CategoryDetailListener(this);

	//地区选中监听
	private OnItemClickListener areaItemListener = new AreaItemListener(this);

	//地区详细监听
	private OnItemClickListener areaDetailListener = new AreaDetailListener(this);

	/**
	 * 显示下拉列表
	 *
	 * @param items
	 * @param relativeLayout
	 * @param select
	 * @param pendingItem 当前选中的条目
	 */
	private void showDropdown(ArrayList<ConfigItem> items,
							  final RelativeLayout relativeLayout, int select, ImageView directionArrow,
							  final OnItemClickListener listener, final OnItemClickListener detailListener, int index, ConfigItem pendingItem) {
		// A second tap on a button whose popup is open only closes it, because dismissPopup
		// returns true.
		if (items == null) {
			return;
		}
		if (dismissPopup()) {
			return;
		}

		//选择项为子类时，高亮显示父项
		int secondPosition = -1;
		// secondPosition counts only top-level items (pid null), so it is an index among parents.
		// Example: items A, A1 (child of A), B with A1 pending; A at 0 matches A1's pid, so row 0
		// is highlighted.
		for (ConfigItem item : items) {

			if (item.getPid() == null) {
				secondPosition++;
				// pendingItem is dereferenced here, so a dropdown needs a current selection.
				if (item.getId().equals(pendingItem.getPid()) || item.getId().equals(pendingItem.getId())) {
					//改变父项状态
					popTypeAdapter.setSelectedPosition(secondPosition);
				}
			}
		}

		directionArrow
				.setImageResource(R.drawable.ic_nearby_map_top_category_uparrow);
		popupLayout.setGravity(Gravity.LEFT);

		// A detail listener selects two-level filling of the adapter; otherwise every item is
		// listed as is.
		if (detailListener != null) {
			popTypeAdapter.replaceTopLevelItems(items, index);
		} else {
			popTypeAdapter.replaceFlatItems(items);
		}


		popTypeAdapter.setShowIcons(true);

		// A new PopupWindow is made around the same popupView on each opening.
		popupWindow = AppUtils.createPopupWindow(this,
				popupView, R.style.popwindow_anim_style, false, true);
		popupWindow.showAsDropDown(relativeLayout);
		popupTypeList
				.setOnItemClickListener(new PopTypeClickListener(this, listener));

		if (detailListener != null) {

			popupDetailList.setOnItemClickListener(detailListener);

			//显示对应详情
			ConfigItem firstItem = (ConfigItem) popTypeAdapter.getItem(select);
			ConfigItem secondItem = null;
			List<ConfigItem> secondItems = popTypeAdapter.getAllItems();
			for (ConfigItem item : secondItems) {
				if (firstItem.getId().equals(item.getPid())) {
					//二级类别
					secondItem = item;
					break;
				}
			}

			if(secondItem != null){

				popupDetailList.setVisibility(View.VISIBLE);
				popTypeDetailAdapter.replaceChildItems(items, secondItem);
			} else {
				popupDetailList.setVisibility(View.INVISIBLE);
			}

		} else {
			popupDetailList.setVisibility(View.INVISIBLE);
		}
	}

	private void showDropdown(ArrayList<ConfigItem> items,
							  final RelativeLayout relativeLayout, int select, ImageView directionArrow,
							  final OnItemClickListener listener, ConfigItem pendingItem) {

		// Flat form: no detail listener and a fixed index of 1.
		showDropdown(items, relativeLayout, select, directionArrow, listener, null, 1, pendingItem);
	}

	/**
	 * Returns whether a popup was open and closed, which showDropdown uses to toggle. It resets
	 * the first three arrows to point down.
	 */
	final boolean dismissPopup() {
		boolean dismissed = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			dismissed = true;

		}
		directionArrow1
				.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		directionArrow2
				.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		directionArrow3
				.setImageResource(R.drawable.ic_nearby_filter_downarrow);

		return dismissed;
	}

	/**
	 * 团购列表
	 *
	 * @param list
	 * @param page
	 */
	private void showTeamList(ArrayList<TeamApplyItem> list, int page) {
		// Both views are hidden first, then exactly the right one is shown. Page 1 with no items
		// shows the empty text and clears the adapter; page 1 with items shows the list; later
		// pages always keep the list visible.
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);

		if (page == 1) {
			if (list == null || list.isEmpty()) {
				emptyText.setVisibility(View.VISIBLE);
				teamAdapter.setItems(new ArrayList<TeamApplyItem>());
			} else {
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		// Page 1 replaces the adapter's items and later pages append. An empty batch leaves
		// load-more as it was, which after onRefresh means off.
		if (list != null && !list.isEmpty()) {
			if (page == 1) {
				teamAdapter.setItems(list);
			} else {
				teamAdapter.appendItems(list);
			}

			// data overflow . We need to open the "Load more" item.
			if (list.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}

	@Override
	public void onViewClick(View view) {
		dismissPopup();
	}

}
