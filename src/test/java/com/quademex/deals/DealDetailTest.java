/*
 * Checks the deal detail screen and the screens it opens, all reached from the main tab's deals
 * list, which the @Before method builds and waits to fill with 10 rows. Each test opens a deal
 * through openDeal and rebuilds every next screen from the intent just started. Because data come
 * from the stub server, the tests wait with waitForText, waitForRows or waitForToast. Stub data
 * are changed only under the data's lock. Before login, favourites, buying and reminders only open
 * the login screen; after login they change the stub data, which the tests read back.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.activity.TYCommitDealActivity;
import com.quademex.activity.TYGalleryUrlActivity;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYPhotoWordWebActivity;
import com.quademex.activity.TYTimeTuangouListActivity;
import com.quademex.activity.TYTuangouAllOpinionActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.component.XScrollView;
import com.quademex.model.TeamApplyItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.Request;

public class DealDetailTest extends DealsTestBase {

	private TYMainTabActivity main;
	private ListView deals;

	@Before
	public void openTheDealsTab() throws Exception {
		main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
		deals = (ListView) main.findViewById(R.id.tuangou_listview);
		waitForRows(deals, 10);
	}

	@Test
	public void aDealShowsTimeSalesPackagesNotesShopReviewsAndRelatedDeals() throws Exception {
		final TYTuangouDetailActivity detail = openDeal(0);
		waitForText(detail, R.id.tuangou_detail_intro_bought_numtxt, "1260人已购买");
		assertTrue(text(detail, R.id.tuangou_detail_intro_timetxt).startsWith("剩余89天"));
		// Pulling the page down reloads the deal; its header closes with the answer, so it can be pulled again.
		final XScrollView scroll = (XScrollView) detail.findViewById(R.id.scroll_view);
		// Each pull presses at y 50, moves to 450 in two steps 50 ms apart and lifts there, a 400
		// pixel drag.
		for (int pull = 0; pull < 2; pull++) {
			long t = SystemClock.uptimeMillis();
			scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
			scroll.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
			scroll.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
			scroll.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
			// The loading text must show right after release, before the reload's answer arrives.
			assertTrue(shows(scroll, "正在加载..."));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !shows(scroll, "正在加载...");
				}
			});
		}
		// The validity line is deal 101's expire time formatted by Request.date.
		assertEquals(Request.date(server.data().deal("101").expire_time), text(detail, R.id.tuangou_detail_buytips_youxiaoqi));
		assertEquals("10:00-22:00", text(detail, R.id.tuangou_detail_buytips_shiyongshijian));
		assertTrue(text(detail, R.id.tuangou_detail_buytips_shiyongguize).contains("团购券不兑现、不找零"));
		ExpandableListAdapter packages = ((ExpandableListView) detail.findViewById(R.id.tuangou_detail_contentlist_list))
				.getExpandableListAdapter();
		assertEquals(1, packages.getGroupCount());
		assertEquals(4, packages.getChildrenCount(0));
		assertTrue(text(detail, R.id.tuangou_detail_contentlist_txt).contains("免费提供餐巾纸"));

		waitForText(detail, R.id.tuangou_detail_info_title, "老王火锅(东湖店)");
		assertEquals("城东区东湖路18号", text(detail, R.id.tuangou_detail_info_address));
		assertEquals("3人评论", text(detail, R.id.tuangou_detail_discuss_numtxt));
		ListView reviews = (ListView) detail.findViewById(R.id.tuangou_detail_opinion_list);
		waitForColumn(reviews, R.id.tuangou_opinion_item_content, "味道不错，就是周末人有点多，等了二十分钟。|锅底很香，毛肚新鲜，服务也热情，下次还来！");
		waitForText(detail, R.id.tuangou_detail_sawhistory_item1_title, "老王自助午餐");

		detail.findViewById(R.id.tuangou_detail_sawhistory_item1_rl).performClick();
		assertEquals("103", dealOf(nextScreen()).getTeam_id());

		// The phone popup lists numbers; picking the first one starts an ACTION_CALL intent with a
		// tel: URI.
		detail.findViewById(R.id.tuangou_detail_info_phone).performClick();
		ListView phones = popupList(R.id.pop_type_list);
		phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
		Intent call = nextScreen();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65001234", call.getDataString());

		detail.findViewById(R.id.title_right_map_icon).performClick();
		// The share button starts a chooser, so the shared text sits in the intent wrapped under
		// EXTRA_INTENT.
		Intent share = (Intent) nextScreen().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("老王火锅双人套餐"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("team.php?sa=MTAx"));

		detail.findViewById(R.id.tuangou_detail_contentlist_detail).performClick();
		TYPhotoWordWebActivity page = Robolectric.buildActivity(TYPhotoWordWebActivity.class, nextScreen()).setup().get();
		// The page's last loaded URL is then fetched directly from the stub server to check its
		// HTML.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url.contains("act=getonetdetailbyhtml"));
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes the Scanner read the whole stream as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html.contains("老王火锅双人套餐") && html.contains("鲜切羊肉"));
	}

	@Test
	public void thePicturesOpenInTheGalleryAndAllReviewsOfTheDealAndOfTheShop() throws Exception {
		synchronized (server.data()) {
			// A two-star review of deal 101, newer than the others, so it heads the deal's review
			// list.
			Data.Comment comment = new Data.Comment();
			comment.id = server.data().newId();
			comment.order_id = "5002";
			comment.user_id = "1";
			comment.team_id = "101";
			comment.partner_id = "201";
			comment.star = 2;
			comment.content = "等位太久了。";
			comment.create_time = Request.now() - 3600;
			server.data().comments.add(comment);
		}
		final TYTuangouDetailActivity detail = openDeal(0);
		waitVisible(detail.findViewById(R.id.tuangou_detail_opinion_more_ll));
		// The header click is repeated inside the wait until it starts an activity, since the
		// first click may come before the pictures are there.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				detail.findViewById(R.id.tuangou_detail_header).performClick();
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		Intent pictures = nextScreen();
		assertEquals(TYGalleryUrlActivity.class.getName(), pictures.getComponent().getClassName());
		TYGalleryUrlActivity gallery = Robolectric.buildActivity(TYGalleryUrlActivity.class, pictures).setup().get();
		waitForText(gallery, R.id.gallery_count, "1/2");
		assertEquals("鸳鸯锅底\n\n秘制牛油与菌汤双拼", text(gallery, R.id.gallery_txt));

		detail.findViewById(R.id.tuangou_detail_opinion_more_ll).performClick();
		TYTuangouAllOpinionActivity ofDeal = Robolectric.buildActivity(TYTuangouAllOpinionActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) ofDeal.findViewById(R.id.tuangou_all_opinion_list);
		waitForColumn(list, R.id.tuangou_opinion_item_content,
				"等位太久了。|味道不错，就是周末人有点多，等了二十分钟。|锅底很香，毛肚新鲜，服务也热情，下次还来！");
		// The newest review carries the two stars set above; row 2 has the merchant's reply and a
		// second picture.
		assertEquals(2f, ((RatingBar) rowView(list, 0).findViewById(R.id.tuangou_opinion_item_rating)).getRating(), 0.01f);
		assertEquals("感谢您的光临，期待再次为您服务！", rowText(list, 2, R.id.review_partner_reply));
		assertEquals(View.VISIBLE, rowView(list, 2).findViewById(R.id.opinion_img_2).getVisibility());

		detail.findViewById(R.id.tuangou_detail_discuss_include).performClick();
		TYTuangouAllOpinionActivity ofShop = Robolectric.buildActivity(TYTuangouAllOpinionActivity.class, nextScreen()).setup().get();
		// The shop's review list has four rows, one more than the deal's because it includes a
		// review of another deal at the same shop.
		waitForRows((ListView) ofShop.findViewById(R.id.tuangou_all_opinion_list), 4);
		assertEquals("四个人吃得很饱，性价比很高。",
				rowText((ListView) ofShop.findViewById(R.id.tuangou_all_opinion_list), 1, R.id.tuangou_opinion_item_content));
	}

	@Test
	public void favouritesAndBuyingAskForALoginFirst() throws Exception {
		TYTuangouDetailActivity detail = openDeal(0);
		// Before login both the favourite button and the buy button only start the login screen.
		detail.findViewById(R.id.title_right_icon).performClick();
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		detail.findViewById(R.id.tuangou_detail_lijiqianggou).performClick();
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());

		login();
		// 老王火锅四人套餐 is already one of zhangwei's favourites.
		final TYTuangouDetailActivity second = openDeal(1);
		// Waiting for the bought count makes sure the deal's data, including its favourite state,
		// have loaded before the toggle.
		waitForText(second, R.id.tuangou_detail_intro_bought_numtxt, "860人已购买");
		second.findViewById(R.id.title_right_icon).performClick();
		waitForToast("已取消收藏");
		// The toggle is checked in the stub data as well as in the toast.
		assertEquals(null, favourite("102"));
		second.findViewById(R.id.title_right_icon).performClick();
		waitForToast("已加入收藏");
		assertEquals("201", favourite("102").partner_id);

		second.findViewById(R.id.tuangou_detail_lijiqianggou).performClick();
		Intent buy = nextScreen();
		assertEquals(TYCommitDealActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("102", ((TeamApplyItem) buy.getSerializableExtra("TeamApplyItem")).getTeam_id());
	}

	@Test
	public void aFlashSaleNotYetOpenRemindsTheUserOnce() throws Exception {
		// On the timed-sale list, row 1 is a sale not yet open, so its button reads "提醒我" instead
		// of buy.
		main.findViewById(R.id.tuangou_header_deadline_model).performClick();
		TYTimeTuangouListActivity timeline = Robolectric.buildActivity(TYTimeTuangouListActivity.class, nextScreen()).setup().get();
		ListView list = (ListView) timeline.findViewById(R.id.tuangou_all_listview);
		waitForRows(list, 2);
		clickRow(list, 1);
		TYTuangouDetailActivity detail = Robolectric.buildActivity(TYTuangouDetailActivity.class, nextScreen()).setup().get();
		assertEquals("提醒我", text(detail, R.id.tuangou_detail_lijiqianggou));
		waitForText(detail, R.id.tuangou_detail_intro_timetxt, "限量50份");
		detail.findViewById(R.id.tuangou_detail_lijiqianggou).performClick();
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());

		login();
		detail.findViewById(R.id.tuangou_detail_lijiqianggou).performClick();
		waitForToast("设置成功，开抢前将提醒您");
		// One reminder for deal 107 is stored; pressing again gives a different toast and adds
		// none.
		assertEquals(1, server.data().reminders.size());
		assertEquals("107", server.data().reminders.get(0).team_id);
		detail.findViewById(R.id.tuangou_detail_lijiqianggou).performClick();
		waitForToast("您已设置过开抢提醒");
		assertEquals(1, server.data().reminders.size());
	}

	@Test
	public void aDealTheServerNoLongerHasSaysSo() throws Exception {
		synchronized (server.data()) {
			// With 101 removed, its row still shows on the already loaded list, but the page's
			// request fails with a toast.
			server.data().deals.remove(server.data().deal("101"));
		}
		openDeal(0);
		waitForToast("没有这个团购");
	}

	/** Taps the deals tab's row and opens the deal's page. */
	private TYTuangouDetailActivity openDeal(int row) throws Exception {
		// Taps the row, then builds the detail screen from the intent that tap started.
		clickRow(deals, row);
		return Robolectric.buildActivity(TYTuangouDetailActivity.class, nextScreen()).setup().get();
	}

	private Data.Favorite favourite(String dealId) {
		// Reads under the data lock and returns user 1's favourite for the deal, or null when
		// there is none.
		synchronized (server.data()) {
			for (Data.Favorite f : server.data().favorites) {
				if ("1".equals(f.user_id) && dealId.equals(f.team_id)) {
					return f;
				}
			}
		}
		return null;
	}

	private static TeamApplyItem dealOf(Intent intent) {
		assertEquals(TYTuangouDetailActivity.class.getName(), intent.getComponent().getClassName());
		return (TeamApplyItem) intent.getSerializableExtra("TeamApplyItem");
	}

	/**
	 * Depth-first search of the view tree for a TextView whose whole text equals the given text.
	 */
	private static boolean shows(View view, String text) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return view instanceof TextView && text.equals(((TextView) view).getText().toString());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * When waiting times out with an AssertionError, the assertEquals repeats the check so the
	 * failure names both the expected and the actual text.
	 */
	private void waitForText(final android.app.Activity activity, final int id, final String expected) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(text(activity, id));
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, text(activity, id));
		}
	}

	/**
	 * Only the latest toast is compared, so an older toast with the same text makes the wait pass
	 * at once.
	 */
	private void waitForToast(final String expected) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
