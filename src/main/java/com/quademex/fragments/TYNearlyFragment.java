/*
 * Shows a pull-to-refresh list of nearby shops, filtered by category, area or distance, and sort
 * order, each chosen from one shared drop-down popup. onCreateView sets up the views and shows the
 * cached first page when it was saved for the current tab. It then starts location updates and
 * calls startRefresh on the list. The XListView callbacks onRefresh and onLoadMore call
 * requestShopList, and ShopListResponseHandler passes each accepted response to showResult. The
 * filters, pageIndex and currentTab are shared by all of these. The host must be a
 * TYMainTabActivity, which receives the shop list and filters and has its middle tabs locked while
 * a request is running.
 */
package com.quademex.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.adapter.NearlyListAdapter;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.XListView;
import com.quademex.listener.ContentLoader;
import com.quademex.listener.LocationCallback;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.ShopPartnerListResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the filter-bar and popup clicks, shop row clicks, tab switches sent by the host through
 * ContentLoader, and pull-to-refresh and load-more callbacks from XListView.
 */
public class TYNearlyFragment extends Fragment implements OnClickListener, OnItemClickListener,
        ContentLoader, XListView.XListViewListener {

    private View rootView;

    /**
     * The tab values are sent as the request type and saved with the cache under "currentTag", so
     * a cached page is shown only for the tab it came from.
     */
    private static final int TAB_RIGHT = 0;
    private static final int TAB_LEFT = 1;
    private int currentTab = TAB_LEFT;

    /**
     * A new client is created for each request, and the previous one is told to cancel its
     * requests first.
     */
    private AsyncHttpClient httpClient;

    private TYApplication app;

    // Middle filter
    private RelativeLayout categoryLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout sortLayout;

    TextView categoryText;
    TextView areaText;
    TextView sortText;

    ImageView categoryArrow;
    ImageView areaArrow;

    private ImageView categoryDirection;
    private ImageView areaDirection;
    private ImageView sortDirection;

    private RelativeLayout headerLayout;
    TextView headerText;
    ImageView headerImage;

    private PopupWindow popupWindow;

    // Popup top type windows
    private View popupView;
    private LinearLayout popupTypeLayout;
    private ListView popupTypeList;

    ListView popupTypeDetailList;

    PopTypeAdapter popTypeAdapter;
    PopTypeDetailAdapter popTypeDetailAdapter;

    /**
     * Positions of the last pick in each popup, passed back as the highlighted row when that popup
     * opens again. Picks in a detail list reset the category or area index to 0.
     */
    int categoryIndex;
    int areaIndex;
    int sortIndex;
    String sortId = "";

    /**
     * The current category and distance items are sent with every request. They start from the
     * host's stored values and are written back to the host after each non-empty result.
     */
    ConfigItem categoryFilter;
    ConfigItem distanceFilter;

    private NearlyListAdapter nearlyAdapter;
    XListView listView;

    /**
     * The 1-based page to request next. onRefresh resets it to 1, and each accepted response
     * increments it.
     */
    int pageIndex = 1;
    int pageSize = 7;

    /**
     * Holds the response read from the cache when the view is created.
     */
    private ShopPartnerListResponse partnerResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Every host call in this class uses this cast, so any other activity type throws
        // ClassCastException.
        app = ((TYMainTabActivity) getActivity()).application;
        rootView = inflater.inflate(R.layout.ui_main_nearly_layout, null);

        ((TYMainTabActivity) getActivity()).showMiddleTabs();
        ((TYMainTabActivity) getActivity()).hideTitle();
        ((TYMainTabActivity) getActivity()).setRightIconsVisible(true);
        ((TYMainTabActivity) getActivity()).hideRightIcon();

        ((TYMainTabActivity) getActivity()).setLoader(this);

        // Restoring the filters from the host keeps the earlier choice when the view is created
        // again.
        categoryFilter = ((TYMainTabActivity) getActivity()).getConfigType();
        distanceFilter = ((TYMainTabActivity) getActivity()).getConfigAreaType();

        // initViews must run first, because loadCache may call showResult, which uses
        // nearlyAdapter and listView.
        initViews();
        loadCache();
        listView.startRefresh();

        ((TYMainTabActivity) getActivity()).setRightMapClickable(false);

        return rootView;
    }

    private void loadCache() {
        // The default of 1 equals TAB_LEFT. When nothing is saved, the tag matches the starting
        // tab, partnerResponse is null, and showResult just clears the list.
        int tag = ResponseCache.getDataInt(getActivity(), "Quademex_cache", "currentTag", 1);
        partnerResponse = (ShopPartnerListResponse) ResponseCache.getDataObject(getActivity(),
                "Quademex_cache", "ShopPartnerListResponse", null);
        // Example: if tag 0 was saved from the right tab and currentTab starts as TAB_LEFT (1),
        // the cached page is skipped.
        if (currentTab == tag) {
            showResult(partnerResponse);
        }
        // Location is started whether or not cached data was shown.
        startLocation();
    }

    private void initViews() {
        categoryLayout = (RelativeLayout) rootView.findViewById(R.id.alllist_top1);
        areaLayout = (RelativeLayout) rootView.findViewById(R.id.alllist_top2);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.alllist_top3);
        categoryLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        categoryText = (TextView) rootView.findViewById(R.id.top_type1);
        areaText = (TextView) rootView.findViewById(R.id.top_type2);
        sortText = (TextView) rootView.findViewById(R.id.top_type3);
        categoryArrow = (ImageView) rootView.findViewById(R.id.img1);
        areaArrow = (ImageView) rootView.findViewById(R.id.img2);

        // The parent name is preferred when set, so an item picked from a detail list shows its
        // parent's label.
        if (categoryFilter != null) {
            if (categoryFilter.getPidName() != null) {
                categoryText.setText(categoryFilter.getPidName());
            } else {
                categoryText.setText(categoryFilter.getName());
            }
        }

        if (distanceFilter != null) {
            if (distanceFilter.getPidName() != null ) {
                areaText.setText(distanceFilter.getPidName());
            } else {
                areaText.setText(distanceFilter.getName());
            }
        }

        categoryDirection = (ImageView) rootView.findViewById(R.id.nearly_direction1);
        areaDirection = (ImageView) rootView.findViewById(R.id.nearly_direction2);
        sortDirection = (ImageView) rootView.findViewById(R.id.nearly_direction3);

        headerLayout = (RelativeLayout) rootView.findViewById(R.id.nearly_header_include);
        headerText = (TextView) headerLayout.findViewById(R.id.nearly_header_txt);
        headerImage = (ImageView) headerLayout.findViewById(R.id.nearly_header_img);
        headerImage.setOnClickListener(this);

        // The popup content is inflated once here, and each later showPopup call reuses it in a
        // new window.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.ui_pop_type_layout, null);

        popupTypeLayout = (LinearLayout) popupView.findViewById(R.id.pop_type_ll);
        popupTypeLayout.setOnClickListener(this);

        popupTypeList = (ListView) popupView.findViewById(R.id.pop_type_list);
        popupTypeDetailList = (ListView) popupView.findViewById(R.id.pop_type_item_list);

        popTypeAdapter = new PopTypeAdapter(getActivity());
        popTypeDetailAdapter = new PopTypeDetailAdapter(getActivity());
        popupTypeList.setAdapter(popTypeAdapter);
        popupTypeDetailList.setAdapter(popTypeDetailAdapter);

        // Single choice mode lets the top-level list keep one highlighted row.
        popupTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView = (XListView) rootView.findViewById(R.id.nearly_listview);
        nearlyAdapter = new NearlyListAdapter(getActivity());
        listView.setAdapter(nearlyAdapter);
        listView.setDivider(null);
        listView.setPullRefreshEnable(true);
        // The color resource is read as a string and parsed into a color int.
        listView.setTextColor(Color.parseColor(getString(R.color.TextRed)));
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private void startLocation() {
        // Along with starting updates and registering the callback, this asks for reverse
        // geocoding of the last known location data straight away.
        app.startLocation();
        app.addAddrListener(locationCallback);
        app.reverseGeocode(app.getLastLocationData());
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationChanged(String data) {
            // Each update is logged and then handed to a new CurrentLocationListener built around
            // this fragment.
            Logger.log("@@",
                    "NearlyFragment loadLocation:"
                            + data);
            new CurrentLocationListener(TYNearlyFragment.this).onLocationChanged(data);
        }
    };

    /**
     * Returns true only if a popup was open and has now been closed. All three arrows are reset to
     * point down in every case. showPopup uses the return value to make a second tap on a filter
     * close the popup.
     */
    final boolean dismissPopup() {
        boolean result = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            result = true;
        }

        categoryDirection.setImageResource(R.drawable.ic_nearby_filter_downarrow);
        areaDirection.setImageResource(R.drawable.ic_nearby_filter_downarrow);
        sortDirection.setImageResource(R.drawable.ic_nearby_filter_downarrow);
        return result;
    }


    /**
     * When a popup is already open, the tap only closes it. A non-null listener2 means a two-level
     * list: the adapter gets the top-level items with selectedTop (0 for category, 1 for area).
     * Otherwise the items are shown flat and the detail list is hidden. A null typeList does
     * nothing.
     */
    private void showPopup(ArrayList<ConfigItem> typeList, RelativeLayout layout, int selectedIndex,
            ImageView direction, OnItemClickListener listener1, OnItemClickListener listener2,
            int selectedTop) {
        if (typeList != null) {
            if (!dismissPopup()) {
                direction.setImageResource(R.drawable.ic_nearby_map_top_category_uparrow);

                popupTypeLayout.setGravity(Gravity.LEFT);
                if (listener2 != null) {
                    popTypeAdapter.replaceTopLevelItems(typeList, selectedTop);
                } else {
                    popTypeAdapter.replaceFlatItems(typeList);
                }
                popTypeAdapter.setSelectedPosition(selectedIndex);
                popTypeAdapter.setShowIcons(true);

                popupWindow = AppUtils.createPopupWindow(getActivity(), popupView,
                        R.style.popwindow_anim_style, false, true);
                popupWindow.showAsDropDown(layout);

                // A tap in the top list applies listener1 and then closes the popup, so choosing
                // another top item never refills the detail list while the popup is open.
                popupTypeList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener1 != null) {
                            listener1.onItemClick(parent, view, position, id);
                        }
                        dismissPopup();
                    }
                });


                if (listener2 != null) {
                    popupTypeDetailList.setOnItemClickListener(listener2);
                    // The detail list is built only for the highlighted top item. Example: if that
                    // item's id is "5", the first item in the full list with pid "5" is passed to
                    // the detail adapter together with typeList. If no item has that pid, the
                    // detail list is hidden.
                    ConfigItem configItem = (ConfigItem) popTypeAdapter.getItem(selectedIndex);
                    List<ConfigItem> list = popTypeAdapter.getAllItems();
                    ConfigItem detailConfigItem = null;
                    // First item whose parent is the selected top-level item
                    for (ConfigItem item : list) {
                        if (configItem.getId().equals(item.getPid())) {
                            detailConfigItem = item;
                            break;
                        }
                    }

                    if (detailConfigItem != null) {
                        popupTypeDetailList.setVisibility(View.VISIBLE);
                        popTypeDetailAdapter.replaceChildItems(typeList, detailConfigItem);
                    } else {
                        popupTypeDetailList.setVisibility(View.INVISIBLE);
                    }
                } else {
                    popupTypeDetailList.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Single-level variant, used for the sort options.
     */
    private void showPopup(ArrayList<ConfigItem> typeList, RelativeLayout layout, int selectedIndex,
            ImageView direction, OnItemClickListener listener1) {
        showPopup(typeList, layout, selectedIndex, direction, listener1, null, 0);
    }

    /**
     * Page 1 replaces the rows and later pages append. A non-empty result sends the full list and
     * both filters to the host and enables its map button.
     */
    private void showResult(ShopPartnerListResponse result) {
        if (result != null && result.getData() != null && !result.getData().isEmpty()) {
            if (pageIndex > 1) {
                nearlyAdapter.addData(result.getData());
            } else {
                nearlyAdapter.setData(result.getData());
            }
            ((TYMainTabActivity) getActivity()).setShopList(nearlyAdapter.getData());
            ((TYMainTabActivity) getActivity()).setConfigType(categoryFilter);
            ((TYMainTabActivity) getActivity()).setConfigAreaType(distanceFilter);
            ((TYMainTabActivity) getActivity()).setRightMapClickable(true);

            // Load more stays on only when the page has at least 10 rows. For example, a page of 7
            // rows turns it off.
            if (result.getData().size() < 10) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        } else {
            // An empty or null first page clears both the list and the host's copy. An empty later
            // page keeps the rows already loaded.
            if (pageIndex == 1) {
                nearlyAdapter.clearData();
                ((TYMainTabActivity) getActivity()).setShopList(nearlyAdapter.getData());
            }
            listView.setPullLoadEnable(false);
        }
    }

    /**
     * Requests the page in pageIndex with the current filters, sortId and last known location.
     * locationData must not be null, because its latitude and longitude are read directly.
     */
    private void requestShopList(int requestType) {
        if (httpClient != null) {
            httpClient.cancelRequests(getActivity(), true);
            httpClient = null;
        }
        LocationData locationData = ((TYApplication) getActivity().getApplication()).getLastLocationData();
        httpClient = new AsyncHttpClient();
        RequestParams params = null;
        // The distance value is sent only when a distance filter is set. Otherwise null is passed
        // in its place.
        if (distanceFilter != null) {
            params = RequestParamsHelper.getPartnerApplyListParams(requestType, categoryFilter,
                    distanceFilter, String.valueOf(distanceFilter.getDistance()),
                    locationData.latitude, locationData.longitude, pageIndex, sortId);
        } else {
            params = RequestParamsHelper.getPartnerApplyListParams(requestType, categoryFilter,
                    distanceFilter, null, locationData.latitude, locationData.longitude, pageIndex, sortId);
        }
        httpClient.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp", params,
                new ShopListResponseHandler(requestType));
        ((TYMainTabActivity) getActivity()).setMiddleClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alllist_top1: {
                // The category popup uses top-level group 0 and the area popup uses group 1,
                // passed as selectedTop.
                ArrayList<ConfigItem> list = (ArrayList<ConfigItem>) CategoryUtils.getCategoryList();
                showPopup(list, categoryLayout, categoryIndex, categoryDirection, categoryListener,
                        categoryDetailListener, 0);
            }
                break;

            case R.id.alllist_top2: {
                ArrayList<ConfigItem> list = (ArrayList<ConfigItem>) CategoryUtils.getAreaList();
                showPopup(list, areaLayout, areaIndex, areaDirection, areaListener, areaDetailListener, 1);
            }
                break;

            case R.id.alllist_top3: {
                // The three fixed sort options are rebuilt on each tap. The id of the chosen
                // option becomes sortId for later requests.
                ArrayList<ConfigItem> list = new ArrayList<ConfigItem>();
                ConfigItem item = new ConfigItem();
                item.setId("");
                item.setName("智能排序");
                list.add(item);

                item = new ConfigItem();
                item.setId("1");
                item.setName("离我最近");
                list.add(item);

                item = new ConfigItem();
                item.setId("2");
                item.setName("评价最高");
                list.add(item);

                showPopup(list, sortLayout, sortIndex, sortDirection, sortListener);
            }
                break;

            case R.id.pop_type_ll: {
                dismissPopup();
            }
                break;

            // Tapping the header image starts location again and registers the callback again.
            case R.id.nearly_header_img: {
                startLocation();
            }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter the click came through, using the same position, and
        // is passed to the detail screen as an extra.
        ShopPartnerItem item = (ShopPartnerItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), TYNearShopDetailActivity.class);
        intent.putExtra("ShopPartnerItem", item);
        startActivity(intent);
    }

    /**
     * Only the label, index and id change here. A new sort choice does not start a request by itself.
     */
    private OnItemClickListener sortListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            sortIndex = position;
            ConfigItem item = (ConfigItem) parent.getAdapter().getItem(sortIndex);
            sortText.setText(item.getName());
            sortId = item.getId();
        }
    };

    private OnItemClickListener categoryListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped top-level item becomes the category filter. This does not start a
            // request.
            categoryIndex = position;
            ConfigItem item = (ConfigItem) parent.getAdapter().getItem(categoryIndex);
            categoryFilter = item;
            if (categoryFilter.getPidName() != null) {
                categoryText.setText(categoryFilter.getPidName());
            } else {
                categoryText.setText(categoryFilter.getName());
            }
        }
    };

    private OnItemClickListener categoryDetailListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A detail pick becomes the filter and is labeled with its parent name. The index is
            // reset so the next popup highlights the first top-level row.
            ConfigItem item = (ConfigItem) parent.getAdapter().getItem(position);
            categoryText.setText(item.getPidName());
            categoryFilter = item;
            categoryIndex = 0;
            dismissPopup();
        }
    };

    private OnItemClickListener areaListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same as categoryListener, but for the area or distance filter.
            areaIndex = position;
            ConfigItem item = (ConfigItem) parent.getAdapter().getItem(areaIndex);
            distanceFilter = item;
            if (distanceFilter.getPidName() != null) {
                areaText.setText(distanceFilter.getPidName());
            } else {
                areaText.setText(distanceFilter.getName());
            }
        }
    };

    private OnItemClickListener areaDetailListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same as categoryDetailListener, but for the area or distance filter.
            ConfigItem item = (ConfigItem) parent.getAdapter().getItem(position);
            areaText.setText(item.getPidName());
            distanceFilter = item;
            areaIndex = 0;
            dismissPopup();
        }
    };

    @Override
    public void loadContent(View id) {
        // Switching tabs changes the request type, starts a refresh and empties the rows.
        // pageIndex is reset only in onRefresh.
        switch (id.getId()) {
            case R.id.middle_right_txt: {
                currentTab = TAB_RIGHT;
                listView.startRefresh();
                nearlyAdapter.clearData();
            }
                break;
            case R.id.middle_left_txt: {
                currentTab = TAB_LEFT;
                listView.startRefresh();
                nearlyAdapter.clearData();
            }
                break;
        }
    }

    /**
     * Lets the host close an open popup when the user taps outside it.
     */
    public void onOutsideClick(View id) {
        dismissPopup();
    }

    @Override
    public void onRefresh() {
        // Load more stays off until showResult decides from the size of the new first page.
        pageIndex = 1;
        listView.setPullLoadEnable(false);
        requestShopList(currentTab);
    }

    @Override
    public void onLoadMore() {
        // Uses the pageIndex already advanced by the last accepted response.
        requestShopList(currentTab);
    }

    /**
     * Keeps the request type so that messages can be suppressed when the type is 2.
     */
    private class ShopListResponseHandler extends AsyncHttpResponseHandler {

        private int requestType;

        public ShopListResponseHandler(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            // The indicators stop and the tabs unlock before parsing, so the UI is released even
            // when the response is rejected.
            listView.stopRefresh();
            listView.stopLoadMore();
            ((TYMainTabActivity) getActivity()).setMiddleClickable(true);
            if (content != null && AppUtils.isValidResponse(content)) {
                ShopPartnerListResponse result = JsonUtils.fromJson(content,
                        ShopPartnerListResponse.class);
                // Only this state code is accepted. A first page is saved together with its tab,
                // and loadCache reads both when the view is next created.
                if ("1000".equals(result.getState())) {
                    if (pageIndex == 1) {
                        ResponseCache.saveData(getActivity(), "Quademex_cache",
                                "ShopPartnerListResponse", result);
                        ResponseCache.saveData(getActivity(), "Quademex_cache",
                                "currentTag", Integer.valueOf(currentTab));
                    }
                    showResult(result);
                    // Incremented after showResult, which relies on the old value to choose
                    // between replacing and appending. After the first page it becomes 2.
                    pageIndex++;
                } else {
                    // Responses that are rejected or fail validation show a message unless the
                    // request type is 2. pageIndex stays the same, so the next attempt asks for
                    // the same page.
                    if (requestType != 2) {
                        Toast.makeText(getActivity(), getString(R.string.no_result_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (requestType != 2) {
                    Toast.makeText(getActivity(), getString(R.string.no_result_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Unlocks the UI as onSuccess does. pageIndex is unchanged, so pulling again retries
            // the same page.
            super.onFailure(error, content);
            listView.stopRefresh();
            listView.stopLoadMore();
            ((TYMainTabActivity) getActivity()).setMiddleClickable(true);
            if (requestType != 2) {
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG)
                        .show();
            }
            Logger.log("TEST", "Nearly onFailure: " + content);
            error.printStackTrace();
        }
    }
}
