package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here):
 * favoriteapply.php, the logged-in user's favourite deals and shops (state 6000 without one).
 * <ul>
 * <li>act=get (type team|partner, page): the favourites of that kind, newest first, as the
 * app's FavoriteItem: a deal's fields with its shop's title as partner_name, or a shop's title,
 * address, image, stars and join_status; 4001 for another type.</li>
 * <li>act=delbyid (fid): removes one of them; 4001 when it is not his.</li>
 * <li>act=do (teamid, partnerid; no teamid for a shop) adds a favourite, act=delbytpid removes
 * it. The deal page reads these answers in its own form, so they carry, besides the state and
 * err_info, an "error" object {state, err_info} and data as an array.</li>
 * </ul>
 */
class FavoriteApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		boolean toggle = "do".equals(act) || "delbytpid".equals(act);
		if (!toggle && !"get".equals(act) && !"delbyid".equals(act)) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return toggle ? both(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录")
					: Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		if ("get".equals(act)) {
			String type = r.param("type");
			if (!"team".equals(type) && !"partner".equals(type)) {
				return Reply.error("4001", "收藏类型有误");
			}
			List<Data.Favorite> rows = new ArrayList<Data.Favorite>();
			for (int i = r.data.favorites.size() - 1; i >= 0; i--) {
				Data.Favorite f = r.data.favorites.get(i);
				if (f.user_id.equals(user.id) && ("team".equals(type) == (f.team_id != null))) {
					rows.add(f);
				}
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Favorite f : r.page(rows)) {
				list.add(item(r.data, f));
			}
			return Reply.ok(list);
		}
		if ("delbyid".equals(act)) {
			for (Iterator<Data.Favorite> it = r.data.favorites.iterator(); it.hasNext();) {
				Data.Favorite f = it.next();
				if (f.fid.equals(r.param("fid")) && f.user_id.equals(user.id)) {
					it.remove();
					return Reply.ok(null);
				}
			}
			return Reply.error("4001", "收藏不存在");
		}
		String teamId = r.param("teamid");
		if (teamId != null && (teamId.length() == 0 || "null".equals(teamId))) {
			teamId = null;
		}
		String partnerId = r.param("partnerid");
		Data.Deal deal = teamId == null ? null : r.data.deal(teamId);
		if (teamId != null && deal == null || teamId == null && r.data.shop(partnerId) == null) {
			return both("4001", teamId != null ? "团购不存在" : "商家不存在");
		}
		if (deal != null) {
			partnerId = deal.partner_id;
		}
		Data.Favorite found = null;
		for (Data.Favorite f : r.data.favorites) {
			if (f.user_id.equals(user.id) && partnerId.equals(f.partner_id)
					&& (teamId == null ? f.team_id == null : teamId.equals(f.team_id))) {
				found = f;
			}
		}
		if ("do".equals(act) && found == null) {
			Data.Favorite f = new Data.Favorite();
			f.fid = r.data.newId();
			f.user_id = user.id;
			f.team_id = teamId;
			f.partner_id = partnerId;
			r.data.favorites.add(f);
		} else if ("delbytpid".equals(act) && found != null) {
			r.data.favorites.remove(found);
		}
		return both(Reply.OK, "");
	}

	private static Map<String, Object> item(Data data, Data.Favorite f) {
		Data.Shop shop = data.shop(f.partner_id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("fid", f.fid);
		m.put("partner_id", f.partner_id);
		m.put("partner_name", shop == null ? "" : shop.title);
		m.put("title", shop == null ? "" : shop.title);
		Data.Deal deal = f.team_id == null ? null : data.deal(f.team_id);
		if (deal != null) {
			m.put("team_id", deal.id);
			m.put("channel", deal.channel);
			m.put("classify_pid", deal.classify_pid);
			m.put("classify_id", deal.classify_id);
			m.put("short_title", deal.short_title);
			m.put("team_price", deal.team_price);
			m.put("market_price", deal.market_price);
			m.put("image", deal.image);
			m.put("now_number", deal.now_number);
			m.put("end_time", deal.end_time);
		} else if (shop != null) {
			m.put("channel", shop.channel);
			m.put("classify_pid", shop.classify_pid);
			m.put("classify_id", shop.classify_id);
			m.put("image", shop.image);
			m.put("address", shop.address);
			m.put("join_status", shop.join_status);
			m.put("stars", data.starsOfShop(shop.id));
		}
		return m;
	}

	/** The answer in both forms: {state, err_info, error: {state, err_info}, data: []}. */
	private static Reply both(String state, String errInfo) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("state", state);
		error.put("err_info", errInfo);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("state", state);
		body.put("err_info", errInfo);
		body.put("error", error);
		body.put("data", new ArrayList<Object>());
		return Reply.content("application/json; charset=utf-8", Reply.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}
}
