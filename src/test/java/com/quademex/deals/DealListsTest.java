/*
 * Robolectric tests that drive the deal-list screens reached from the main tab activity. Each test
 * starts from the main activity built in openTheDealsTab, clicks a header entry or a tab, and
 * builds the next activity by hand from the intent that click started. It then waits for that
 * screen's list to fill from the stub server and checks row texts, filter popups and the intent a
 * row click produces. detailOf, at the end, checks that such an intent targets the deal detail
 * screen and returns the deal it carries.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.activity.TYChannelActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYMoreGroupActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYSelectorActivity;
import com.quademex.activity.TYStarShopsActivity;
import com.quademex.activity.TYTimeTuangouListActivity;
import com.quademex.activity.TYTourismActivity;
import com.quademex.activity.TYTuangouAllListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.activity.TYWebViewShowActivity;
import com.quademex.component.XListView;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class DealListsTest extends DealsTestBase {

	/**
	 * Built again before every test, so each test starts its navigation from a main activity in
	 * its first state.
	 */
	private TYMainTabActivity main;

	@Before
	public void openTheDealsTab() throws Exception {
		// setup() takes the activity through create, start and resume, so its header views exist
		// and can be clicked at once.
		main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
	}

	@Test
	public void aChannelListsItsDealsAndSwitchesToAnotherChannel() throws Exception {
		main.findViewById(R.id.tuangou_header_coin_model).performClick();
		// The click only records the started intent. The channel screen is built from the intent
		// nextScreen returns, because Robolectric does not launch it on its own.
		TYChannelActivity screen = Robolectric.buildActivity(TYChannelActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.tuangou_all_listview);
		// The rows load asynchronously, so the test waits for the content column to show both
		// titles, joined by | in row order, before it reads any other cell.
		waitForColumn(list, R.id.tuangou_item_content, "蓝牙耳机|不锈钢保温杯");
		assertEquals("800金币", rowText(list, 0, R.id.tuangou_item_nowprice));
		assertEquals("团金币", ((TextView) screen.findViewById(R.id.title_title)).getText().toString());

		// The middle arrow opens the channel chooser as a dialog. Waiting until the latest dialog
		// exists and is showing keeps the test from reading the list of an earlier dialog or of
		// one not yet shown.
		screen.findViewById(R.id.title_middle_arrow).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		ListView channels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(3, channels.getCount());
		// There are three channels, and position 2 is the third. Picking it reloads the same list
		// view in place and changes the title, so the old list reference is reused.
		channels.performItemClick(channels.getAdapter().getView(2, null, channels), 2, 2);
		waitForColumn(list, R.id.tuangou_item_content, "移动靓号任选");
		assertEquals("选号", ((TextView) screen.findViewById(R.id.title_title)).getText().toString());

		clickRow(list, 0);
		// The first row after the switch belongs to the new channel, and its detail intent carries
		// team id 111.
		assertEquals("111", ((TeamApplyItem) detailOf(nextScreen())).getTeam_id());
	}

	@Test
	public void tourismListsTravelDealsByItsOwnCategories() throws Exception {
		main.findViewById(R.id.tuangou_header_channel).performClick();
		TYTourismActivity screen = Robolectric.buildActivity(TYTourismActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.tuangou_all_listview);
		waitForColumn(list, R.id.tuangou_item_content, "京郊古镇一日游");

		screen.findViewById(R.id.alllist_top1).performClick();
		clickNamed(popupList(R.id.pop_type_list), "国内游");
		// Picking 国内游 leaves the list empty, so the test waits for the empty-text view to show
		// instead of for rows.
		waitVisible(screen.findViewById(R.id.tuangou_all_empty_txt));
		// the map gets no rows of the category picked before
		assertEquals(0, rows(list));
		// With no rows, the map icon in the title bar does not take clicks.
		assertFalse(screen.findViewById(R.id.title_right_map_icon).isClickable());
		screen.findViewById(R.id.alllist_top1).performClick();
		clickNamed(popupList(R.id.pop_type_list), "周边游");
		// Picking 周边游 makes the list visible again, and only then do its rows reload. The two
		// waits cover those two steps.
		waitVisible(list);
		waitForColumn(list, R.id.tuangou_item_content, "京郊古镇一日游");
		// The picked category's name replaces the label of the first filter bar.
		assertEquals("周边游", ((TextView) screen.findViewById(R.id.top_type1)).getText().toString());

		// The click goes to the row's inner linear_item view, and that click starts the detail
		// screen for deal 110.
		rowView(list, 0).findViewById(R.id.linear_item).performClick();
		assertEquals("110", detailOf(nextScreen()).getTeam_id());
	}

	@Test
	public void theFlashSaleTimelineCountsDownAndShowsItsAd() throws Exception {
		main.findViewById(R.id.tuangou_header_deadline_model).performClick();
		TYTimeTuangouListActivity screen = Robolectric.buildActivity(TYTimeTuangouListActivity.class, nextScreen()).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.tuangou_all_listview);
		waitForColumn(list, R.id.tuangou_item_content, "银河影城2D电影票|老王自助晚餐秒杀");
		// Row 0 is a sale already running and shows the stock left. Row 1 is an upcoming sale and
		// shows a countdown whose hour cell reads 1.
		assertEquals("正在进行", rowText(list, 0, R.id.tuangou_timeline_top_title));
		assertEquals("剩余63份", rowText(list, 0, R.id.tuangou_item_score));
		assertEquals("即将开抢", rowText(list, 1, R.id.tuangou_timeline_top_title));
		assertEquals("1", rowText(list, 1, R.id.tuangou_item_left_time_hour));
		// The seconds cell of row 1 is captured and then polled until it differs. This shows that
		// the countdown keeps updating on screen and is not drawn only once.
		final String second = rowText(list, 1, R.id.tuangou_item_left_time_second);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !second.equals(rowText(list, 1, R.id.tuangou_item_left_time_second));
			}
		});

		ViewPager ads = (ViewPager) screen.findViewById(R.id.tuangou_header_imagepager);
		// The ad pager holds one page. Clicking its first child opens the web view screen with the
		// ad's address in the ShowURL extra.
		assertEquals(1, ads.getAdapter().getCount());
		ads.getChildAt(0).performClick();
		Intent web = nextScreen();
		assertEquals(TYWebViewShowActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("www.groupbuy.example/team.php?sa=MTA1", web.getStringExtra("ShowURL"));

		clickRow(list, 1);
		TeamApplyItem deal = detailOf(nextScreen());
		assertEquals("107", deal.getTeam_id());
		// A deal opened from the timeline has its timeline flag set in the detail intent.
		assertEquals(true, deal.isTimelineFlag());
	}

	@Test
	public void theSelectedDealsAreListed() throws Exception {
		main.findViewById(R.id.tuangou_header_coin_selector).performClick();
		TYSelectorActivity screen = Robolectric.buildActivity(TYSelectorActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.tuangou_all_listview);
		// newest first, as the sort bar's 最新上单 says
		waitForColumn(list, R.id.tuangou_item_content, "星光KTV欢唱3小时|老王自助午餐|如家豪华大床房一晚|老王火锅双人套餐|京郊古镇一日游");
		// Row 1 is the second newest deal, 103, and it opens from its linear_item view.
		rowView(list, 1).findViewById(R.id.linear_item).performClick();
		assertEquals("103", detailOf(nextScreen()).getTeam_id());

		// Pulling the list down reloads it from the first page.
		synchronized (server.data()) {
			// Renaming deal 101 on the server, while holding the data object's lock, lets the
			// refresh below prove that the rows were fetched again and not kept.
			server.data().deal("101").short_title = "老王火锅四人套餐";
		}
		((XListView) list).startRefresh();
		waitForColumn(list, R.id.tuangou_item_content, "星光KTV欢唱3小时|老王自助午餐|如家豪华大床房一晚|老王火锅四人套餐|京郊古镇一日游");

		// A category picked in the filter bar narrows the list to its deals.
		screen.findViewById(R.id.alllist_top1).performClick();
		// Picking a top-level category opens a second popup of its subcategories, where KTV is
		// picked to narrow the list.
		clickNamed(popupList(R.id.pop_type_list), "休闲娱乐");
		clickNamed(popupList(R.id.pop_type_item_list), "KTV");
		waitForColumn(list, R.id.tuangou_item_content, "星光KTV欢唱3小时");
	}

	@Test
	public void allCategoriesOpenTheirLists() throws Exception {
		main.findViewById(R.id.tuangou_header_other).performClick();
		TYMoreGroupActivity screen = Robolectric.buildActivity(TYMoreGroupActivity.class, nextScreen()).setup().get();
		LinearLayout groups = (LinearLayout) screen.findViewById(R.id.more_ll);
		View leisure = null;
		// Each child of more_ll is one category group. The loop keeps the last child whose title
		// reads 休闲娱乐, and leisure stays null if no title matches.
		for (int i = 0; i < groups.getChildCount(); i++) {
			TextView title = (TextView) groups.getChildAt(i).findViewById(R.id.more_group_title_txt);
			if ("休闲娱乐".equals(title.getText().toString())) {
				leisure = groups.getChildAt(i);
			}
		}
		GridView grid = (GridView) leisure.findViewById(R.id.more_group_grid);
		// The group's grid has three cells. Position 2 opens the list for 电影, and the category
		// travels in the ConfigType extra.
		assertEquals(3, grid.getCount());
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent next = nextScreen();
		assertEquals("电影", ((ConfigItem) next.getSerializableExtra("ConfigType")).getName());
		TYTuangouAllListActivity movies = Robolectric.buildActivity(TYTuangouAllListActivity.class, next).setup().get();
		waitForColumn((ListView) movies.findViewById(R.id.tuangou_all_listview), R.id.tuangou_item_content, "银河影城2D电影票");

		// Position 0 opens a list of the whole group, so the movie deal and the KTV deal appear
		// together.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		TYTuangouAllListActivity all = Robolectric.buildActivity(TYTuangouAllListActivity.class, nextScreen()).setup().get();
		waitForColumn((ListView) all.findViewById(R.id.tuangou_all_listview), R.id.tuangou_item_content, "银河影城2D电影票|星光KTV欢唱3小时");

		// 全部分类 opens every deal, and its filter bars open their lists.
		screen.findViewById(R.id.more_alltype_btn).performClick();
		TYTuangouAllListActivity everything = Robolectric.buildActivity(TYTuangouAllListActivity.class, nextScreen()).setup().get();
		// The full list is checked by its count of seven rows, not by titles.
		waitForRows((ListView) everything.findViewById(R.id.tuangou_all_listview), 7);
		assertEquals("全部分类", ((TextView) everything.findViewById(R.id.top_type1)).getText().toString());
		everything.findViewById(R.id.alllist_top1).performClick();
		// The first item of the category popup is the 全部分类 entry itself.
		assertEquals("全部分类", ((ConfigItem) popupList(R.id.pop_type_list).getItemAtPosition(0)).getName());
	}

	@Test
	public void theStarShopsAreListedWithTheirRatings() throws Exception {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.mine_xingjishangjia_ll) != null;
			}
		});
		main.findViewById(R.id.mine_xingjishangjia_ll).performClick();
		TYStarShopsActivity screen = Robolectric.buildActivity(TYStarShopsActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.starshops_list);
		waitForColumn(list, R.id.starshop_txt, "老王火锅(东湖店)|星光KTV(大学城店)");
		// getView takes adapter positions, and these count header views, so the second data row
		// sits at getHeaderViewsCount() + 1.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals(5.0f, ((android.widget.RatingBar) row.findViewById(R.id.starshop_rating)).getRating(), 0.01f);
		clickRow(list, 1);
		Intent shop = nextScreen();
		assertEquals(TYNearShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		// A shop row opens the shop detail screen and passes the shop as the ShopPartnerItem
		// extra.
		assertEquals("203", ((ShopPartnerItem) shop.getSerializableExtra("ShopPartnerItem")).getId());
	}

	private static TeamApplyItem detailOf(Intent intent) {
		// The class name is checked before the extra is read. A click that opens another screen
		// then fails here with a clear mismatch.
		assertEquals(TYTuangouDetailActivity.class.getName(), intent.getComponent().getClassName());
		return (TeamApplyItem) intent.getSerializableExtra("TeamApplyItem");
	}
}
