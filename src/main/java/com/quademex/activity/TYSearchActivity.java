/*
 * Search entry page that shows hot categories in a grid, recent keywords in a history list and an
 * autocomplete input box. Every path ends by opening TYSearchListActivity with either a
 * "ConfigType" item or a "Keyword" string. Hot categories are shown first from the response cache
 * and then requested again from the network through ConfigHotHandler. Search history is stored in
 * the application object and re-read on every refresh.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.adapter.AutoCompleteAdapter;
import com.quademex.adapter.SearchGridAdapter;
import com.quademex.adapter.SearchHistoryAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.ResponseCache;
import com.quademex.component.DelayAutoCompleteTextView;
import com.quademex.component.TYGridView;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.AutoSuggestionItem;
import com.quademex.model.ConfigItem;
import com.quademex.model.ConfigResponse;

public class TYSearchActivity extends TYBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/** 搜索条件显示列表 */
	private TYGridView gridView;

	/** 搜索条件显示列表对应Adapter */
	private SearchGridAdapter gridAdapter;

	/** 搜索键 */
	private ImageView searchIcon;

	/** 搜索条件输入框 */
	DelayAutoCompleteTextView searchInput;

	/** 历史记录列表 */
	private XListView historyList;

	/** 点击清除历史按钮 */
	private TextView clearHistoryButton;

	/** 获取热搜数据的Http Client对象 */
	private AsyncHttpClient httpClient;

	/**
	 * Views must exist before showHotSearch runs, because it fills gridAdapter. The cached
	 * response is null when nothing has been cached yet, and the grid then waits for the network
	 * load.
	 */
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		// 初始化界面
		addContentLayout(R.layout.ui_search_layout);
		setTitle2(getString(R.string.tuangou_search_title));
		initTitleLeft();
		initTitleRight();

		// 初始化数据
		ConfigResponse hotResponse = (ConfigResponse) ResponseCache
				.getDataObject(this, "Quademex_cache",
						"ConfigHotResponse", null);

		// 初始化View
		initContentViews();

		// 显示热搜数据
		if (null != hotResponse) {
			showHotSearch(hotResponse);
		}

		// 加载热搜数据
		loadHotSearch();
	}

	/**
	 * 初始化View方法
	 */
	private void initContentViews() {
		// Adds a footer holding the clear-history button to the history list. The same onItemClick
		// handles both the grid and the list.
		LayoutInflater inflater = LayoutInflater.from(this);

		historyList = (XListView) findViewById(R.id.searchHistoryListView);

		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(this);
		searchInput = (DelayAutoCompleteTextView) findViewById(R.id.auto_complete_search);
		searchInput.setOnEditorActionListener(this);
		gridView = (TYGridView) findViewById(R.id.search_grid);
		gridAdapter = new SearchGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		// 初始化历史记录列表view
		historyList.setPullRefreshEnable(false);
		historyList.setPullLoadEnable(false);

		View view = inflater.inflate(R.layout.ui_main_tuangou_footer, null);
		clearHistoryButton = (TextView) view
				.findViewById(R.id.tuangou_bottom_footer_tx);
		clearHistoryButton.setText("清除搜索记录");
		clearHistoryButton.setOnClickListener(this);
		historyList.addFooterView(view);
		historyList.setOnItemClickListener(this);

		// Suggestions start only after two characters have been typed.
		searchInput.setThreshold(2);
		searchInput.setAdapter(new AutoCompleteAdapter(this));
		searchInput
				.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
		searchInput.setOnItemClickListener(new SearchItemClickListener(this));

		// 起动刷新历史记录列表方法
		refreshHistory();
	}

	/**
	 * 刷新历史记录列表方法
	 */
	private void refreshHistory() {
		// Rebuilds the adapter from the application's history on each call. The list, and with it
		// the clear button in its footer, is hidden when the history is empty.
		String[] history = getApp().getSearchHistory().toArray(
				new String[0]);
		SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(
				this, history);
		historyList.setAdapter(searchHistoryAdapter);
		// 如果没有历史记录数据则列表消失，反之。
		if (history.length == 0) {
			historyList.setVisibility(View.GONE);
		} else {
			historyList.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示热搜方法
	 * 
	 * @param hotResponse
	 */
	void showHotSearch(ConfigResponse hotResponse) {
		// A missing or empty response leaves the current grid items in place.
		if (null != hotResponse && null != hotResponse.getData()
				&& !hotResponse.getData().isEmpty()) {
			gridAdapter.replaceItems(hotResponse.getData());
		}
	}

	/**
	 * 加载热搜方法
	 */
	private void loadHotSearch() {
		// Cancels requests from the previous client before starting a new one, so only the latest
		// response reaches ConfigHotHandler.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}
		httpClient = new AsyncHttpClient();
		httpClient.get("http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp&act=hot",
				new ConfigHotHandler(this));
	}

	@Override
	protected void handleJumpParam() throws AppException {
		super.handleJumpParam();
	}

	@Override
	public void onDestroyHook() throws AppException {
		super.onDestroyHook();
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The source is told apart by the parent's type: grid items are ConfigItem objects, and
		// history rows are keyword strings.
		if (parent instanceof TYGridView) {
			ConfigItem type = (ConfigItem) ((Adapter) parent.getAdapter())
					.getItem(position);

			Intent intent = new Intent(this, TYSearchListActivity.class);
			intent.putExtra("ConfigType", type);
			startActivity(intent);
		} else if (parent instanceof XListView) {
			String keyword = (String) ((Adapter) parent.getAdapter())
					.getItem(position);

			Intent intent = new Intent(this, TYSearchListActivity.class);
			intent.putExtra("Keyword", keyword);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_icon:
			search(searchInput);
			break;
		// Clears the stored history and refreshes the list, which then hides itself.
		case R.id.tuangou_bottom_footer_tx:
			getApp().clearSearchHistory();
			refreshHistory();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Only the search action is handled; it hides the soft keyboard and then searches. Any
		// other action returns false so the default handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			search(view);
			return true;
		} else {
			return false;
		}

	}

	private void search(TextView view) {
		// The history entry comes from searchInput while the keyword comes from the passed view.
		// Both callers pass the input box, so the two values match.
		getApp()
				.addSearchHistory(searchInput.getText().toString());
		refreshHistory();
		Intent intent = new Intent(this, TYSearchListActivity.class);
		intent.putExtra("Keyword", view.getText().toString());
		startActivity(intent);
	}

	/**
	 * 打开智能推荐
	 */
	void openSuggestion(AutoSuggestionItem item) {
		// Opens the results for the suggestion's title without adding it to the search history.
		Intent intent = new Intent(this, TYSearchListActivity.class);
		intent.putExtra("Keyword", item.getTitle());
		startActivity(intent);
	}
}
