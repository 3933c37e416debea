/*
 * Drives a first launch under Robolectric. It opens the onboarding pager and taps its last page,
 * then builds each screen the app starts and prints its visible texts and tab tags. Each intent
 * comes from nextScreen, so screens must be built in the order the app starts them.
 */
package com.quademex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quademex.activity.phasell.TYSplashPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The run command (README): with the server stand-in as the proxy, launches the manifest's
 * launcher activity and goes on as a first-time user to the main tab screen, printing what each
 * screen shows. Left out of the test run; started by name.
 */
public class AppRun extends ServerTestBase {

	@Test
	public void run() throws Exception {
		TYSplashPageActivity pages = Robolectric.buildActivity(TYSplashPageActivity.class).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.pager);
		int count = pager.getAdapter().getCount();
		System.out.println("== " + pages.getClass().getSimpleName() + ": " + count + " onboarding pages");
		// instantiateItem builds the last page's view directly, because the pager has not been
		// scrolled there; clicking its image starts the screen that nextScreen then picks up.
		View last = (View) pager.getAdapter().instantiateItem(pager, count - 1);
		last.findViewById(R.id.image).performClick();

		Activity splash = Robolectric.buildActivity(startedClass(nextScreen())).setup().get();
		show(splash);
		Intent main = nextScreen();
		// The tab screen is built with the intent that started it, so its extras reach it.
		Activity tabs = Robolectric.buildActivity(startedClass(main), main).setup().get();
		show(tabs);
		FragmentTabHost tabHost = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
			// Each tab is selected in turn so that getCurrentTabTag can report it; the loop leaves
			// the last tab current.
			tabHost.setCurrentTab(i);
			labels.append(i == 0 ? "" : " | ").append(tabHost.getCurrentTabTag());
		}
		System.out.println("   tabs: " + labels);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> startedClass(Intent intent) throws ClassNotFoundException {
		// The started intent carries only a class name, so the Activity class is loaded by that
		// name.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("   shows: " + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
