/*
 * Shared base of the nearby, map and shop tests, extending ServerTestBase for the stub server and
 * waitFor. A Robolectric shadow of Geocoder answers every lookup with one fixed street, and
 * locateAt sets the location manager's last known GPS fix, so screens that look up the phone's
 * place see both. openMain runs the splash before the main screen. The remaining helpers switch
 * tabs, pick popup rows, pull a list, and wait for counts or toasts, driving the screens as a user
 * would.
 */
package com.quademex.nearby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quademex.ServerTestBase;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYSplashActivity;
import com.quademex.model.ConfigItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Helpers of the nearby and map tests: where the phone is, the main screen, list rows. */
@Config(shadows = NearbyTestBase.StreetGeocoder.class)
abstract class NearbyTestBase extends ServerTestBase {

	/** Android's geocoder, which Robolectric leaves empty, naming every point 东湖路20号. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Stands in for Geocoder.getFromLocation in every test of a subclass. lat, lng and max are
		 * ignored, and the same single address is always returned.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, "东湖路20号");
			return Collections.singletonList(address);
		}
	}

	/** Makes Android's location service know the phone is at lat, lng. */
	static void locateAt(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// Current wall-clock and elapsed times make the fix look fresh rather than dated at zero.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The splash loads the configuration, then the main screen opens on its first tab. */
	TYMainTabActivity openMain() throws Exception {
		// The splash is built only so it loads the configuration and starts the main screen, which
		// is then built from the intent the splash started.
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		return Robolectric.buildActivity(TYMainTabActivity.class, nextScreen()).setup().get();
	}

	/** Taps the main screen's bottom tab i (1 = nearby) and waits until it shows. */
	void tab(final TYMainTabActivity main, int i) throws Exception {
		final FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The tag is read after the click, so it names the new tab. Waiting for a fragment with
		// that tag covers the fragment transaction, which does not complete at once.
		tabs.getTabWidget().getChildAt(i).performClick();
		final String tag = tabs.getCurrentTabTag();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
			}
		});
	}

	/** The items an adapter view holds (headers and footers left out). */
	static List<Object> items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<Object> items = new ArrayList<Object>();
		// The loop runs from the first data row up to the footers. For example, with one header,
		// one footer and 12 adapter rows, indexes 1 to 10 give ten items.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** Taps the row with this name in the open popup's list. */
	static void choose(int listId, String name) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are ConfigItems matched by name, and the first match wins.
			if (name.equals(((ConfigItem) list.getAdapter().getItem(i)).getName())) {
				// The row's own view is passed for handlers that read it. The popup must close
				// after a pick.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				assertFalse(popup.isShowing());
				return;
			}
		}
		// A missing name fails the test rather than passing silently.
		throw new AssertionError("no row " + name);
	}

	/** Pulls the list down from its top and lets go, as a finger does to refresh it. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A down at y 50, moves to 250 and 450 over 100 ms, and an up at 450: a 400-pixel pull
		// downward from the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** Waits until the list holds n items. */
	void waitForItems(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return items(list).size() == n;
			}
		});
	}

	/** Waits until a toast shows this text. */
	void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
