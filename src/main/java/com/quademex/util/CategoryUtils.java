/*
 * Keeps the configuration in static fields shared by every caller for the life of the process. The
 * loader hands lists in through the save methods and then calls saveToCache, which records the
 * time of saving. Readers call isLoaded first, which refills memory from ResponseCache only when
 * memory is empty, then read through the getters. The getters return the stored lists themselves,
 * so a change a caller makes to one is seen everywhere. The tourism types live only in memory;
 * saveToCache and isLoaded never touch them.
 */
package com.quademex.util;

import android.content.Context;

import com.quademex.communications.ResponseCache;
import com.quademex.model.ChannelItem;
import com.quademex.model.ConfigItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The configuration the splash screen loads and the filters read: the regions, the channels, the
 * categories of each channel (the groupon channel's are the ones most screens filter by, the qtrip
 * channel's are the tourism ones) and the tourism type list. It is kept in memory and, by
 * saveToCache, in ResponseCache, from which isLoaded restores it. The cache counts as expired
 * when it was never saved or was saved more than a day ago.
 */
public class CategoryUtils {

	private static final String CACHE_NAME = "Quademex_cache";
	private static final String KEY_REGIONS = "CategoryRegions";
	private static final String KEY_CHANNELS = "CategoryChannels";
	private static final String KEY_CONFIGS = "CategoryConfigs";
	private static final String KEY_SAVED_TIME = "CategorySavedTime";
	private static final String GROUPON_CHANNEL = "groupon";
	private static final String TOURISM_CHANNEL = "qtrip";
	/**
	 * 86,400,000 ms; the L suffix makes the product a long from the first factor.
	 */
	private static final long EXPIRY_MILLIS = 24L * 60 * 60 * 1000;

	private static ArrayList<ConfigItem> regions = new ArrayList<ConfigItem>();
	private static ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
	/**
	 * Keyed by channel key, for example "groupon" and "qtrip".
	 */
	private static HashMap<String, ArrayList<ConfigItem>> configs = new HashMap<String, ArrayList<ConfigItem>>();
	private static ArrayList<ConfigItem> tourTypes = new ArrayList<ConfigItem>();
	/**
	 * Stays 0 until saveToCache runs or a cached time is restored, which is what lets isExpired
	 * detect a list that was never saved.
	 */
	private static long savedTime;

	// ---------------------------------------------------------------- loading and the cache

	public static void saveRegionConfigs(ArrayList<ConfigItem> items) {
		// The caller's list is kept as it is, so later changes to it show here, while saveChannels
		// takes a copy.
		regions = items;
	}

	public static void saveChannels(List<ChannelItem> items) {
		channels = new ArrayList<ChannelItem>(items);
	}

	/** Keeps the categories of one channel, by its key. */
	public static void saveConfigs(String channel, ArrayList<ConfigItem> items) {
		// A second call for the same channel replaces the earlier list.
		configs.put(channel, items);
	}

	/** Keeps the tourism (qtrip) categories. */
	public static void setChannels(ArrayList<ConfigItem> items) {
		saveConfigs(TOURISM_CHANNEL, items);
	}

	/** Adds tourism types that were not known yet. */
	public static void initValues_Tour(ArrayList<ConfigItem> items) {
		// Appends to what is already there; the list is cleared nowhere.
		tourTypes.addAll(items);
	}

	/** Stores the regions, channels and categories now in memory, with the time of saving. */
	public static void saveToCache(Context context) {
		// The time is taken before writing, so a later isExpired measures from the start of the
		// save.
		savedTime = System.currentTimeMillis();
		ResponseCache.saveData(context, CACHE_NAME, KEY_REGIONS, regions);
		ResponseCache.saveData(context, CACHE_NAME, KEY_CHANNELS, channels);
		ResponseCache.saveData(context, CACHE_NAME, KEY_CONFIGS, configs);
		ResponseCache.saveData(context, CACHE_NAME, KEY_SAVED_TIME, Long.valueOf(savedTime));
	}

	/** Whether regions and categories are at hand, restoring them from the cache when memory has none. */
	@SuppressWarnings("unchecked")
	public static boolean isLoaded(Context context) {
		// The cache is read only when memory is empty, so lists already in memory are never
		// overwritten by older cached ones.
		if (!isConfigCached()) {
			Object cachedRegions = ResponseCache.getDataObject(context, CACHE_NAME, KEY_REGIONS, null);
			Object cachedChannels = ResponseCache.getDataObject(context, CACHE_NAME, KEY_CHANNELS, null);
			Object cachedConfigs = ResponseCache.getDataObject(context, CACHE_NAME, KEY_CONFIGS, null);
			Object cachedTime = ResponseCache.getDataObject(context, CACHE_NAME, KEY_SAVED_TIME, null);
			// All four entries must be present; if any one is missing, memory stays as it was and
			// nothing partial is restored.
			if (cachedRegions != null && cachedChannels != null && cachedConfigs != null && cachedTime != null) {
				regions = (ArrayList<ConfigItem>) cachedRegions;
				channels = (ArrayList<ChannelItem>) cachedChannels;
				configs = (HashMap<String, ArrayList<ConfigItem>>) cachedConfigs;
				savedTime = ((Long) cachedTime).longValue();
			}
		}
		// Checked again because the restored lists may themselves be empty, which still gives
		// false. The channel list does not count toward this answer.
		return isConfigCached();
	}

	/** Whether memory holds regions and categories. */
	public static boolean isConfigCached() {
		return !regions.isEmpty() && !configs.isEmpty();
	}

	/** Never saved, or saved more than a day ago. */
	public static boolean isExpired() {
		return savedTime == 0 || System.currentTimeMillis() - savedTime > EXPIRY_MILLIS;
	}

	// ---------------------------------------------------------------- categories

	/** The categories of a channel; empty when it has none. */
	public static List<ConfigItem> getCategories(String channel) {
		ArrayList<ConfigItem> items = configs.get(channel);
		// An unknown channel gets a new empty list, so anything added to that list is not kept.
		return items == null ? new ArrayList<ConfigItem>() : items;
	}

	public static List<ConfigItem> getChannelItems(String channel) {
		return getCategories(channel);
	}

	/** The groupon channel's categories. */
	public static List<ConfigItem> getCategories() {
		return getCategories(GROUPON_CHANNEL);
	}

	public static List<ConfigItem> getGrouponItems() {
		return getCategories();
	}

	public static List<ConfigItem> getConfigItems() {
		return getCategories();
	}

	public static List<ConfigItem> getCategoryList() {
		return getCategories();
	}

	public static List<ConfigItem> getCategoryDetails() {
		return getCategories();
	}

	/** Named so by its caller, the type filter of the selector screen: the groupon categories. */
	public static List<ConfigItem> getRegions() {
		return getCategories();
	}

	/** The groupon categories whose pid is the given id. */
	public static ArrayList<ConfigItem> getSubCategories(String parentId) {
		ArrayList<ConfigItem> items = new ArrayList<ConfigItem>();
		for (ConfigItem item : getCategories()) {
			// parentId.equals skips categories whose pid is null.
			if (parentId.equals(item.getPid())) {
				items.add(item);
			}
		}
		return items;
	}

	/** The sign the channel list gives for a channel key; the key itself when it is not listed. */
	public static String getCategoryName(String channel) {
		for (ChannelItem item : channels) {
			if (channel.equals(item.getKey())) {
				return item.getSign();
			}
		}
		// Falls back to the key itself, so callers always get text for a non-null key.
		return channel;
	}

	// ---------------------------------------------------------------- regions

	public static List<ConfigItem> getAreas() {
		return regions;
	}

	public static List<ConfigItem> getAreaCategories() {
		return getAreas();
	}

	public static List<ConfigItem> getAreaList() {
		return getAreas();
	}

	public static List<ConfigItem> getSubCategoryDetails() {
		return getAreas();
	}

	// ---------------------------------------------------------------- tourism

	public static List<ConfigItem> getTourism() {
		return getCategories(TOURISM_CHANNEL);
	}

	public static List<ConfigItem> getTypeItems() {
		return tourTypes;
	}

	/** The tourism types whose remark is the given one. */
	public static List<ConfigItem> getByRemark(String remark) {
		List<ConfigItem> items = new ArrayList<ConfigItem>();
		for (ConfigItem item : tourTypes) {
			// remark.equals skips types with a null remark.
			if (remark.equals(item.getRemark())) {
				items.add(item);
			}
		}
		return items;
	}
}
