/*
 * Unit tests, run under Robolectric for an application context, of CategoryUtils' saved categories
 * and of AppUtils' price, date, time-span and JSON helpers. The category test depends on order. It
 * first checks that nothing counts as loaded, then saves regions, channels and per-channel
 * configs, writes them out with saveToCache, and only then expects the data to count as loaded and
 * not expired.
 */
package com.quademex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quademex.model.ChannelItem;
import com.quademex.model.ConfigItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * In the data below, top items have a null pid and the others name id "0" as their pid.
	 */
	private static ConfigItem item(String id, String pid, String name) {
		ConfigItem item = new ConfigItem();
		item.setId(id);
		item.setPid(pid);
		item.setName(name);
		return item;
	}

	@Test
	public void categoryUtilsKeepsWhatTheSplashLoads() {
		assertFalse(CategoryUtils.isLoaded(RuntimeEnvironment.getApplication()));
		assertFalse(CategoryUtils.isConfigCached());
		assertTrue(CategoryUtils.isExpired());

		CategoryUtils.saveRegionConfigs(new ArrayList<ConfigItem>(Arrays.asList(item("0", null, "全城"), item("5", "0", "东城区"))));
		CategoryUtils.saveChannels(Arrays.asList(new ChannelItem("groupon", "团购"), new ChannelItem("qtrip", "旅游")));
		CategoryUtils.saveConfigs("groupon", new ArrayList<ConfigItem>(Arrays.asList(item("0", null, "全部分类"), item("100100", "0", "餐饮"))));
		CategoryUtils.saveConfigs("qtrip", new ArrayList<ConfigItem>(Arrays.asList(item("7", "0", "周边游"))));
		assertTrue(CategoryUtils.isConfigCached());
		// isConfigCached is checked right after the saves. isExpired and isLoaded are checked only
		// after saveToCache has written everything out with the context.
		CategoryUtils.saveToCache(RuntimeEnvironment.getApplication());

		assertFalse(CategoryUtils.isExpired());
		assertTrue(CategoryUtils.isLoaded(RuntimeEnvironment.getApplication()));
		// Index 1 is the second item saved in each list, after its top item. getTourism answers
		// the qtrip configs, and getCategoryName maps a channel id to the name given in
		// saveChannels.
		assertEquals("东城区", CategoryUtils.getAreas().get(1).getName());
		assertEquals("餐饮", CategoryUtils.getGrouponItems().get(1).getName());
		assertEquals("周边游", CategoryUtils.getTourism().get(0).getName());
		assertEquals("旅游", CategoryUtils.getCategoryName("qtrip"));
	}

	@Test
	public void appUtilsFormatsPricesAndDates() {
		// formatPrice drops a zero fraction (35.0 gives 35) and keeps one digit for 9.5, while
		// formatMoney always shows two decimals (12.5 gives 12.50).
		assertEquals("35", AppUtils.formatPrice(35.0));
		assertEquals("9.5", AppUtils.formatPrice(9.5));
		assertEquals("12.50", AppUtils.formatMoney(12.5));

		Calendar day = Calendar.getInstance();
		// clear() zeroes every field, so the instant below is local midnight. parseDate of the
		// same day with a time of day must give that same midnight, and text it cannot parse gives
		// null.
		day.clear();
		day.set(2026, Calendar.DECEMBER, 14);
		assertEquals("2026-12-14", AppUtils.formatDate(day.getTime()));
		assertEquals(day.getTime(), AppUtils.parseDate("2026-12-14 10:20:00"));
		assertNull(AppUtils.parseDate("明天"));

		// span = 172,800,000 + 10,800,000 + 900,000 + 20,000 = 184,520,000 ms. Only the difference
		// between the two instants counts, and it splits into 2 days, 3 hours, 15 minutes and 20
		// seconds.
		long span = TimeUnit.DAYS.toMillis(2) + TimeUnit.HOURS.toMillis(3) + TimeUnit.MINUTES.toMillis(15) + 20000;
		Map<TimeUnit, Long> parts = AppUtils.computeTimeSpan(1000, 1000 + span);
		assertEquals(Long.valueOf(2), parts.get(TimeUnit.DAYS));
		assertEquals(Long.valueOf(3), parts.get(TimeUnit.HOURS));
		assertEquals(Long.valueOf(15), parts.get(TimeUnit.MINUTES));
		assertEquals(Long.valueOf(20), parts.get(TimeUnit.SECONDS));
	}

	@Test
	public void appUtilsTellsJsonFromOtherText() {
		assertEquals(AppUtils.JsonType.JSON_TYPE_OBJECT, AppUtils.getJsonType("{\"state\":\"1000\"}"));
		assertEquals(AppUtils.JsonType.JSON_TYPE_ARRAY, AppUtils.getJsonType("[1,2]"));
		// Surrounding spaces are allowed. null, empty or blank text, markup and a cut-off object
		// are rejected, and so is a bare JSON string, which is valid JSON on its own, so only
		// objects and arrays count. Each failure uses the input as its message.
		assertTrue(AppUtils.isValidJson(" {\"data\":[]} "));
		for (String bad : new String[] {null, "", "  ", "<html>", "\"text\"", "{\"a\":"}) {
			assertFalse(bad, AppUtils.isValidJson(bad));
		}
	}
}
