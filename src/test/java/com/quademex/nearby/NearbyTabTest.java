/*
 * Robolectric tests of the nearby tab of the main activity. Each test fixes the location with
 * locateAt, opens the main activity, switches to tab 1 and waits for the shop list to load from
 * the stub server. The first test walks the partner and all-shops toggle and the three filter
 * popups. It shows that picking a filter only relabels its bar until the list is pulled. The
 * second test checks paging by ten through the footer, and the third stops the server and expects
 * the cached first page together with a network-error toast.
 */
package com.quademex.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.communications.ResponseCache;
import com.quademex.model.ShopPartnerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Data;

public class NearbyTabTest extends NearbyTestBase {

	@Test
	public void nearbyTabListsShopsAroundTheLocationThenRefreshesWithTheChosenFilters() throws Exception {
		locateAt(39.903, 116.426);
		TYMainTabActivity main = openMain();
		tab(main, 1);
		ListView list = (ListView) main.findViewById(R.id.nearly_listview);
		// left tab: the site's partner shops, nearest first
		waitForItems(list, 6);
		assertEquals("老王自助餐厅(火车站店)", titles(list).get(0));
		// The cinema is missing from the partner list and shows up only after the switch to all
		// shops below.
		assertFalse(titles(list).contains("银河国际影城"));
		assertEquals("当前：东湖路20号", text(main, R.id.nearly_header_txt));
		assertEquals(View.VISIBLE, main.findViewById(R.id.nearly_header_img).getVisibility());

		assertEquals("团购商家", text(main, R.id.middle_left_txt));
		assertEquals("全部商家", text(main, R.id.middle_right_txt));
		main.findViewById(R.id.middle_right_txt).performClick();
		waitForItems(list, 7);
		assertTrue(titles(list).contains("银河国际影城"));

		main.findViewById(R.id.alllist_top1).performClick();
		choose(R.id.pop_type_list, "休闲娱乐");
		assertEquals("休闲娱乐", text(main, R.id.top_type1));
		main.findViewById(R.id.alllist_top2).performClick();
		choose(R.id.pop_type_list, "城西区");
		assertEquals("城西区", text(main, R.id.top_type2));
		main.findViewById(R.id.alllist_top3).performClick();
		choose(R.id.pop_type_list, "评价最高");
		assertEquals("评价最高", text(main, R.id.top_type3));
		// Picking filters has only changed the labels so far, and the list still holds the seven
		// shops it had before.
		assertEquals(7, items(list).size());

		pull(list);
		// Pulling the list reloads it with all three filters applied, which leaves two shops in
		// 评价最高 order.
		waitForItems(list, 2);
		assertEquals(Arrays.asList("星光KTV(大学城店)", "银河国际影城"), titles(list));

		// the area popup opens on the chosen area's places; a place or a kind is labelled by its parent
		main.findViewById(R.id.alllist_top2).performClick();
		choose(R.id.pop_type_item_list, "西门");
		assertEquals("城西区", text(main, R.id.top_type2));
		main.findViewById(R.id.alllist_top1).performClick();
		choose(R.id.pop_type_item_list, "电影");
		assertEquals("休闲娱乐", text(main, R.id.top_type1));
		pull(list);
		// With the place 西门 and the kind 电影 both applied, one shop remains.
		waitForItems(list, 1);
		assertEquals("银河国际影城", titles(list).get(0));

		// Position getHeaderViewsCount() is the first data row, and null is passed as the clicked
		// view.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent next = nextScreen();
		assertEquals(TYNearShopDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("204", ((ShopPartnerItem) next.getSerializableExtra("ShopPartnerItem")).getId());
	}

	@Test
	public void theListLoadsTenShopsAPageAndTheFooterLoadsTheNext() throws Exception {
		// Eight more partner shops are added near the test point while holding the data lock. With
		// the six already listed that makes fourteen, more than one page of ten.
		synchronized (server.data()) {
			for (int i = 0; i < 8; i++) {
				Data.Shop shop = new Data.Shop();
				shop.id = server.data().newId();
				shop.title = "东湖小馆" + i;
				shop.address = "城东区东湖路" + i + "号";
				// The latitudes run from 39.910 to 39.917, each a little north of the located
				// point.
				shop.longlat = "39.91" + i + ",116.42";
				shop.channel = "groupon";
				shop.classify_pid = "100100";
				shop.region_pid = "10";
				shop.join_status = "Y";
				server.data().shops.add(shop);
			}
		}
		locateAt(39.903, 116.426);
		TYMainTabActivity main = openMain();
		tab(main, 1);
		ListView list = (ListView) main.findViewById(R.id.nearly_listview);
		waitForItems(list, 10);
		// The footer is the adapter's last position. Clicking it loads page two, which holds the
		// remaining four shops.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		waitForItems(list, 14);
		// The set size proves that page two added new shops and did not repeat the first page.
		assertEquals(14, new HashSet<String>(titles(list)).size());
		// Once all fourteen are loaded, the footer stops taking clicks.
		assertFalse(footer.isClickable());
	}

	@Test
	public void withoutTheServerTheCachedFirstPageShowsAndTheNetworkErrorToo() throws Exception {
		locateAt(39.903, 116.426);
		tab(openMain(), 1);
		// The first run has to leave a ShopPartnerListResponse in the response cache, because the
		// second activity falls back on it once the server is gone.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ResponseCache.getDataObject(RuntimeEnvironment.getApplication(), "Quademex_cache", "ShopPartnerListResponse", null) != null;
			}
		});

		server.stop();
		TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class).setup().get();
		tab(main, 1);
		ListView list = (ListView) main.findViewById(R.id.nearly_listview);
		// The cached rows are there before the error toast is awaited. The failed request does not
		// change the count, which stays at six.
		assertEquals("老王自助餐厅(火车站店)", titles(list).get(0));
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.network_error));
		assertEquals(6, items(list).size());
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (Object item : items(list)) {
			titles.add(((ShopPartnerItem) item).getTitle());
		}
		return titles;
	}

	private static String text(TYMainTabActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
