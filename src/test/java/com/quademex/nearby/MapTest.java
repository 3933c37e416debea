/*
 * Robolectric tests of the map screen reached from the main screen's map icon, using
 * NearbyTestBase's helpers for location, popups and waits. Markers are read from the first
 * ItemizedOverlay on the map view. That layer exposes no count, so markers indexes items until
 * getItem throws. tap invokes the layer's onTap reflectively, as a touch on a marker would, and
 * returns the map view's last child as the popup that appeared. Data comes from the stub server
 * off the main thread, so each step waits for the marker count to settle before acting.
 */
package com.quademex.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.quademex.R;
import com.quademex.activity.TYLocationMapActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MapTest extends NearbyTestBase {

	@Test
	public void theMapIconShowsTheDealsAroundAsMarkersByCategoryWithTheirListAndPopups() throws Exception {
		// A fix near the stub data's deals, so the first request around here returns a full page.
		locateAt(39.913, 116.418);
		TYMainTabActivity main = openMain();
		main.findViewById(R.id.title_right_map_icon).performClick();
		// The map screen is built from the intent the icon started, keeping its extras.
		TYLocationMapActivity map = Robolectric.buildActivity(TYLocationMapActivity.class, nextScreen()).setup().get();
		// the deals on sale around, a page of ten
		waitForMarkers(map, 10);

		// a touch outside closes the category popup, which opens again
		map.findViewById(R.id.map_type_ll).performClick();
		// This also checks that the category popup listens for outside touches; the next click
		// must reopen it.
		touchOutside();
		map.findViewById(R.id.map_type_ll).performClick();
		choose(R.id.pop_type_list, "休闲娱乐");
		assertEquals("休闲娱乐", ((TextView) map.findViewById(R.id.map_type_txt)).getText().toString());
		// Picking a category reloads the markers for that category alone, two deals here.
		waitForMarkers(map, 2);

		// a marker's popup names the deal and opens it
		View popup = tap(map, 0);
		String title = ((TextView) popup.findViewById(R.id.pop_title_txt)).getText().toString();
		// Marker order isn't fixed, so either of the category's two deals may come first.
		assertTrue(title.equals("星光KTV欢唱3小时") || title.equals("银河影城2D电影票"));
		popup.performClick();
		Intent deal = nextScreen();
		assertEquals(TYTuangouDetailActivity.class.getName(), deal.getComponent().getClassName());
		// The deal screen receives the tapped item itself as a serializable extra, matched here by
		// short title.
		assertEquals(title, ((TeamApplyItem) deal.getSerializableExtra("TeamApplyItem")).getShort_title());

		// refresh asks again for the picked category's deals around here: a sale that ended is gone
		synchronized (server.data()) {
			// The stub server's data is shared with its serving thread, so it is edited under its
			// lock. An end time a minute in the past ends deal 104's sale.
			server.data().deal("104").end_time = System.currentTimeMillis() / 1000 - 60;
		}
		map.findViewById(R.id.map_refresh_ll).performClick();
		// Refresh keeps the chosen category, so one deal is left rather than a page of ten.
		waitForMarkers(map, 1);

		// the list of what the map shows opens a deal and closes, and opens again
		map.findViewById(R.id.map_list_ll).performClick();
		// The list opens in a popup window, which is the latest one the application shadow knows.
		PopupWindow listPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) listPopup.getContentView().findViewById(R.id.map_poplist);
		assertEquals(1, items(list).size());
		assertEquals("105", ((TeamApplyItem) list.getAdapter().getItem(0)).getTeam_id());
		// Clicking a row closes the popup and starts the deal screen with that row's item.
		list.performItemClick(null, 0, 0);
		assertFalse(listPopup.isShowing());
		assertEquals("105", ((TeamApplyItem) nextScreen().getSerializableExtra("TeamApplyItem")).getTeam_id());
		map.findViewById(R.id.map_list_ll).performClick();
		touchOutside();

		map.findViewById(R.id.map_location_ll).performClick();
		// After the location button the markers are unchanged: still the one deal.
		assertEquals(1, markers(map).size());
		map.findViewById(R.id.map_back_img).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void aCategoryWithNothingOnSaleSaysSoAndKeepsTheMarkers() throws Exception {
		locateAt(39.913, 116.418);
		TYMainTabActivity main = openMain();
		main.findViewById(R.id.title_right_map_icon).performClick();
		TYLocationMapActivity map = Robolectric.buildActivity(TYLocationMapActivity.class, nextScreen()).setup().get();
		waitForMarkers(map, 10);
		map.findViewById(R.id.map_type_ll).performClick();
		// A category with no deals toasts the no-result message and leaves the ten earlier markers
		// on the map rather than clearing them.
		choose(R.id.pop_type_list, "丽人");
		waitForToast(RuntimeEnvironment.getApplication().getString(R.string.no_result_error));
		assertEquals(10, markers(map).size());
	}

	@Test
	public void theMapFromTheNearbyTabShowsItsShopsAndAMarkerOpensTheShop() throws Exception {
		// A different fix, near the partner shops used by the nearby tab tests.
		locateAt(39.903, 116.426);
		TYMainTabActivity main = openMain();
		tab(main, 1);
		ListView shops = (ListView) main.findViewById(R.id.nearly_listview);
		waitForItems(shops, 6);
		// The map carries over the nearby tab's filter: after picking a category and pulling to
		// refresh, two shops remain.
		main.findViewById(R.id.alllist_top1).performClick();
		choose(R.id.pop_type_list, "餐饮");
		pull(shops);
		waitForItems(shops, 2);
		main.findViewById(R.id.title_right_map_icon).performClick();
		Intent intent = nextScreen();
		// The default of true makes a missing extra fail; false marks a map of shops rather than
		// deals.
		assertFalse(intent.getBooleanExtra("isTeamApply", true));
		TYLocationMapActivity map = Robolectric.buildActivity(TYLocationMapActivity.class, intent).setup().get();
		waitForMarkers(map, 2);
		assertEquals("餐饮", ((TextView) map.findViewById(R.id.map_type_txt)).getText().toString());
		// A shop map hides the refresh button but keeps its space.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.map_refresh_ll).getVisibility());

		View popup = tap(map, 0);
		assertEquals("老王自助餐厅(火车站店)", ((TextView) popup.findViewById(R.id.pop_title_txt)).getText().toString());
		assertEquals("城东区站前街6号", ((TextView) popup.findViewById(R.id.pop_content_txt)).getText().toString());
		// For shops, the popup's arrow opens the shop screen with the shop item as its extra.
		popup.findViewById(R.id.pop_arrow).performClick();
		Intent shop = nextScreen();
		assertEquals(TYNearShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("202", ((ShopPartnerItem) shop.getSerializableExtra("ShopPartnerItem")).getId());
	}

	/**
	 * Only the first itemized layer counts. The result is null while the map has none, which
	 * markers treats as no markers.
	 */
	private static ItemizedOverlay<?> markerLayer(TYLocationMapActivity map) {
		for (Overlay overlay : ((MapView) map.findViewById(R.id.bmapView)).getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) overlay;
			}
		}
		return null;
	}

	/** The markers on the map (the layer has no count: read until there is no next one). */
	private static List<OverlayItem> markers(TYLocationMapActivity map) {
		// Each pass appends the item at index size() until getItem throws
		// IndexOutOfBoundsException; a null layer skips the loop and gives an empty list.
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		ItemizedOverlay<?> layer = markerLayer(map);
		try {
			while (layer != null) {
				items.add(layer.getItem(items.size()));
			}
		} catch (IndexOutOfBoundsException end) {
			// no more markers
		}
		return items;
	}

	private void waitForMarkers(final TYLocationMapActivity map, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list is rebuilt on every poll, so a layer replaced by a reload is still
				// seen.
				return markers(map).size() == n;
			}
		});
	}

	/** A touch outside the open popup, which it hears only if it watches such touches, closes it. */
	private static void touchOutside() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing() && popup.isOutsideTouchable());
		// ACTION_OUTSIDE at 0,0, sent to the popup's root view, is what a window receives for a
		// touch outside it; the popup must then be dismissed.
		popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(popup.isShowing());
	}

	/** Taps marker i, as the map does for a touch on it, and gives the popup it shows. */
	private static View tap(TYLocationMapActivity map, int i) throws Exception {
		ItemizedOverlay<?> layer = markerLayer(map);
		// The method is looked up on the layer's runtime class by name and int parameter.
		// setAccessible lets the call go through even when that class isn't public.
		Method onTap = layer.getClass().getMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(layer, i);
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The popup is taken to be the map view's newest child, added by onTap.
		return mapView.getChildAt(mapView.getChildCount() - 1);
	}
}
