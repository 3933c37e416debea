/*
 * Checks two behaviours of the Robolectric application: the search history list, and logout, which
 * drops the user, the partner user and the stored cookies.
 */
package com.quademex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quademex.model.UserInfo;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TYApplicationTest {

	/**
	 * The cast needs the test manifest to name TYApplication as the application class.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	@Test
	public void searchHistoryIsNewestFirstWithoutRepeatsAndAtMostTen() {
		for (int i = 1; i <= 12; i++) {
			app.addSearchHistory("k" + i);
		}
		// Adding k12 again must not make it appear twice, and a blank entry is dropped; with 12
		// added and a cap of ten, k1 and k2 fall out.
		app.addSearchHistory("k12");
		app.addSearchHistory(" ");
		assertEquals(Arrays.asList("k12", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3"), app.getSearchHistory());
		app.clearSearchHistory();
		assertTrue(app.getSearchHistory().isEmpty());
	}

	@Test
	public void logoutForgetsUserPartnerAndCookies() {
		app.setUserInfo(new UserInfo());
		app.setPartnerUserInfo(new UserInfo());
		BasicClientCookie cookie = new BasicClientCookie("PHPSESSID", "abc");
		cookie.setDomain("www.groupbuy.example");
		app.getCookieStore().addCookie(cookie);

		app.logout();
		assertNull(app.getUserInfo());
		assertNull(app.getPartnerUserInfo());
		assertTrue(app.getCookieStore().getCookies().isEmpty());
	}
}
