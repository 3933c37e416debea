/*
 * Exercises the deals tab of the main screen against the stub server. It covers the first page of
 * deals and the image slider and banner, which open the web screen or a search. It also covers a
 * pull-down reload that picks up a changed sale count, the header shortcuts that open category
 * lists, and a failed reload that keeps the old rows and shows the network error toast.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderLayout;
import com.quademex.R;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYSearchListActivity;
import com.quademex.activity.TYTuangouAllListActivity;
import com.quademex.activity.TYTuangouDetailActivity;
import com.quademex.activity.TYWebViewShowActivity;
import com.quademex.component.XListView;
import com.quademex.model.ConfigItem;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

public class DealsTabTest extends DealsTestBase {

	@Test
	public void theDealsTabShowsAdsBannersAndDealsRefreshesAndOpensCategories() throws Exception {
		TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
		final XListView list = (XListView) main.findViewById(R.id.tuangou_listview);
		// The first page holds ten deals, and they arrive after the tab is built, so they are
		// waited for before any row is read.
		waitForRows(list, 10);
		assertEquals(10, rows(list));
		assertEquals("老王火锅(东湖店)", rowText(list, 0, R.id.tuangou_item_title));
		assertEquals("老王火锅双人套餐", rowText(list, 0, R.id.tuangou_item_content));
		assertEquals("已售1260", rowText(list, 0, R.id.tuangou_item_sold));

		final SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slider.getVisibility() == View.VISIBLE;
			}
		});
		// Moving to slide 2 checks that the slider took its images from the stub server's static
		// files.
		slider.setCurrentPosition(2);
		assertEquals(StubServer.staticUrl("blue.png"), slider.getCurrentSlider().getUrl());
		final ImageView banner = (ImageView) main.findViewById(R.id.tuangou_header_model1);
		// The banner is tapped only once its tag is set, which the test takes as the sign its ad
		// has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getTag() != null;
			}
		});
		banner.performClick();
		Intent web = nextScreen();
		assertEquals(TYWebViewShowActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("www.groupbuy.example/team.php?sa=MTAx", web.getStringExtra("ShowURL"));

		// An ad whose link is a word searches it.
		slider.setCurrentPosition(0);
		slider.getCurrentSlider().getView().performClick();
		Intent search = nextScreen();
		assertEquals(TYSearchListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("火锅", search.getStringExtra("Keyword"));

		// Pulling the list down (what the list's startRefresh does) reloads the first page.
		synchronized (server.data()) {
			// Raising deal 101's sold count to 1300 on the server makes the reload visible in row
			// 0's 已售 text.
			server.data().deal("101").now_number = 1300;
		}
		list.startRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rowText(list, 0, R.id.tuangou_item_sold).equals("已售1300");
			}
		});

		clickRow(list, 0);
		Intent detail = nextScreen();
		assertEquals(TYTuangouDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", ((TeamApplyItem) detail.getSerializableExtra("TeamApplyItem")).getTeam_id());

		main.findViewById(R.id.tuangou_header_food).performClick();
		Intent food = nextScreen();
		assertEquals(TYTuangouAllListActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("100100", ((ConfigItem) food.getSerializableExtra("ConfigType")).getId());
		main.findViewById(R.id.tuangou_header_hot).performClick();
		assertEquals("火锅", ((ConfigItem) nextScreen().getSerializableExtra("ConfigType")).getName());
		main.findViewById(R.id.tuangou_bottom_footer_tx).performClick();
		assertEquals("全部分类", ((ConfigItem) nextScreen().getSerializableExtra("ConfigType")).getName());
	}

	@Test
	public void aListThatCannotBeLoadedSaysSo() throws Exception {
		final TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class, loadConfig()).setup().get();
		XListView list = (XListView) main.findViewById(R.id.tuangou_listview);
		waitForRows(list, 10);
		// With the server stopped the refresh request fails; the list must keep the ten rows it
		// already had while the network error toast appears.
		server.stop();
		list.startRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(10, rows(list));
	}
}
