/*
 * Walks the search screen reached from the main tab: the hot categories grid, the suggestions the
 * input offers, a typed keyword, and the history of past keywords. Each pick only starts an
 * intent; the results screen is built from it. Its two tabs, deals and shops, are told apart by
 * their adapters and waited on until the stub server's matches show. The same search screen is
 * kept through every step, so the history the typed search leaves is checked on it at the end.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quademex.R;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYSearchActivity;
import com.quademex.activity.TYSearchListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.adapter.TuangouListAdapter;
import com.quademex.app.TYApplication;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class SearchTest extends DealsTestBase {

	@Test
	public void searchOffersHotCategoriesSuggestionsAndHistoryAndFindsDealsAndShops() throws Exception {
		TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
		main.findViewById(R.id.title_right_icon).performClick();
		final TYSearchActivity search = Robolectric.buildActivity(TYSearchActivity.class, nextScreen()).setup().get();
		final GridView hot = (GridView) search.findViewById(R.id.search_grid);
		// The hot grid fills once its categories arrive; four are expected, the first being 火锅.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getCount() == 4;
			}
		});
		hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
		Intent byCategory = nextScreen();
		assertEquals("火锅", ((ConfigItem) byCategory.getSerializableExtra("ConfigType")).getName());
		TYSearchListActivity results = Robolectric.buildActivity(TYSearchListActivity.class, byCategory).setup().get();
		// A category search fills both tabs: two hot pot deals and one shop.
		waitForColumn(tab(results, 0), R.id.tuangou_item_content, "老王火锅双人套餐|老王火锅四人套餐");
		waitForColumn(tab(results, 1), R.id.shop_item_title, "老王火锅(东湖店)");

		// Typing two letters or more suggests deals; picking one searches its title.
		final AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.auto_complete_search);
		input.requestFocus();
		input.setText("老王");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Three deal titles match 老王; the wait is on the adapter, since the drop-down
				// doesn't appear on its own here.
				return input.getAdapter().getCount() == 3;
			}
		});
		// The view shows its drop-down when the suggestions arrive only while its window is shown,
		// which a Robolectric window never reports (window visibility GONE): shown here instead.
		input.showDropDown();
		ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		// Picking suggestion 2 searches that deal's title as the keyword, and the results list
		// only that deal.
		suggestions.performItemClick(suggestions.getAdapter().getView(2, null, suggestions), 2, 2);
		Intent picked = nextScreen();
		assertEquals("老王自助午餐", picked.getStringExtra("Keyword"));
		results = Robolectric.buildActivity(TYSearchListActivity.class, picked).setup().get();
		waitForColumn(tab(results, 0), R.id.tuangou_item_content, "老王自助午餐");

		input.setText("KTV");
		// The search icon searches whatever the field holds, here KTV.
		search.findViewById(R.id.search_icon).performClick();
		Intent typed = nextScreen();
		assertEquals("KTV", typed.getStringExtra("Keyword"));
		results = Robolectric.buildActivity(TYSearchListActivity.class, typed).setup().get();
		ListView shops = tab(results, 1);
		waitForColumn(shops, R.id.shop_item_title, "星光KTV(大学城店)");
		// clickRow skips the list's headers, so row 0 is the first shop, and the tap opens the
		// shop detail with the shop's item.
		clickRow(shops, 0);
		Intent shop = nextScreen();
		assertEquals(TYNearShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("203", ((ShopPartnerItem) shop.getSerializableExtra("ShopPartnerItem")).getId());
		ListView found = tab(results, 0);
		waitForColumn(found, R.id.tuangou_item_content, "星光KTV欢唱3小时");
		clickRow(found, 0);
		Intent deal = nextScreen();
		assertEquals(TYTuangouDetailActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals("104", ((TeamApplyItem) deal.getSerializableExtra("TeamApplyItem")).getTeam_id());

		// The history keeps the keyword: a row searches it again, the footer clears it.
		ListView history = (ListView) search.findViewById(R.id.searchHistoryListView);
		// The history list is the search screen's own, read without rebuilding the screen, and its
		// first row is the KTV search just made.
		assertEquals("KTV", rowText(history, 0, R.id.search_history_item_txt));
		clickRow(history, 0);
		assertEquals("KTV", nextScreen().getStringExtra("Keyword"));
		// "清除搜索记录" is the footer before the list's own.
		history.getAdapter().getView(history.getAdapter().getCount() - 2, null, history)
				.findViewById(R.id.tuangou_bottom_footer_tx).performClick();
		assertEquals(0, ((TYApplication) RuntimeEnvironment.getApplication()).getSearchHistory().size());
		// Once cleared, the app's history is empty and the history list is hidden.
		assertEquals(android.view.View.GONE, ((ListView) search.findViewById(R.id.searchHistoryListView)).getVisibility());
	}

	/** The list of the results tab: 0 deals, 1 shops. */
	private static ListView tab(TYSearchListActivity results, int index) {
		// Tabs are told apart by the adapter their list wraps, not by fragment order: a
		// TuangouListAdapter means the deals tab and anything else the shops tab. Each list's
		// adapter is cast to HeaderViewListAdapter, the wrapper a list uses once it has headers or
		// footers.
		for (Fragment f : results.getSupportFragmentManager().getFragments()) {
			ListView list = (ListView) f.getView().findViewById(R.id.search_listview);
			boolean deals = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof TuangouListAdapter;
			if (deals == (index == 0)) {
				return list;
			}
		}
		throw new AssertionError("no tab " + index);
	}
}
