package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): teamapply.php,
 * the deals ({@link Data#deals}).
 * <ul>
 * <li>getchannels: the channels as one JSON object {channel key: sign}, in the data's order; the
 * sign sent is the channel's title.</li>
 * <li>getOtherChannels: every channel as {channel, title, sort} (the app leaves groupon out).</li>
 * <li>getteams: the deals on sale (begun, not ended) as TeamApplyItem rows, filtered by channel,
 * classifypid/classifyid, regionpid/regionid (each id given, other than "" and "0", must be the
 * deal's parent or own category/region id), key (in the title, short title or shop name) and
 * p_in (people-count id, "0" = any), sorted by in (2 sales, 3 price up, 4 distance from lat/lng,
 * 5 price down, 6 rating, 7 newest, else the deals' sort_order), 10 a page. Without a channel
 * the rows are grouped by channel, as the app titles them. re=map (the map) answers the same
 * rows.</li>
 * <li>searchfor: the deals on sale whose title, short title or shop name holds key.</li>
 * <li>selected: the deals on sale marked selected, filtered and sorted as getteams without a
 * channel.</li>
 * <li>getSeconds: {adv: the timeline ads (page 1), seckill: the flash sales not ended, soonest
 * first, as TimelineTuangouItem with time = the opening moment in seconds and now_number = the
 * stock left, which the timeline shows}.</li>
 * <li>autoKey: up to 10 suggestions {title} (short titles of deals on sale holding keys).</li>
 * <li>getonetdetail: the deal's TuangouDetail (tdetail, taocan, notice as JSON text, favorite
 * for the session's user).</li>
 * <li>getonebyteam: a one-row list of the deal's TuangouExpairTimeDetail (times, stock, sold,
 * comment count, shop, packages and notice).</li>
 * <li>getonetdetailbyhtml: the deal's picture-and-text page (HTML).</li>
 * </ul>
 * The detail-page acts also send their outcome as an "error" object ({@link Reply#withErrorObject()}).
 * An unknown deal answers 4001.
 */
class TeamApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		if ("getchannels".equals(act)) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Data.Channel channel : r.data.channels) {
				map.put(channel.channel, channel.title);
			}
			return Reply.ok(map);
		}
		if ("getOtherChannels".equals(act)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Channel channel : r.data.channels) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("channel", channel.channel);
				item.put("title", channel.title);
				item.put("sort", channel.sort);
				list.add(item);
			}
			return Reply.ok(list);
		}
		if ("getteams".equals(act)) {
			return Reply.ok(rows(r, r.page(teams(r))));
		}
		if ("searchfor".equals(act)) {
			List<Data.Deal> list = new ArrayList<Data.Deal>();
			for (Data.Deal deal : onSale(r.data)) {
				if (holdsKey(r.data, deal, r.param("key"))) {
					list.add(deal);
				}
			}
			return Reply.ok(rows(r, r.page(list)));
		}
		if ("selected".equals(act)) {
			List<Data.Deal> list = new ArrayList<Data.Deal>();
			for (Data.Deal deal : teams(r)) {
				if ("Y".equals(deal.selected)) {
					list.add(deal);
				}
			}
			return Reply.ok(rows(r, r.page(list)));
		}
		if ("getSeconds".equals(act)) {
			return seconds(r);
		}
		if ("autoKey".equals(act)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String keys = r.param("keys");
			for (Data.Deal deal : onSale(r.data)) {
				if (keys != null && keys.trim().length() > 0 && list.size() < 10
						&& deal.short_title.toLowerCase(Locale.ROOT).contains(keys.trim().toLowerCase(Locale.ROOT))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("title", deal.short_title);
					list.add(item);
				}
			}
			return Reply.ok(list);
		}
		if ("getonetdetail".equals(act) || "getonebyteam".equals(act) || "getonetdetailbyhtml".equals(act)) {
			Data.Deal deal = r.data.deal(r.param("teamid"));
			if (deal == null) {
				return Reply.error("4001", "没有这个团购").withErrorObject();
			}
			if ("getonetdetail".equals(act)) {
				return Reply.ok(detail(r, deal)).withErrorObject();
			}
			if ("getonebyteam".equals(act)) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.add(timeDetail(r, deal));
				return Reply.ok(list).withErrorObject();
			}
			return Reply.content("text/html; charset=utf-8", page(r.data, deal).getBytes(StandardCharsets.UTF_8));
		}
		return Reply.unknown(r);
	}

	/** The deals getteams lists for the request's filters, sorted. */
	private static List<Data.Deal> teams(Request r) {
		String channel = r.param("channel");
		String people = r.param("p_in");
		List<Data.Deal> list = new ArrayList<Data.Deal>();
		for (Data.Deal deal : onSale(r.data)) {
			if (channel != null && channel.length() > 0 && !channel.equals(deal.channel)) {
				continue;
			}
			if (!inGroup(deal.classify_pid, deal.classify_id, r.param("classifypid"), r.param("classifyid"))
					|| !inGroup(deal.region_pid, deal.region_id, r.param("regionpid"), r.param("regionid"))
					|| !holdsKey(r.data, deal, r.param("key"))) {
				continue;
			}
			if (people != null && people.length() > 0 && !"0".equals(people) && !people.equals(deal.people)) {
				continue;
			}
			list.add(deal);
		}
		sort(r.data, list, r.param("in"), number(r.param("lat")), number(r.param("lng")));
		if (channel == null || channel.length() == 0) {
			final Data data = r.data;
			Collections.sort(list, new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return channelIndex(data, a.channel) - channelIndex(data, b.channel);
				}
			});
		}
		return list;
	}

	private static Reply seconds(Request r) {
		List<Data.Deal> deals = new ArrayList<Data.Deal>();
		for (Data.Deal deal : r.data.deals) {
			if ("Y".equals(deal.seckill) && deal.end_time > Request.now()) {
				deals.add(deal);
			}
		}
		Collections.sort(deals, new Comparator<Data.Deal>() {
			@Override
			public int compare(Data.Deal a, Data.Deal b) {
				return Long.compare(a.begin_time, b.begin_time);
			}
		});
		List<Map<String, Object>> seckill = new ArrayList<Map<String, Object>>();
		for (Data.Deal deal : r.page(deals)) {
			Data.Shop shop = r.data.shop(deal.partner_id);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("time", String.valueOf(deal.begin_time));
			item.put("channel", deal.channel);
			item.put("tid", deal.id);
			item.put("pid", deal.partner_id);
			item.put("ptitle", shop == null ? "" : shop.title);
			item.put("ttitle", deal.short_title);
			item.put("image", deal.image);
			item.put("team_price", deal.team_price);
			item.put("market_price", deal.market_price);
			// The timeline shows it as what is left ("剩余N份").
			item.put("now_number", Math.max(0, deal.max_number - deal.now_number));
			seckill.add(item);
		}
		List<Map<String, Object>> adv = new ArrayList<Map<String, Object>>();
		if (r.pageNumber() == 1) {
			for (Data.Ad ad : r.data.adsOf("timeline")) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("image", ad.image);
				item.put("href", ad.href);
				adv.add(item);
			}
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("adv", adv);
		result.put("seckill", seckill);
		return Reply.ok(result);
	}

	private static Map<String, Object> detail(Request r, Data.Deal deal) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("tdetail", deal.tdetailText());
		item.put("taocan", deal.taocanText());
		item.put("notice", deal.noticeText());
		item.put("se_notice", deal.se_notice);
		item.put("favorite", favorite(r, deal) ? "Y" : "N");
		item.put("market_price", deal.market_price);
		item.put("team_price", deal.team_price);
		return item;
	}

	private static Map<String, Object> timeDetail(Request r, Data.Deal deal) {
		Data.Shop shop = r.data.shop(deal.partner_id);
		int comments = 0;
		for (Data.Comment c : r.data.comments) {
			if (deal.id.equals(c.team_id)) {
				comments++;
			}
		}
		Map<String, Object> item = detail(r, deal);
		item.put("team_id", deal.id);
		item.put("partner_id", deal.partner_id);
		item.put("partner_name", shop == null ? "" : shop.title);
		item.put("channel", deal.channel);
		item.put("title", deal.title);
		item.put("short_title", deal.short_title);
		item.put("image", deal.image);
		item.put("begin_time", deal.begin_time);
		item.put("end_time", deal.end_time);
		item.put("expire_time", deal.expire_time);
		item.put("max_number", deal.max_number);
		item.put("now_number", deal.now_number);
		item.put("s_coment", comments);
		item.put("minus", deal.minus);
		item.put("rebates", deal.rebates);
		if (shop != null) {
			item.put("address", shop.address);
			item.put("dishes", shop.dishes);
			item.put("longlat", shop.longlat);
			item.put("phone", shop.phoneText());
		}
		return item;
	}

	/** Whether the session's user keeps this deal among the favourites. */
	private static boolean favorite(Request r, Data.Deal deal) {
		Data.User user = r.user();
		if (user != null) {
			for (Data.Favorite f : r.data.favorites) {
				if (user.id.equals(f.user_id) && deal.id.equals(f.team_id)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String page(Data data, Data.Deal deal) {
		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>图文详情</title></head><body>");
		html.append("<h3>").append(escape(deal.title)).append("</h3>");
		for (Data.Picture p : deal.pictures) {
			html.append("<p><img src=\"").append(StubServer.staticUrl(p.image)).append("\" width=\"100%\"/></p>");
			html.append("<p><b>").append(escape(p.title)).append("</b> ").append(escape(p.desc)).append("</p>");
		}
		for (Data.Package p : deal.packages) {
			html.append("<h4>").append(escape(p.name)).append("</h4><table>");
			for (Data.PackageItem item : p.items) {
				html.append("<tr><td>").append(escape(item.content)).append("</td><td>").append(escape(item.quantity))
						.append("</td><td>").append(escape(item.sum)).append("</td></tr>");
			}
			html.append("</table>");
		}
		html.append("</body></html>");
		return html.toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ------------------------------------------------------------ shared with partnerapply.php

	/** The deals on sale now (begun, not ended), in the data's order. */
	static List<Data.Deal> onSale(Data data) {
		long now = Request.now();
		List<Data.Deal> list = new ArrayList<Data.Deal>();
		for (Data.Deal deal : data.deals) {
			if (deal.begin_time <= now && deal.end_time > now) {
				list.add(deal);
			}
		}
		return list;
	}

	/** The deals as TeamApplyItem rows. */
	static List<Map<String, Object>> rows(Request r, List<Data.Deal> deals) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Data.Deal deal : deals) {
			list.add(row(r.data, deal));
		}
		return list;
	}

	/** One deal as a list row (TeamApplyItem; the partner_now / partner_arround rows read the same keys). */
	static Map<String, Object> row(Data data, Data.Deal deal) {
		Data.Shop shop = data.shop(deal.partner_id);
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("channel", deal.channel);
		item.put("team_id", deal.id);
		item.put("partner_id", deal.partner_id);
		item.put("partner_name", shop == null ? "" : shop.title);
		item.put("short_title", deal.short_title);
		item.put("image", deal.image);
		item.put("pic_num", deal.pic_num);
		item.put("team_price", deal.team_price);
		item.put("market_price", deal.market_price);
		item.put("minus", deal.minus);
		item.put("rebates", deal.rebates);
		item.put("minus_first", deal.minus_first);
		item.put("go_time", deal.goTimeText());
		item.put("sort_order", deal.sort_order);
		item.put("max_number", deal.max_number);
		item.put("now_number", deal.now_number);
		item.put("begin_time", deal.begin_time);
		item.put("classify_pid", deal.classify_pid);
		item.put("classify_id", deal.classify_id);
		if (shop != null) {
			item.put("longlat", shop.longlat);
		}
		return item;
	}

	/**
	 * Whether a record with these parent and own ids is in the group the two filter ids name:
	 * each filter id given (other than "" and "0") must be one of the two.
	 */
	static boolean inGroup(String pid, String id, String filterPid, String filterId) {
		return inGroup(pid, id, filterPid) && inGroup(pid, id, filterId);
	}

	private static boolean inGroup(String pid, String id, String filter) {
		return filter == null || filter.length() == 0 || "0".equals(filter) || filter.equals(pid) || filter.equals(id);
	}

	/** Whether the deal's title, short title or shop name holds the key (no key: any deal). */
	static boolean holdsKey(Data data, Data.Deal deal, String key) {
		if (key == null || key.trim().length() == 0) {
			return true;
		}
		String k = key.trim().toLowerCase(Locale.ROOT);
		Data.Shop shop = data.shop(deal.partner_id);
		return deal.title.toLowerCase(Locale.ROOT).contains(k) || deal.short_title.toLowerCase(Locale.ROOT).contains(k)
				|| (shop != null && shop.title.toLowerCase(Locale.ROOT).contains(k));
	}

	/** Sorts by the "in" code; distance (4) only when a position is given. */
	static void sort(final Data data, List<Data.Deal> list, String in, final double lat, final double lng) {
		Comparator<Data.Deal> order;
		if ("2".equals(in)) {
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return b.now_number - a.now_number;
				}
			};
		} else if ("3".equals(in) || "5".equals(in)) {
			final int sign = "3".equals(in) ? 1 : -1;
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return sign * Double.compare(a.team_price, b.team_price);
				}
			};
		} else if ("4".equals(in) && lat != 0 && lng != 0) {
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return Double.compare(distanceTo(data.shop(a.partner_id), lat, lng),
							distanceTo(data.shop(b.partner_id), lat, lng));
				}
			};
		} else if ("6".equals(in)) {
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return Float.compare(data.starsOfDeal(b.id), data.starsOfDeal(a.id));
				}
			};
		} else if ("7".equals(in)) {
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return Long.compare(b.begin_time, a.begin_time);
				}
			};
		} else {
			order = new Comparator<Data.Deal>() {
				@Override
				public int compare(Data.Deal a, Data.Deal b) {
					return b.sort_order - a.sort_order;
				}
			};
		}
		Collections.sort(list, order);
	}

	/** Metres from the point to the shop (a shop without one is taken as far away). */
	static double distanceTo(Data.Shop shop, double lat, double lng) {
		if (shop == null || shop.longlat == null) {
			return Double.MAX_VALUE;
		}
		return distance(lat, lng, shop.lat(), shop.lng());
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The number a parameter holds, 0 when absent or not a number. */
	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static int channelIndex(Data data, String channel) {
		for (int i = 0; i < data.channels.size(); i++) {
			if (data.channels.get(i).channel.equals(channel)) {
				return i;
			}
		}
		return data.channels.size();
	}
}
