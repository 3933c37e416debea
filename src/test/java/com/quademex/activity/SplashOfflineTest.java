/*
 * Runs the splash offline twice. With an empty configuration cache it must show the network error
 * dialog and start nothing. With a configuration written to the cache it must go on to the main
 * tabs. The cache is filled through CategoryUtils, the class the splash loads the configuration
 * into.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.model.ChannelItem;
import com.quademex.model.ConfigItem;
import com.quademex.util.CategoryUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

public class SplashOfflineTest extends ServerTestBase {

	@Test
	public void offlineTheSplashAsksToRetryWithoutACacheAndGoesOnWithOne() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the device reads as having no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// nothing answers at the proxy's port
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Binding to port 0 gets a free loopback port, and closing the socket right after leaves a
		// port that refuses connections. With the proxy pointed there, every request fails and
		// none reaches the stub server.
		StubServer.setProxyProperties(closed.getLocalPort());
		closed.close();

		// The dialog is read right after setup without waiting, so on this path it is already
		// showing once setup returns.
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// an earlier run left the configuration in the cache
		ConfigItem item = new ConfigItem();
		// One item with id "0" is enough content for each list: regions, the "groupon" channel and
		// that channel's configs are set, then saveToCache writes them for the application.
		item.setId("0");
		CategoryUtils.saveRegionConfigs(new ArrayList<ConfigItem>(Arrays.asList(item)));
		CategoryUtils.saveChannels(Arrays.asList(new ChannelItem("groupon", "团购")));
		CategoryUtils.saveConfigs("groupon", new ArrayList<ConfigItem>(Arrays.asList(item)));
		CategoryUtils.saveToCache(RuntimeEnvironment.getApplication());
		// A new splash finds the cached configuration and opens the main tabs even though every
		// request still fails.
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		assertEquals(TYMainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
	}
}
