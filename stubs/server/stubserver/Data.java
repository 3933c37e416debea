package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): everything the
 * server knows, read with Gson from seed.json (JSON keys = the field names below) and kept in
 * memory as plain mutable objects, so that endpoints, and tests, can read and change it. Each
 * server loads its own copy. Later kinds of record (users, merchants, shops, deals, orders...)
 * are added as another list here and another array in seed.json.
 */
public class Data {

	/** A region of the city (regionapply.php); pid null for a top-level region. */
	public static class Region {
		public String id;
		public String pid;
		public String name;
		public int order;
	}

	/** A channel: its key (groupon, score, qtrip, cui), display title and sort. */
	public static class Channel {
		public String channel;
		public String title;
		public String sort;
	}

	/** A deal category of one channel (classifyapply.php); pid null for a top-level one. */
	public static class Category {
		public String id;
		public String pid;
		public String channel;
		public String name;
		public int order;
		/** Travel (qtrip) categories only: "0" marks the default one. */
		public String adcode;
	}

	/** A picture with its link: kind "splash" is the splash picture (versonapply.php act=adv). */
	public static class Ad {
		public String kind;
		/** File name under /static/. */
		public String image;
		public String href;
	}

	/** The current app version offered by versonapply.php act=check. */
	public static class Version {
		public String varson;
		/** File name of the package under /static/. */
		public String file;
	}

	public List<Region> regions = new ArrayList<Region>();
	public List<Channel> channels = new ArrayList<Channel>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Ad> ads = new ArrayList<Ad>();
	public Version version;

	public static Data load(File file) throws IOException {
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		return Reply.GSON.fromJson(json, Data.class);
	}

	/** The channel with this key, or null. */
	public Channel channel(String key) {
		for (Channel c : channels) {
			if (c.channel.equals(key)) {
				return c;
			}
		}
		return null;
	}

	/** The categories of one channel, in the data's order. */
	public List<Category> categoriesOf(String channel) {
		List<Category> list = new ArrayList<Category>();
		for (Category c : categories) {
			if (c.channel.equals(channel)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The first picture of this kind, or null. */
	public Ad ad(String kind) {
		for (Ad a : ads) {
			if (a.kind.equals(kind)) {
				return a;
			}
		}
		return null;
	}
}
