/*
 * Robolectric tests of the shop detail screen, opened the way a list row opens it. openShop builds
 * an intent carrying a ShopPartnerItem that Gson parses from only an id and longlat, then waits
 * until the screen's title shows the stub server's name for that shop. Tests read the detail,
 * review and nearby-deal lists, tap the phone, share, favourite and address controls, and check
 * the intents started or the server's favourites. Favourites are checked in user 1's records in
 * the server data, under its lock. The route tests read the RouteOverlay on the route screen's
 * map.
 */
package com.quademex.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.google.gson.Gson;
import com.quademex.R;
import com.quademex.activity.AppSession;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.TYNearShopDetailActivity;
import com.quademex.activity.TYNearShopRouteDetailActivity;
import com.quademex.activity.TYTuangouAllOpinionActivity;
import com.quademex.app.TYApplication;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.Data;

public class ShopDetailTest extends NearbyTestBase {

	@Test
	public void aShopShowsItsDetailReviewsAndNearbyDealsAndCanBeCalledAndShared() throws Exception {
		TYNearShopDetailActivity shop = openShop("201", "39.915,116.420");
		// The shop has three reviews; the screen lists two and offers a link to all of them.
		assertEquals("3人评论", text(shop, R.id.shop_detail_info_discuss_numtxt));
		assertEquals(2, ((ListView) shop.findViewById(R.id.shop_detail_tuangou_info_list)).getAdapter().getCount());
		assertEquals("招牌毛肚、鲜切羊肉、秘制鸳鸯锅", text(shop, R.id.shop_detail_tese_content));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_detail_tese_include).getVisibility());
		// contains rather than equals: the label holds more than the bare number.
		assertTrue(text(shop, R.id.shop_detail_infodetail_phone_txt).contains("010-65001234"));
		assertEquals("城东区东湖路18号", text(shop, R.id.shop_detail_infodetail_address_txt));
		assertEquals(4, ((ListView) shop.findViewById(R.id.shop_detail_tuangou_nearly_list)).getAdapter().getCount());
		final ListView reviews = (ListView) shop.findViewById(R.id.tuangou_detail_opinion_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reviews.getAdapter().getCount() == 2;
			}
		});
		// the newest two first
		assertEquals("四个人吃得很饱，性价比很高。", ((TextView) reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.tuangou_opinion_item_content)).getText().toString());
		assertEquals("查看全部评论", text(shop, R.id.tuangou_detail_opinion_more_txt));

		shop.findViewById(R.id.tuangou_detail_opinion_more_ll).performClick();
		Intent all = nextScreen();
		// The all-reviews screen learns it is for a shop from isShop, and gets the shop id as the
		// partner_id of a TeamApplyItem.
		assertTrue(all.getBooleanExtra("isShop", false));
		assertEquals("201", ((TeamApplyItem) all.getSerializableExtra("TeamApplyItem")).getPartner_id());
		TYTuangouAllOpinionActivity allReviews = Robolectric.buildActivity(TYTuangouAllOpinionActivity.class, all).setup().get();
		// The full list shows all three reviews.
		waitForItems((ListView) allReviews.findViewById(R.id.tuangou_all_opinion_list), 3);

		shop.findViewById(R.id.shop_detail_infodetail_phone_click_txt).performClick();
		PopupWindow phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView phoneList = (ListView) phones.getContentView().findViewById(R.id.pop_type_list);
		// Tapping the first phone row dials that number with ACTION_CALL.
		phoneList.performItemClick(null, 0, 0);
		Intent call = nextScreen();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001234", call.getDataString());

		// On this screen the right map icon is the share button. Its chooser wraps an intent whose
		// text is the name and address on two lines.
		shop.findViewById(R.id.title_right_map_icon).performClick();
		Intent share = nextScreen();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("老王火锅(东湖店)\n城东区东湖路18号",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void favouritingAShopAsksForALoginThenAddsOrRemovesItAsTheIconShows() throws Exception {
		TYNearShopDetailActivity shop = openShop("201", "39.915,116.420");
		// Without a login, the favourite icon opens the login screen instead.
		shop.findViewById(R.id.title_right_icon).performClick();
		Intent login = nextScreen();
		assertEquals(TYLoginActivity.class.getName(), login.getComponent().getClassName());
		final TYLoginActivity loginScreen = Robolectric.buildActivity(TYLoginActivity.class, login).setup().get();
		((EditText) loginScreen.findViewById(R.id.username)).setText("zhangwei");
		((EditText) loginScreen.findViewById(R.id.password)).setText("123456");
		loginScreen.findViewById(R.id.login_txt).performClick();
		// Login goes to the stub server, and the login screen finishing marks success.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loginScreen.isFinishing();
			}
		});

		shop.findViewById(R.id.title_right_icon).performClick();
		waitForToast("已收藏");
		// The icon's state is read from the resource id its drawable was made from.
		assertEquals(R.drawable.ic_tuangoudetail_favourite, icon(shop));
		// The server must now hold the new record.
		assertTrue(favourite("201") != null);

		// shop 203 is already his favourite: the icon shows it, and a tap removes it
		final TYNearShopDetailActivity starred = openShop("203", "39.958,116.356");
		// On opening, the icon already reflects the server's record.
		assertEquals(R.drawable.ic_tuangoudetail_favourite, icon(starred));
		starred.findViewById(R.id.title_right_icon).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return icon(starred) == R.drawable.ic_tuangoudetail_addtofavourite;
			}
		});
		assertNull(favourite("203"));

		// a session the server no longer knows: its message, and nothing changes
		for (Cookie cookie : ((TYApplication) RuntimeEnvironment.getApplication()).getCookieStore().getCookies()) {
			server.session(cookie.getValue()).clear();
		}
		starred.findViewById(R.id.title_right_icon).performClick();
		waitForToast("登录状态已过期，请重新登录");
		// Nothing changes: the icon still shows the shop as not a favourite, and no record comes
		// back.
		assertEquals(R.drawable.ic_tuangoudetail_addtofavourite, icon(starred));
		assertNull(favourite("203"));
	}

	@Test
	public void theAddressOpensTheDrivingRouteFromHereToTheShop() throws Exception {
		locateAt(39.903, 116.426);
		AppSession.init();
		TYNearShopDetailActivity shop = openShop("201", "39.915,116.420");
		shop.findViewById(R.id.shop_detail_infodetail_address_click_txt).performClick();
		TYNearShopRouteDetailActivity route = Robolectric.buildActivity(TYNearShopRouteDetailActivity.class, nextScreen()).setup().get();
		final MapView map = (MapView) route.findViewById(R.id.bmapView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return routeOf(map) != null;
			}
		});
		// Spans are in millionths of a degree, within 1. From 39.903,116.426 to 39.915,116.420 the
		// route spans 0.012 degrees of latitude (12000) and 0.006 of longitude (6000).
		assertEquals(12000, routeOf(map).getLatSpanE6(), 1);
		assertEquals(6000, routeOf(map).getLonSpanE6(), 1);
	}

	@Test
	public void noRouteIsFoundFromOutsideTheMapsCoverage() throws Exception {
		// A fix far outside the map data's coverage: the route search toasts that nothing was
		// found and adds no overlay.
		locateAt(48.857, 2.352);
		AppSession.init();
		TYNearShopDetailActivity shop = openShop("201", "39.915,116.420");
		shop.findViewById(R.id.shop_detail_infodetail_address_click_txt).performClick();
		TYNearShopRouteDetailActivity route = Robolectric.buildActivity(TYNearShopRouteDetailActivity.class, nextScreen()).setup().get();
		waitForToast("抱歉，未找到结果");
		assertNull(routeOf((MapView) route.findViewById(R.id.bmapView)));
	}

	/** The shop screen as a list row opens it, once the shop has loaded. */
	private TYNearShopDetailActivity openShop(String id, String longlat) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TYNearShopDetailActivity.class);
		// The item carries only id and longlat, and the screen loads the rest from the server.
		intent.putExtra("ShopPartnerItem", new Gson().fromJson("{\"id\":\"" + id + "\",\"longlat\":\"" + longlat + "\"}", ShopPartnerItem.class));
		final TYNearShopDetailActivity shop = Robolectric.buildActivity(TYNearShopDetailActivity.class, intent).setup().get();
		// The expected title comes from the stub server's own data.
		final String title = server.data().shop(id).title;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(text(shop, R.id.shop_detail_info_title));
			}
		});
		return shop;
	}

	private Data.Favorite favourite(String shopId) {
		synchronized (server.data()) {
			for (Data.Favorite f : server.data().favorites) {
				// A match is a record of user id 1 with this shop as partner_id and no team_id,
				// which is the shape of a shop favourite rather than a deal favourite.
				if ("1".equals(f.user_id) && f.team_id == null && shopId.equals(f.partner_id)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The first RouteOverlay on the map, or null before the route arrives or when none was found.
	 */
	private static RouteOverlay routeOf(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof RouteOverlay) {
				return (RouteOverlay) overlay;
			}
		}
		return null;
	}

	private static int icon(TYNearShopDetailActivity shop) {
		// getCreatedFromResId gives the drawable resource the icon was made from, which the tests
		// compare with the two favourite drawables.
		return shadowOf(((ImageView) shop.findViewById(R.id.title_right_icon)).getDrawable()).getCreatedFromResId();
	}

	private static String text(TYNearShopDetailActivity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}
}
