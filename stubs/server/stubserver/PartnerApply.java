package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): partnerapply.php,
 * the shops ({@link Data#shops}).
 * <ul>
 * <li>getone (partnerid): the ShopResponse {partner_favorite (for the session's user), partner
 * {id, title, phone (JSON text), address, dishes, image, longlat, c_comment, channel,
 * real_shot}, partner_now: the shop's deals on sale, partner_arround: up to four deals on sale of
 * the shop's channel at other shops, nearest first}; also with an "error" object, as the deal
 * detail page reads it; an unknown shop answers 4001.</li>
 * <li>getStars: the star shops {id, title, image, stars}.</li>
 * <li>getmany: the shops as ShopPartnerItem rows {id, title, address, longlat, classify_pid,
 * image, stars, join_status}, filtered by classifypid/classifyid and regionpid/regionid (as
 * teamapply.php does), key (in the title, address or dishes), km (metres from lat/lng; "all" or
 * absent = any) and type ("1" = partners of the site only), nearest first when lat/lng are
 * given (best rated first for in=2), 10 a page; re=map (the map) answers the same rows.</li>
 * </ul>
 */
class PartnerApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		if ("getone".equals(act)) {
			Data.Shop shop = r.data.shop(r.param("partnerid"));
			if (shop == null) {
				return Reply.error("4001", "没有这个商家").withErrorObject();
			}
			return Reply.ok(shopResponse(r, shop)).withErrorObject();
		}
		if ("getStars".equals(act)) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Shop shop : r.data.shops) {
				if ("Y".equals(shop.star)) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", shop.id);
					item.put("title", shop.title);
					item.put("image", shop.image);
					item.put("stars", r.data.starsOfShop(shop.id));
					list.add(item);
				}
			}
			return Reply.ok(list);
		}
		if ("getmany".equals(act)) {
			return Reply.ok(many(r));
		}
		return Reply.unknown(r);
	}

	private static Map<String, Object> shopResponse(Request r, Data.Shop shop) {
		int comments = 0;
		for (Data.Comment c : r.data.comments) {
			if (shop.id.equals(c.partner_id)) {
				comments++;
			}
		}
		Map<String, Object> partner = new LinkedHashMap<String, Object>();
		partner.put("id", shop.id);
		partner.put("title", shop.title);
		partner.put("phone", shop.phoneText());
		partner.put("address", shop.address);
		partner.put("dishes", shop.dishes);
		partner.put("image", shop.image);
		partner.put("longlat", shop.longlat);
		partner.put("c_comment", comments);
		partner.put("channel", shop.channel);
		partner.put("real_shot", shop.real_shot);

		List<Map<String, Object>> now = new ArrayList<Map<String, Object>>();
		List<Data.Deal> around = new ArrayList<Data.Deal>();
		for (Data.Deal deal : TeamApply.onSale(r.data)) {
			if (shop.id.equals(deal.partner_id)) {
				now.add(TeamApply.row(r.data, deal));
			} else if (deal.channel.equals(shop.channel)) {
				around.add(deal);
			}
		}
		TeamApply.sort(r.data, around, "4", shop.lat(), shop.lng());
		List<Map<String, Object>> arround = new ArrayList<Map<String, Object>>();
		for (Data.Deal deal : around.subList(0, Math.min(4, around.size()))) {
			arround.add(TeamApply.row(r.data, deal));
		}

		boolean favorite = false;
		Data.User user = r.user();
		if (user != null) {
			for (Data.Favorite f : r.data.favorites) {
				if (user.id.equals(f.user_id) && f.team_id == null && shop.id.equals(f.partner_id)) {
					favorite = true;
				}
			}
		}
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		response.put("partner_favorite", favorite ? "Y" : "N");
		response.put("partner", partner);
		response.put("partner_now", now);
		response.put("partner_arround", arround);
		return response;
	}

	private static List<Map<String, Object>> many(Request r) {
		final double lat = TeamApply.number(r.param("lat"));
		final double lng = TeamApply.number(r.param("lng"));
		String km = r.param("km");
		double radius = km == null || "all".equals(km) ? 0 : TeamApply.number(km);
		String key = r.param("key") == null ? "" : r.param("key").trim().toLowerCase(Locale.ROOT);
		List<Data.Shop> shops = new ArrayList<Data.Shop>();
		for (Data.Shop shop : r.data.shops) {
			if (!TeamApply.inGroup(shop.classify_pid, shop.classify_id, r.param("classifypid"), r.param("classifyid"))
					|| !TeamApply.inGroup(shop.region_pid, shop.region_id, r.param("regionpid"), r.param("regionid"))) {
				continue;
			}
			if (key.length() > 0 && !shop.title.toLowerCase(Locale.ROOT).contains(key)
					&& !shop.address.toLowerCase(Locale.ROOT).contains(key)
					&& !(shop.dishes != null && shop.dishes.toLowerCase(Locale.ROOT).contains(key))) {
				continue;
			}
			if ("1".equals(r.param("type")) && !"Y".equals(shop.join_status)) {
				continue;
			}
			if (radius > 0 && lat != 0 && lng != 0 && TeamApply.distanceTo(shop, lat, lng) > radius) {
				continue;
			}
			shops.add(shop);
		}
		if (lat != 0 && lng != 0) {
			Collections.sort(shops, new Comparator<Data.Shop>() {
				@Override
				public int compare(Data.Shop a, Data.Shop b) {
					return Double.compare(TeamApply.distanceTo(a, lat, lng), TeamApply.distanceTo(b, lat, lng));
				}
			});
		}
		if ("2".equals(r.param("in"))) {
			Collections.sort(shops, new Comparator<Data.Shop>() {
				@Override
				public int compare(Data.Shop a, Data.Shop b) {
					return Float.compare(r.data.starsOfShop(b.id), r.data.starsOfShop(a.id));
				}
			});
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Data.Shop shop : r.page(shops)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", shop.id);
			item.put("title", shop.title);
			item.put("address", shop.address);
			item.put("longlat", shop.longlat);
			item.put("classify_pid", shop.classify_pid);
			item.put("image", shop.image);
			item.put("stars", r.data.starsOfShop(shop.id));
			item.put("join_status", shop.join_status);
			list.add(item);
		}
		return list;
	}
}
