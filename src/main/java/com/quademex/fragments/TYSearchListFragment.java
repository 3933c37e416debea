/*
 * Shows search results as a pull-to-refresh list, either group-buy entries (position 0) or shop
 * entries (any other position), built from a config item, a keyword, or both. onCreateView builds
 * the list and header, and XListView's refresh and load-more callbacks call requestTeamApply or
 * requestPartnerApply with a mode and the shared pageIndex. Each request replaces any pending one
 * of its kind, and its handler fills or extends the matching adapter, stops the list's indicators
 * and steps pageIndex back when a load-more fails. Tapping a row opens the detail screen for that
 * item's type.
 */
package com.quademex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.quademex.R;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYSearchListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.adapter.NearlyListAdapter;
import com.quademex.adapter.TuangouListAdapter;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.util.AppUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.ShopPartnerListResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TeamApplyResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TYSearchListFragment extends Fragment implements AdapterView.OnItemClickListener,
	XListView.IXListViewListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * key.
     */
    private static final String ARG_POSITION = "position";

    private static final String ARG_CONFIG_TAG = "configTag";

    private static final String ARG_KEYWORD_TAG = "Keyword_tag";

    /**
     * 0 picks the group-buy adapter and team requests; every other value picks the shop adapter
     * and partner requests.
     */
    private int position;

    /**
     * Cached in onCreate and used as the context for adapters, request cancelling and toasts.
     */
    private Activity activity;

    private View headerView;

    private TextView headerText;

    private XListView listView;

    private TuangouListAdapter tuangouAdapter;

    private NearlyListAdapter nearlyAdapter;

    private ConfigItem configItem;

    private String keyword;

    /**
     * Page to request next; onRefresh resets it to 1, onLoadMore raises it first and the handlers
     * lower it again on a failed load-more.
     */
    private int pageIndex = 1;

    /**
     * At most one pending request per list kind; a new request cancels the previous one so an
     * older response cannot overwrite newer results.
     */
    private AsyncHttpClient teamApplyRequest;

    private AsyncHttpClient partnerApplyRequest;

    /**
     * configItem and keyword may each be null; with both null every request returns at once and
     * the list stays empty.
     */
    public static TYSearchListFragment newInstance(int position, ConfigItem configItem,
	    String keyword) {
	TYSearchListFragment fragment = new TYSearchListFragment();
	Bundle args = new Bundle();
	args.putInt(ARG_POSITION, position);
	args.putSerializable(ARG_CONFIG_TAG, configItem);
	args.putString(ARG_KEYWORD_TAG, keyword);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	// Arguments are read before super.onCreate, so the fragment must be built through newInstance
	// or getArguments() returns null here.
	position = getArguments().getInt(ARG_POSITION);
	configItem = (ConfigItem) getArguments().getSerializable(ARG_CONFIG_TAG);

	keyword = getArguments().getString(ARG_KEYWORD_TAG);
	super.onCreate(savedInstanceState);
	activity = getActivity();
    }

    @Override
    public void onDetach() {
	super.onDetach();
    }

    @Override
    public void onDestroy() {
	// Only the team request is cancelled here; a pending partner request is left running.
	if (teamApplyRequest != null) {
	    teamApplyRequest.cancelRequests(activity, true);
	}
	super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	LayoutInflater mInflater = LayoutInflater.from(activity);
	View view = null;
	headerView = mInflater.inflate(R.layout.ui_search_header, null);
	headerText = (TextView)headerView.findViewById(R.id.search_header_txt);

	// Header text prefers the config name, then the keyword, then empty text.
	if (null!=configItem){
		headerText.setText(configItem.getName());
	}else if (null!=keyword){
		headerText.setText(keyword);
	}else {
		headerText.setText("");
	}
	// The group-buy list gets the header only for a config search, while the shop list always has
	// it.
	if (position == 0) {
	    tuangouAdapter = new TuangouListAdapter(activity);
	    view = inflater.inflate(R.layout.ui_search_tuangou, null);
	    listView = (XListView) view.findViewById(R.id.search_listview);
	    if (configItem != null) {
		listView.addHeaderView(headerView);
	    }
	    listView.setAdapter(tuangouAdapter);
	} else {
	    nearlyAdapter = new NearlyListAdapter(activity);
	    view = inflater.inflate(R.layout.ui_search_shop, null);
	    listView = (XListView) view.findViewById(R.id.search_listview);
	    listView.addHeaderView(headerView);
	    listView.setAdapter(nearlyAdapter);
	}
	listView.setThemeColor(Color.parseColor(getString(R.color.TextRed)));
	listView.setXListViewListener(this);
	listView.setPullRefreshEnable(true);
	// Load-more starts off; of the three handlers only NearlyShopHandler can turn it on.
	listView.setPullLoadEnable(false);
	listView.setOnItemClickListener(this);
	listView.startRefresh();
	return view;
    }

    // mode: 1 = refresh, 2 = load more
    private void requestTeamApply(final int mode, int page) {
	// Drops the previous request so its handler cannot report after this one.
	if (teamApplyRequest != null) {
	    teamApplyRequest.cancelRequests(activity, true);
	    teamApplyRequest = null;
	}
	// With nothing to search for, the indicators are stopped so the pull gesture does not hang.
	if (configItem == null && keyword == null) {
		listView.stopRefresh();
	    listView.stopLoadMore();
	    return;
	}else if(null!=configItem){
		headerView.setVisibility(View.VISIBLE);
	    LocationData locData = ((TYApplication)activity.getApplication()).getLastLocationData();
	    String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
	    RequestParams allapplyParams = RequestParamsHelper.getAllTeamApplyKeywordDataParams(keyword,
		    configItem, null, locData.latitude, locData.longitude, page, 4);
	    teamApplyRequest = new AsyncHttpClient();
	    teamApplyRequest.get(url, allapplyParams, new SimpleTeamApplyHandler(mode,
		    configItem, null));
	}else {
		// Keyword-only searches hide the header and use the keyword as the adapter's group title;
		// error paths in TeamApplyHandler show the header again.
		headerView.setVisibility(View.GONE);
		tuangouAdapter.setGroupTitle(keyword);
	    String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
	    RequestParams allapplyParams = RequestParamsHelper.getGlobalSearchApplyDataParams(keyword, page);
	    teamApplyRequest = new AsyncHttpClient();
	    teamApplyRequest.get(url, allapplyParams, new TeamApplyHandler(mode,
		    configItem, null));
	}
    }

    private void requestPartnerApply(final int mode, int page) {
	if (partnerApplyRequest != null) {
	    partnerApplyRequest.cancelRequests(activity, true);
	    partnerApplyRequest = null;
	}
	// Same guard as the team request; otherwise the keyword, config and last location all go into
	// one partner query.
	if (this.configItem == null && keyword == null) {
		listView.stopRefresh();
	    listView.stopLoadMore();
	    return;
	} else {
	    LocationData locData = ((TYApplication)activity.getApplication()).getLastLocationData();
	    RequestParams params = RequestParamsHelper.getPartnerApplyKeywordListParams(keyword, 0,
		    configItem, null, locData.latitude, locData.longitude, page);
	    partnerApplyRequest = new AsyncHttpClient();
	    partnerApplyRequest.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp",
		    params,
		    new NearlyShopHandler(mode));
	}

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The item is taken from the parent's adapter, the one the click position belongs to, and
	// anything that is neither item type starts nothing.
	Object item = ((Adapter) parent.getAdapter()).getItem(position);
	if (item instanceof TeamApplyItem) {
	    TeamApplyItem applyItem = (TeamApplyItem) item;
	    Intent intent = new Intent(getActivity(), TYTuangouDetailActivity.class);
	    // The receiving activity must read the item under this same extra key.
	    intent.putExtra("TeamApplyItem", applyItem);
	    startActivity(intent);
	} else if (item instanceof ShopPartnerItem) {
	    ShopPartnerItem partnerItem = (ShopPartnerItem) item;
	    Intent intent = new Intent(getActivity(), TYNearShopDetailActivity.class);
	    intent.putExtra("ShopPartnerItem", partnerItem);
	    startActivity(intent);
	}
    }

    @Override
    public void onRefresh() {
	// A refresh always starts again from page 1 and replaces the list (mode 1).
	pageIndex = 1;
	if (position == 0) {
	    requestTeamApply(1, pageIndex);
	} else {
	    requestPartnerApply(1, pageIndex);
	}
    }

    @Override
    public void onLoadMore() {
	// The page is raised before the request; if that page fails, the handler lowers it again, so
	// the next load-more asks for the same page.
	pageIndex++;
	if (position == 0)
	    requestTeamApply(2, pageIndex);
	else
	    requestPartnerApply(2, pageIndex);
    }

    protected class TeamApplyHandler extends AsyncHttpResponseHandler {
	/**
	 * 1 replaces the adapter's items, 2 appends them, matching the mode passed by onRefresh and
	 * onLoadMore.
	 */
	private int mode = 1;

	public TeamApplyHandler(int mode, ConfigItem configItem, ConfigItem cityItem) {
	    super();
	    this.mode = mode;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
	    super.onSuccess(statusCode, response);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    Logger.log("TEST", "ALL teamapply: " + response);
	    // Parsing through JSONObject first makes malformed text throw JSONException, which the
	    // catch below handles, before the model mapping runs.
	    if (response != null && AppUtils.isValidResponse(response) && !"".equals(response.trim())) {
		try {
		    JSONObject responseJson = new JSONObject(response);
		    TeamApplyResponse datas = JsonUtils.fromJson(responseJson.toString(),
			    TeamApplyResponse.class);
		    // Only state "1000" changes the list; any other state is handled as no results.
		    if ("1000".equals(datas.getState())) {
			if (mode == 1) {
			    tuangouAdapter.setItems(datas.getData());
			} else if (mode == 2) {
			    tuangouAdapter.appendItems(datas.getData());
			}
			// The isAdded check comes first because getString and the activity callbacks need the
			// fragment to be attached.
			if (activity instanceof TYSearchListActivity && isAdded()) {
			    ((TYSearchListActivity) activity).setTeamList(tuangouAdapter.getItems());
			}
		    } else {
			if (mode == 2) {
			    // For example, a failed load of page 3 sets pageIndex back to 2; at 1 it stays 1.
			    pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
			} else {
			if (activity instanceof TYSearchListActivity
				&& isAdded()) {
			    Toast.makeText(activity, getString(R.string.no_tuangou_error),
				    Toast.LENGTH_LONG).show();
			}
			}
		    }
		    // Every outcome of this handler leaves paging off, so the group-buy list only changes
		    // through refresh.
		    listView.setPullLoadEnable(false);
		} catch (JSONException e) {
		    if (mode == 2) {
			pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
		    } else {
			if (activity instanceof TYSearchListActivity
				&& isAdded()) {
			    Toast.makeText(activity, getString(R.string.no_tuangou_error),
				    Toast.LENGTH_LONG).show();
			    headerView.setVisibility(View.VISIBLE);
			}
		    }
		    e.printStackTrace();
		    listView.setPullLoadEnable(false);
		}
	    } else {
		// On refresh an empty or invalid response clears the list, so old results are not left
		// shown under the new search.
		if (mode == 1) {
		    tuangouAdapter.setItems(new ArrayList<TeamApplyItem>());
		    if (activity instanceof TYSearchListActivity
			    && isAdded()) {
			Toast.makeText(activity, getString(R.string.no_tuangou_error),
				Toast.LENGTH_LONG).show();
			headerView.setVisibility(View.VISIBLE);
		    }
		} else if (mode == 2) {
		    pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
		}
		listView.setPullLoadEnable(false);
	    }
	}

	/**
	 * Network errors follow the same rollback rule as the failure paths in onSuccess but show the
	 * network message instead.
	 */
	@Override
	public void onFailure(Throwable error, String content) {
	    super.onFailure(error, content);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    if (mode == 2) {
		pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
	    } else {
		if (activity instanceof TYSearchListActivity
			&& isAdded()) {
		    Toast.makeText(activity, getString(R.string.network_error),
			    Toast.LENGTH_LONG).show();
		    headerView.setVisibility(View.VISIBLE);
		}
	    }
	    Logger.d("TEST", "ALL teamapply onFailure: " + content);
	    listView.setPullLoadEnable(false);
	    error.printStackTrace();
	}

    }

    /**
     * Handles config searches; it matches TeamApplyHandler except that it never changes the
     * header's visibility or the paging switch.
     */
    protected class SimpleTeamApplyHandler extends AsyncHttpResponseHandler {
	private int mode = 1;

	public SimpleTeamApplyHandler(int mode, ConfigItem configItem, ConfigItem cityItem) {
	    super();
	    this.mode = mode;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
	    super.onSuccess(statusCode, response);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    Logger.log("TEST", "ALL teamapply: " + response);
	    if (response != null && AppUtils.isValidResponse(response) && !"".equals(response.trim())) {
		try {
		    JSONObject responseJson = new JSONObject(response);
		    TeamApplyResponse datas = JsonUtils.fromJson(responseJson.toString(),
			    TeamApplyResponse.class);
		    if ("1000".equals(datas.getState())) {
			if (mode == 1) {
			    tuangouAdapter.setItems(datas.getData());
			} else if (mode == 2) {
			    tuangouAdapter.appendItems(datas.getData());
			}
			if (activity instanceof TYSearchListActivity && isAdded()) {
			    ((TYSearchListActivity) activity).setTeamList(tuangouAdapter.getItems());
			}
		    } else {
			if (mode == 2) {
			    pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
			} else {
			if (activity instanceof TYSearchListActivity
				&& isAdded()) {
			    Toast.makeText(activity, getString(R.string.no_tuangou_error),
				    Toast.LENGTH_LONG).show();
			}
			}
		    }
		} catch (JSONException e) {
		    if (mode == 2) {
			pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
		    } else {
			if (activity instanceof TYSearchListActivity
				&& isAdded()) {
			    Toast.makeText(activity, getString(R.string.no_tuangou_error),
				    Toast.LENGTH_LONG).show();
			}
		    }
		    e.printStackTrace();
		}
	    } else {
		if (mode == 1) {
		    tuangouAdapter.setItems(new ArrayList<TeamApplyItem>());
		    if (activity instanceof TYSearchListActivity
			    && isAdded()) {
			Toast.makeText(activity, getString(R.string.no_tuangou_error),
				Toast.LENGTH_LONG).show();
		    }
		} else if (mode == 2) {
		    pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
		}
	    }
	}

	@Override
	public void onFailure(Throwable error, String content) {
	    super.onFailure(error, content);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    if (mode == 2) {
		pageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
	    } else {
		if (activity instanceof TYSearchListActivity
			&& isAdded()) {
		    Toast.makeText(activity, getString(R.string.network_error),
			    Toast.LENGTH_LONG).show();
		}
	    }
	    Logger.d("TEST", "ALL teamapply onFailure: " + content);
	    error.printStackTrace();
	}

    }

    /**
     * Handles shop results; it chooses between append and replace from pageIndex, not from mode.
     */
    protected class NearlyShopHandler extends AsyncHttpResponseHandler {
	private int mode = 1;

	public NearlyShopHandler(int mode) {
	    super();
	    this.mode = mode;
	}

	@Override
	public void onSuccess(int statusCode, String response) {
	    super.onSuccess(statusCode, response);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    Logger.log("Nearly " + mode + "response: ", response);
	    if (null != response && AppUtils.isValidResponse(response)) {
		ShopPartnerListResponse datas = JsonUtils.fromJson(response,
			ShopPartnerListResponse.class);
		// A null or empty data list leaves the adapter as it was, so a refresh with no results
		// still shows the previous items.
		if (datas != null&&datas.getData()!=null&&!datas.getData().isEmpty()) {
		    // After onRefresh pageIndex is 1, so results replace the list; after onLoadMore it is
		    // at least 2, so results are appended.
		    if (pageIndex > 1) {
			nearlyAdapter.appendItems(datas.getData());
		    } else {
			nearlyAdapter.setItems(datas.getData());
		    }
		    if (activity instanceof TYSearchListActivity && isAdded()) {
			    ((TYSearchListActivity) activity).setShopList(nearlyAdapter.getItems());
			}
		}
		// more than 10 results means further pages may follow
		if (null!=datas&&null!=datas.getData()&& datas.getData().size() > 10)
		    listView.setPullLoadEnable(true);
		else
		    listView.setPullLoadEnable(false);
	    } else {
		listView.setPullLoadEnable(false);
		// The toast text here is a fixed string, so it needs no getString; the isAdded check still
		// guards the activity state.
		if (activity instanceof TYSearchListActivity && isAdded()) {
		    Toast.makeText(activity, "获取结果失败", Toast.LENGTH_LONG).show();
		}
	    }
	}

	/**
	 * A failed shop request turns paging off and shows the network message, but pageIndex is left
	 * as it was.
	 */
	@Override
	public void onFailure(Throwable error, String content) {
	    super.onFailure(error, content);
	    listView.stopRefresh();
	    listView.stopLoadMore();
	    Logger.log("TEST", "Nearly onFailure: " + content);
	    error.printStackTrace();
	    listView.setPullLoadEnable(false);
	    if (activity instanceof TYSearchListActivity && isAdded()) {
		Toast.makeText(activity, getString(R.string.network_error), Toast.LENGTH_LONG).show();
	    }
	}
    }

}
