/*
 * Shows a pull-to-refresh list of TeamApplyItem rows, filtered by category, area, sort order and
 * party size. applyIntentFilter reads the starting category and condition from the intent and
 * labels the four filter bars. Each bar opens one shared popup built by showFilterPopup, whose
 * item clicks go to separate listener classes that hold this activity. requestTeamApply sends the
 * current filters and the device location, and TeamApplyResponseHandler hands the reply to
 * updateList, which replaces or appends rows. pageIndex is shared by onRefresh, onLoadMore and the
 * handler: a refresh resets it to 1, and each reply with state "1000" advances it by one.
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
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.adapter.TuanGouTourismAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.component.XListView.XListViewListener;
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

public class TYSelectorActivity extends TYBaseActivity implements
		OnClickListener, XListViewListener {

	private RelativeLayout top1Layout;
	private RelativeLayout top2Layout;
	private RelativeLayout top3Layout;
	RelativeLayout top4Layout;

	TextView top1Text;
	TextView top2Text;
	TextView top3Text;
	TextView top4Text;

	private ImageView directionArrow1;
	private ImageView directionArrow2;
	private ImageView directionArrow3;
	private ImageView directionArrow4;

	ImageView iconImage1;
	ImageView iconImage2;

	XListView listView;
	private TextView emptyText;
	private TuanGouTourismAdapter tourismAdapter;

	private View popupView;
	private PopupWindow popupWindow;
	private ListView popupTypeList;
	ListView popupTypeItemList;
	private LinearLayout popupLayout;

	PopTypeAdapter popTypeAdapter;
	PopTypeDetailAdapter popTypeDetailAdapter;

	/**
	 * These indices give the selected entry in each filter's list; they start at 0 and are read by
	 * applyIntentFilter and showFilterPopup.
	 */
	int typeIndex;
	int areaIndex;
	int sortIndex;
	int numberIndex;
	private int unusedIndex;
	ConfigItem configType;
	ConfigItem areaConfigType;
	ConfigItem sortConfigType;
	ConfigItem numberConfigType;
	private List<ConfigItem> configList;
	/**
	 * condition is sent with every request; applyIntentFilter starts it from the "mCondition"
	 * extra and then may replace it with a sort entry's id.
	 */
	int condition;
	String numberId;

	private Dialog loadingDialog;
	private AsyncHttpClient httpClient;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tuangou_alllist_layout);
		setTitle2(getString(R.string.tuangou_header_item_selector));
		hideRightIcon();
		// The views must be looked up before applyIntentFilter, because that method writes to the
		// filter bar texts, icons and the fourth bar's visibility.
		initContentViews();
		applyIntentFilter();
		pageIndex = 1;
		listView.startRefresh();
		// The map button stays disabled until a reply with state "1000" arrives.
		setRightMapClickable(false);
	}

	private void applyIntentFilter() {
		final Intent intent = getIntent();
		// Without extras the method stops here, so configList, areaConfigType, sortConfigType and
		// numberId all stay null.
		if (intent.getExtras() == null) {
			return;
		}
		if (intent.getExtras() != null) {
			condition = getIntent().getIntExtra("mCondition", 0);
			configType = (ConfigItem) getIntent().getSerializableExtra(
					"ConfigType");
		}

		// The fourth filter bar, for party size, is shown only when the category or its parent has
		// id "100100".
		if (configType != null && ("100100".equals(configType.getId())
				|| "100100".equals(configType.getPid()))) {
			top4Layout.setVisibility(View.VISIBLE);
		} else {
			top4Layout.setVisibility(View.GONE);
		}
		configList = (ArrayList) CategoryUtils.getAreaCategories();
		// The area filter starts on the first area category.
		areaConfigType = configList.get(0);
		// When there is no category, or condition is 1, the bar keeps its layout label; condition
		// 1 also sets a fixed title.
		if (configType == null || condition == 1) {
			if (condition == 1) {
				setTitleRes(R.string.tuangou_header_item_xindan);
			}
		} else {
			String cateName = configType.getName();
			top1Text.setText(cateName);
			// Each branch matches the category by its own id or its parent's id and picks that
			// category's icon. When the name starts with the "all" prefix used in the code, the
			// label is replaced by the category family's name.
			if ("100100".equals(configType.getPid())
					|| "100100".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_food);
				if (cateName.startsWith("全部")) {
					top1Text.setText("餐饮");
				}
			} else if ("100200".equals(configType.getPid())
					|| "100200".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_entertainment);
				if (cateName.startsWith("全部")) {
					top1Text.setText("休闲娱乐");
				}
			} else if ("100300".equals(configType.getPid())
					|| "100300".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_education);
				if (cateName.startsWith("全部")) {
					top1Text.setText("教育管理");
				}
			} else if ("100400".equals(configType.getPid())
					|| "100400".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_beauty);
				if (cateName.startsWith("全部")) {
					top1Text.setText("丽人");
				}
			} else if ("100500".equals(configType.getPid())
					|| "100500".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_sport);
				if (cateName.startsWith("全部")) {
					top1Text.setText("运动健身");
				}
			} else if ("100600".equals(configType.getPid())
					|| "100600".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_lifeservice);
				if (cateName.startsWith("全部")) {
					top1Text.setText("生活服务");
				}
			} else if ("100700".equals(configType.getPid())
					|| "100700".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_hotel);
				if (cateName.startsWith("全部")) {
					top1Text.setText("酒店");
				}
			} else if ("100800".equals(configType.getPid())
					|| "100800".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_huodongdan);
				if (cateName.startsWith("全部")) {
					top1Text.setText("活动");
				}
			} else if ("100900".equals(configType.getPid())
					|| "100900".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_film);
				if (cateName.startsWith("全部")) {
					top1Text.setText("电影");
				}
			} else if ("101000".equals(configType.getPid())
					|| "101000".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_guodanian);
				if (cateName.startsWith("全部")) {
					top1Text.setText("延安过大年");
				}
			} else if ("101100".equals(configType.getPid())
					|| "101100".equals(configType.getId())) {
				iconImage1.setImageResource(R.drawable.ic_nearby_filter_category_default);
				if (cateName.startsWith("全部")) {
					top1Text.setText("代金券");
				}
			}
			setTitle2(configType.getName());
		}

		List<ConfigItem> configSortList = loadSortConfigs(this);
		// sortIndex is 0 at this point, so the first sort entry becomes the current sort.
		if (configSortList != null && configSortList.size() > sortIndex) {
			sortConfigType = configSortList.get(sortIndex);
			{
				// The entry whose name matches the literal sets the sort bar label and condition;
				// in the fixed sort list its id is "7", so condition becomes 7. This replaces any
				// value read from "mCondition", but only after the title check above.
				for (ConfigItem item : configSortList) {
					if (item.getName().equals("最新上单")) {
						top3Text.setText(item.getName());
						if (item.getId() == null || item.getId().equals("")) {
							condition = 7;
						} else {
							condition = Integer.parseInt(item.getId());
						}
					}
				}

			}

		}

		List<ConfigItem> configNumberList = loadNumberConfigs(this);
		// numberIndex is 0 here, so the party-size filter starts on the entry with id "0" and
		// numberId becomes "0".
		if (configNumberList != null && configNumberList.size() > numberIndex) {
			numberConfigType = configNumberList.get(numberIndex);
			top4Text.setText(numberConfigType.getName());
			{
				// numberId is sent by requestTeamApply as the diner count.
				numberId = numberConfigType.getId();
			}
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	protected void onRelease() {
		Intent i = new Intent(this, TYLocationMapActivity.class);
		i.putExtra("isTeamApply", true);
		i.putExtra("ConfigType", configType);
		i.putExtra("ConfigAreaType", areaConfigType);
		// The map screen gets the rows currently in the list adapter, together with the category
		// and area filters.
		i.putExtra("TeamList", tourismAdapter.getItems());
		startActivity(i);
	}

	private void initContentViews() {
		emptyText = (TextView) findViewById(R.id.tuangou_all_empty_txt);
		emptyText.setVisibility(View.GONE);
		listView = (XListView) findViewById(R.id.tuangou_all_listview);
		tourismAdapter = new TuanGouTourismAdapter(this);
		listView.setAdapter(tourismAdapter);
		listView.setHeaderColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		top1Layout = (RelativeLayout) findViewById(R.id.alllist_top1);
		top2Layout = (RelativeLayout) findViewById(R.id.alllist_top2);
		top3Layout = (RelativeLayout) findViewById(R.id.alllist_top3);
		top4Layout = (RelativeLayout) findViewById(R.id.alllist_top4);
		top1Layout.setOnClickListener(this);
		top2Layout.setOnClickListener(this);
		top3Layout.setOnClickListener(this);
		top4Layout.setOnClickListener(this);

		top1Text = (TextView) findViewById(R.id.top_type1);
		top2Text = (TextView) findViewById(R.id.top_type2);
		top3Text = (TextView) findViewById(R.id.top_type3);
		top4Text = (TextView) findViewById(R.id.top_type4);
		directionArrow1 = (ImageView) findViewById(R.id.tuangou_direction1);
		directionArrow2 = (ImageView) findViewById(R.id.tuangou_direction2);
		directionArrow3 = (ImageView) findViewById(R.id.tuangou_direction3);
		directionArrow4 = (ImageView) findViewById(R.id.tuangou_direction4);
		iconImage1 = (ImageView) findViewById(R.id.img1);
		iconImage2 = (ImageView) findViewById(R.id.img2);

		// The popup view is inflated once and reused by every filter bar; only its adapters and
		// listeners change on each open.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.ui_pop_type_layout, null);
		popupLayout = (LinearLayout) popupView.findViewById(R.id.pop_type_ll);
		popupLayout.setOnClickListener(this);
		popupTypeList = (ListView) popupView.findViewById(R.id.pop_type_list);
		popupTypeItemList = (ListView) popupView
				.findViewById(R.id.pop_type_item_list);

		popTypeAdapter = new PopTypeAdapter(this);
		popTypeDetailAdapter = new PopTypeDetailAdapter(this);
		popupTypeList.setAdapter(popTypeAdapter);

		popupTypeItemList.setAdapter(popTypeDetailAdapter);
		popupTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Each listener is created with this activity so it can update the filter fields;
	 * showFilterPopup attaches them to the popup's two lists.
	 */
	private AdapterView.OnItemClickListener numberFilterListener = new SelectorTypeClickListener(
			this);
	private AdapterView.OnItemClickListener sortFilterListener = new SelectorSortClickListener(
			this);
	private OnItemClickListener typeFilterListener = new SelectorCategoryClickListener(
			this);
	private OnItemClickListener typeDetailListener = new SelectorRegionClickListener(
			this);
	private OnItemClickListener areaFilterListener = new SelectorSubCategoryClickListener(
			this);
	private OnItemClickListener areaDetailListener = new SelectorSubRegionClickListener(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alllist_top1:
			// The first bar opens the region list as a two-level popup with detail mode 0, marked
			// using the current category.
			showFilterPopup((ArrayList) CategoryUtils.getRegions(), top1Layout,
					typeIndex, directionArrow1, typeFilterListener,
					typeDetailListener, 0, configType);
			break;
		case R.id.alllist_top2:
			// The second bar opens the area categories as a two-level popup with detail mode 1,
			// marked using the current area.
			showFilterPopup((ArrayList) CategoryUtils.getAreaCategories(),
					top2Layout, areaIndex, directionArrow2, areaFilterListener,
					areaDetailListener, 1, areaConfigType);
			break;
		case R.id.alllist_top3:
			// The sort and party-size bars use the one-level overload, so they show a flat list
			// with no detail column.
			showFilterPopup(loadSortConfigs(this), top3Layout, sortIndex,
					directionArrow3, sortFilterListener, sortConfigType);
			break;
		case R.id.alllist_top4:
			showFilterPopup(loadNumberConfigs(this), top4Layout, numberIndex,
					directionArrow4, numberFilterListener, numberConfigType);
			break;
		case R.id.pop_type_ll:
			hidePopup();
			break;
		default:
			break;
		}
	}

	int pageIndex = 1;

	@Override
	public void onRefresh() {
		// Loading more is turned off while a refresh runs; updateList turns it back on when a full
		// page comes back.
		listView.setPullLoadEnable(false);
		listView.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		// Tag 1 replaces the list, from page 1.
		pageIndex = 1;
		requestTeamApply(1, configType, areaConfigType, pageIndex, condition);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page pageIndex now points to, which the handler advanced after the last
		// successful reply; tag 2 makes updateList append the rows.
		requestTeamApply(2, configType, areaConfigType, pageIndex, condition);
	}

	/**
	 * Opens the filter popup under the tapped bar. When listener2 is given, the left list shows
	 * top-level items and the right list shows the children of the item at index. Without it, the
	 * items appear as one flat list and the right list is hidden.
	 */
	private void showFilterPopup(ArrayList<ConfigItem> types,
			RelativeLayout top, int index, ImageView dArrow,
			AdapterView.OnItemClickListener listener,
			AdapterView.OnItemClickListener listener2, int typedDetail,
			ConfigItem cfgType) {
		if (types == null) {
			return;
		}
		// a click while the popup is open only closes it
		if (hidePopup()) {
			return;
		}
		int i = -1;
		// Only items with no parent are counted, so i is a position among top-level items. The one
		// matching cfgType's id or parent id is marked selected. For example, if cfgType's parent
		// is the third top-level item, position 2 is marked.
		for (ConfigItem type : types) {
			if (type.getPid() == null) {
				i++;
				if (cfgType != null && (type.getId().equals(cfgType.getPid())
						|| type.getId().equals(cfgType.getId()))) {
					popTypeAdapter.setSelectedPosition(i);
				}
			}
		}

		dArrow.setImageResource(R.drawable.ic_nearby_map_top_category_uparrow);
		popupLayout.setGravity(Gravity.LEFT);

		if (listener2 != null) {
			popTypeAdapter.replaceTopLevelItems(types, typedDetail);
		} else {
			popTypeAdapter.replaceFlatItems(types);
		}
		popTypeAdapter.setShowIcons(true);
		popupWindow = AppUtils.createPopupWindow(this, popupView,
				R.style.popwindow_anim_style, false, true);
		popupWindow.showAsDropDown(top);
		popupTypeList.setOnItemClickListener(new SelectorItemClickWrapper(this,
				listener));
		if (listener2 != null) {
			popupTypeItemList.setOnItemClickListener(listener2);
			// index is looked up in the adapter after its items were replaced above, so it counts
			// positions in the list just loaded.
			ConfigItem selectItem = (ConfigItem) this.popTypeAdapter.getItem(index);
			ConfigItem detailItem = null;
			// The detail column is shown only if some item has the selected item as its parent.
			// The first such child is passed along with the full list, so the detail adapter can
			// fill in the child items.
			for (ConfigItem e : this.popTypeAdapter.getAllItems()) {
				if (selectItem.getId().equals(e.getPid())) {
					detailItem = e;
					break;
				}
			}

			if (detailItem != null) {
				popupTypeItemList.setVisibility(View.VISIBLE);
				this.popTypeDetailAdapter.replaceChildItems(types, detailItem);
			} else {
				popupTypeItemList.setVisibility(View.INVISIBLE);
			}
		} else {
			popupTypeItemList.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same as the full version with no detail listener; the mode value 1 goes unused because the
	 * flat branch does not take it.
	 */
	private void showFilterPopup(ArrayList<ConfigItem> types,
			RelativeLayout top, int index, ImageView dArrow,
			AdapterView.OnItemClickListener listener, ConfigItem cfgType) {
		showFilterPopup(types, top, index, dArrow, listener, null, 1, cfgType);
	}

	/**
	 * A tag of 1 replaces the adapter rows, and an empty or null result then shows the empty text.
	 * Any other tag appends rows and keeps the list visible even when nothing came back.
	 */
	private void updateList(ArrayList<TeamApplyItem> items, int tag) {
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		if (tag == 1) {
			if (items == null || items.isEmpty()) {
				emptyText.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
		}

		if (items == null || items.isEmpty()) {
			return;
		} else {
			if (tag == 1) {
				tourismAdapter.setItems(items);
			} else {
				tourismAdapter.addItems(items);
			}
			// A page with fewer than 10 rows is taken as the last one. For example, 7 rows turn
			// loading off, while 10 rows leave it on.
			if (items.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * Returns true only when an open popup was dismissed, which is what lets showFilterPopup treat
	 * a second tap as "close". The first three arrows are reset either way.
	 */
	final boolean hidePopup() {
		boolean value = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			value = true;
		}
		directionArrow1.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		directionArrow2.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		directionArrow3.setImageResource(R.drawable.ic_nearby_filter_downarrow);
		return value;
	}

	protected class TeamApplyResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			listView.stopRefresh();
			listView.stopLoadMore();
			Logger.log("TEST", "ALL teamapply: " + content);
			// An empty or blank body, or one that fails as JSON, goes to updateList with null; on
			// the first page this shows the empty text.
			if (content != null && AppUtils.isValidString(content)
					&& !"".equals(content.trim())) {
				try {
					JSONObject jObj = new JSONObject(content);
					TeamApplyResponse response = JsonUtils.fromJson(
							jObj.toString(), TeamApplyResponse.class);
					// Only state "1000" advances the page. The value before the increment is used
					// as the tag, so the first page (1) replaces the rows and later pages (2, 3,
					// ...) append. Other states reuse the current page and leave it unchanged.
					if ("1000".equals(response.getState())) {
						setRightMapClickable(true);
						updateList(response.getData(), pageIndex++);
					} else {
						updateList(response.getData(), pageIndex);
					}
				} catch (JSONException e) {
					updateList(null, pageIndex);
				}
			} else {
				updateList(null, pageIndex);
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
			// The network error toast appears only for a failed first-page load; failed load-more
			// requests just stop the footer.
			if (pageIndex == 1) {
				Toast.makeText(TYSelectorActivity.this,
						getString(R.string.network_error), Toast.LENGTH_LONG)
						.show();
			}
			Logger.log("TEST", "ALL teamapply onFailure: " + content);
			updateList(null, pageIndex);
		}
	}

	private void requestTeamApply(int tag, ConfigItem cate, ConfigItem subcate,
			final int pageIndex, int condition) {
		// The previous client is asked to cancel its requests and is dropped before a new client
		// takes its place.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}
		// The device location is read from AppSession and sent with the filters.
		LocationData locData = AppSession.getLocationData();
		double latitude = locData.latitude;
		double longitude = locData.longitude;
		httpClient = new AsyncHttpClient();
		httpClient.get("http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp",
				RequestParamsHelper.getAllSelectApplyDataParams(cate, subcate, latitude,
						longitude, pageIndex, condition, numberId),
				new TeamApplyResponseHandler());
		// The empty text is hidden while the request is in progress; updateList decides whether to
		// show it again.
		emptyText.setVisibility(View.GONE);
	}

	/**
	 * Builds the sort options from a fixed JSON array of seven entries, in the order written. It
	 * copies each entry's id and name and sets the default flag only when "default" is "Y". Each
	 * call returns a new list, so onClick gets fresh items every time.
	 */
	public static ArrayList<ConfigItem> loadSortConfigs(Context context) {
		List<SortItem> sortListItem = JsonUtils
				.fromJson(
						"[{\"id\":\"7\",\"name\":\"最新上单\",\"default\":\"Y\"},{\"id\":\"6\",\"name\":\"评分最高\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"销量最好\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"价格最低\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"价格最高\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"离我最近\",\"default\":\"N\"},{\"id\":\"8\",\"name\":\"智能排序\",\"default\":\"N\"}]",
						new TypeToken<List<SortItem>>() {
						}.getType());
		ArrayList<ConfigItem> configList = new ArrayList<ConfigItem>();
		for (SortItem sortItem : sortListItem) {
			ConfigItem item = new ConfigItem();
			item.setId(sortItem.getId());
			item.setName(sortItem.getName());
			item.setDefaultFlag(
					"Y".equals(sortItem.getSdefault()) ? true : false);
			configList.add(item);
		}
		return configList;
	}

	/**
	 * Builds the party-size options in the same way from a fixed array of eight entries with ids
	 * "0" to "7"; only the first entry is marked as the default.
	 */
	public static ArrayList<ConfigItem> loadNumberConfigs(Context context) {
		List<SortItem> sortListItem = JsonUtils
				.fromJson(
						"[{\"id\":\"0\",\"name\":\"全部\",\"default\":\"Y\"},{\"id\":\"1\",\"name\":\"单人餐\",\"default\":\"N\"},{\"id\":\"2\",\"name\":\"2-3人餐\",\"default\":\"N\"},{\"id\":\"3\",\"name\":\"4人餐\",\"default\":\"N\"},{\"id\":\"4\",\"name\":\"5-7人餐\",\"default\":\"N\"},{\"id\":\"5\",\"name\":\"8-10人餐\",\"default\":\"N\"},{\"id\":\"6\",\"name\":\"10人以上\",\"default\":\"N\"},{\"id\":\"7\",\"name\":\"其他\",\"default\":\"N\"}]",
						new TypeToken<List<SortItem>>() {
						}.getType());
		ArrayList<ConfigItem> configList = new ArrayList<ConfigItem>();
		for (SortItem sortItem : sortListItem) {
			ConfigItem item = new ConfigItem();
			item.setId(sortItem.getId());
			item.setName(sortItem.getName());
			item.setDefaultFlag(
					"Y".equals(sortItem.getSdefault()) ? true : false);
			configList.add(item);
		}
		return configList;
	}

}
