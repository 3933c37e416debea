/*
 * Covers the app's start. The three-page onboarding leads to the splash from its last page and is
 * skipped on later launches. The splash loads the configuration from the stub server, caches it
 * and opens the main tabs. When a partner user is set, the splash opens the merchant home instead.
 * The main tabs have four tabs and ask before exiting on back.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.phasell.TYHomeTabActivity;
import com.quademex.activity.phasell.TYSplashPageActivity;
import com.quademex.app.TYApplication;
import com.quademex.model.UserInfo;
import com.quademex.util.CategoryUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


public class StartTest extends ServerTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunShowsOnboardingOnceThenTheSplash() throws Exception {
		TYSplashPageActivity pages = Robolectric.buildActivity(TYSplashPageActivity.class).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// instantiateItem builds page 2, the last of three, so its image can be clicked without
		// swiping.
		View last = (View) pager.getAdapter().instantiateItem(pager, 2);
		last.findViewById(R.id.image).performClick();
		assertEquals(TYSplashActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pages.isFinishing());

		// A second instance goes straight to the splash and finishes, so the first run's
		// completion outlives the activity.
		TYSplashPageActivity again = Robolectric.buildActivity(TYSplashPageActivity.class).setup().get();
		assertEquals(TYSplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void splashLoadsAndCachesTheConfigThenOpensTheMainTabs() throws Exception {
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		Intent next = nextScreen();
		assertEquals(TYMainTabActivity.class.getName(), next.getComponent().getClassName());
		// Each list holds one entry more than the server's data: for example, 5 regions on the
		// server give 6 areas.
		assertEquals(server.data().regions.size() + 1, CategoryUtils.getAreas().size());
		assertEquals(server.data().categoriesOf("groupon").size() + 1, CategoryUtils.getGrouponItems().size());
		assertEquals(server.data().categoriesOf("qtrip").size() + 1, CategoryUtils.getTourism().size());
		// isLoaded takes the application, so it can see that the configuration was cached as well
		// as loaded.
		assertTrue(CategoryUtils.isLoaded(app));

		TYMainTabActivity main = Robolectric.buildActivity(TYMainTabActivity.class, next).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());

		// Back on the main tabs opens the exit question instead of finishing.
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出示例团？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void splashOpensTheMerchantHomeWhenAMerchantIsLoggedIn() throws Exception {
		((TYApplication) app).setPartnerUserInfo(new UserInfo());
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		assertEquals(TYHomeTabActivity.class.getName(), nextScreen().getComponent().getClassName());
	}
}
