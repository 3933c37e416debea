package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): partner.php, the
 * merchant side. Every act works for the merchant logged in on the session (partnerlogin.php),
 * as the calls carry no merchant id; without one it answers 6000. The merchant's deals are those
 * of its shops ({@link Data.Merchant#shop_ids}).
 * <ul>
 * <li>validate: its shops and deals; getteams: the usable coupons of the order a typed code
 * belongs to; couponcheck, getvalidate, qrcouponcheck: use coupons; couponcancel: undo a use not
 * yet settled;</li>
 * <li>vstatistics: used coupons per deal; detail2: those of a deal in a date range; getrecord:
 * those of a shop (and a deal, tid 0 = all) on one day;</li>
 * <li>allteams: the deals with their average star; comment: a deal's reviews (type=bad: stars
 * 1-2; type=good, the app's "全部评价" tab: all) with the star counts; reply: the merchant's
 * reply to one;</li>
 * <li>payfor / uppayfor: the used, unsettled coupons per deal up to yesterday / a date;
 * applypayfor: with the merchant's password, settles them in a new {@link Data.Statement};
 * haspayfor: the settled statements (per deal) applied for in a date range.</li>
 * </ul>
 * A coupon is usable while unused and no refund lists it (a processing refund freezes it, a done
 * one takes it away). Times go out as "yyyy-MM-dd HH:mm:ss" text.
 */
class Partner implements Api {

	@Override
	public Reply handle(Request r) {
		Data.Merchant m = r.merchant();
		if (m == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		String act = r.act() == null ? "" : r.act();
		if (act.equals("validate")) {
			return validate(r, m);
		} else if (act.equals("getteams")) {
			return lookUp(r, m, r.param("couponsecret"));
		} else if (act.equals("couponcheck")) {
			return couponCheck(r, m);
		} else if (act.equals("getvalidate")) {
			return getValidate(r, m);
		} else if (act.equals("qrcouponcheck")) {
			return qrCouponCheck(r, m);
		} else if (act.equals("couponcancel")) {
			return couponCancel(r, m);
		} else if (act.equals("vstatistics")) {
			return statistics(r, m);
		} else if (act.equals("detail2") || act.equals("getrecord")) {
			return records(r, m, act.equals("getrecord"));
		} else if (act.equals("allteams")) {
			return allTeams(r, m);
		} else if (act.equals("comment")) {
			return comments(r, m);
		} else if (act.equals("reply")) {
			return reply(r, m);
		} else if (act.equals("payfor") || act.equals("uppayfor")) {
			return unpaid(r, m, act.equals("payfor") ? Request.date(Request.now() - 86400) : r.param("time"));
		} else if (act.equals("applypayfor")) {
			return apply(r, m);
		} else if (act.equals("haspayfor")) {
			return settled(r, m);
		}
		return Reply.unknown(r);
	}

	private Reply validate(Request r, Data.Merchant m) {
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		for (String id : m.shop_ids) {
			Data.Shop s = r.data.shop(id);
			shops.add(item(s.id, s.title));
		}
		List<Map<String, Object>> deals = new ArrayList<Map<String, Object>>();
		for (Data.Deal d : deals(r.data, m)) {
			deals.add(item(d.id, d.short_title));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("team", deals);
		data.put("partner", shops);
		return Reply.ok(data);
	}

	/** A ParterDetailItem: shops are read by title, deals by name, so both are sent. */
	private static Map<String, Object> item(String id, String title) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", id);
		item.put("title", title);
		item.put("name", title);
		return item;
	}

	/** The deal's title and the usable coupons of the order the code belongs to. */
	private Reply lookUp(Request r, Data.Merchant m, String secret) {
		Data.Coupon c = secret == null ? null : r.data.couponBySecret(secret.trim());
		Reply refused = refusal(r.data, m, c);
		if (refused != null) {
			return refused;
		}
		List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
		for (Data.Coupon other : r.data.coupons) {
			if (other.order_id.equals(c.order_id) && usable(r.data, other)) {
				coupons.add(coupon(other));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("title", r.data.deal(c.team_id).short_title);
		data.put("coupons", coupons);
		return Reply.ok(data);
	}

	/** Why the merchant may not use this coupon now (a reply), or null when it may. */
	private static Reply refusal(Data data, Data.Merchant m, Data.Coupon c) {
		if (c == null || refundOf(data, c, "refund") != null) {
			return Reply.error("4001", "券码不存在，请核对后重新输入");
		}
		if (!m.owns(c.partner_id)) {
			return Reply.error("4003", "这不属于您的券码，您无权操作！");
		}
		if ("Y".equals(c.consume)) {
			return Reply.error("4002", "该券码已于" + Request.dateTime(c.consume_time) + "验证使用");
		}
		if (refundOf(data, c, "processing") != null) {
			return Reply.error("4004", "该券码正在申请退款，不能使用");
		}
		return null;
	}

	private static boolean usable(Data data, Data.Coupon c) {
		return !"Y".equals(c.consume) && refundOf(data, c, "refund") == null && refundOf(data, c, "processing") == null;
	}

	/** The refund in this status that lists the coupon, or null. */
	private static Data.Refund refundOf(Data data, Data.Coupon c, String status) {
		for (Data.Refund refund : data.refunds) {
			if (status.equals(refund.status) && refund.coupon_ids.contains(c.id)) {
				return refund;
			}
		}
		return null;
	}

	private static void use(Data.Coupon c) {
		c.consume = "Y";
		c.consume_time = Request.now();
		c.consume_partner_id = c.partner_id;
	}

	private static Map<String, Object> coupon(Data.Coupon c) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("coupon_id", c.id);
		row.put("secret", c.secret);
		row.put("consume", "Y".equals(c.consume) ? "Y" : "N");
		return row;
	}

	/** Uses the merchant's usable coupons among couponids; answers each with its state after. */
	private Reply couponCheck(Request r, Data.Merchant m) {
		List<Data.Coupon> coupons = new ArrayList<Data.Coupon>();
		for (String id : (r.param("couponids") == null ? "" : r.param("couponids")).split(",")) {
			Data.Coupon c = r.data.coupon(id.trim());
			if (c != null && !coupons.contains(c)) {
				if (!m.owns(c.partner_id)) {
					return Reply.error("4003", "这不属于您的券码，您无权操作！");
				}
				coupons.add(c);
			}
		}
		int used = 0;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Data.Coupon c : coupons) {
			if (usable(r.data, c)) {
				use(c);
				used++;
			}
			rows.add(coupon(c));
		}
		if (used == 0) {
			return Reply.error("4002", "没有可以验证的券码");
		}
		return Reply.ok(rows);
	}

	/** Uses the coupon with this code when it is of the given deal at the given shop. */
	private Reply getValidate(Request r, Data.Merchant m) {
		Data.Coupon c = r.data.couponBySecret(r.param("secret") == null ? "" : r.param("secret").trim());
		if (c != null && (!c.partner_id.equals(r.param("pid")) || !c.team_id.equals(r.param("tid")))) {
			return Reply.error("4001", "该券码不属于所选门店的团购项目");
		}
		Reply refused = refusal(r.data, m, c);
		if (refused != null) {
			return refused;
		}
		use(c);
		return Reply.ok("已通过验证");
	}

	/**
	 * The scanned text is the coupon's code, or a link whose last path part (before any "?") is;
	 * the app shows err_info as the message of its success dialog.
	 */
	private Reply qrCouponCheck(Request r, Data.Merchant m) {
		String text = r.param("params") == null ? "" : r.param("params").trim();
		String secret = text.substring(text.lastIndexOf('/') + 1);
		if (secret.indexOf('?') >= 0) {
			secret = secret.substring(0, secret.indexOf('?'));
		}
		Data.Coupon c = r.data.couponBySecret(secret);
		Reply refused = refusal(r.data, m, c);
		if (refused != null) {
			return refused;
		}
		use(c);
		// state 1000 with a message in err_info (Reply.ok sends err_info "")
		return Reply.error(Reply.OK, r.data.deal(c.team_id).short_title + " 券码" + c.secret + "验证成功", "验证成功");
	}

	/** Undoes the use of one of the merchant's coupons, unless a statement has settled it. */
	private Reply couponCancel(Request r, Data.Merchant m) {
		Data.Coupon c = r.data.coupon(r.param("couponid"));
		if (c == null || !m.owns(c.partner_id) || !"Y".equals(c.consume)) {
			return Reply.error("4001", "这不属于您的券码，您无权操作！");
		}
		if (c.statement_id != null) {
			return Reply.error("4002", "该券码已结算，不能撤销");
		}
		c.consume = "N";
		c.consume_time = 0;
		c.consume_partner_id = null;
		return Reply.ok("撤销成功");
	}

	private Reply statistics(Request r, Data.Merchant m) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Data.Deal d : deals(r.data, m)) {
			int count = 0;
			for (Data.Coupon c : r.data.coupons) {
				if (c.team_id.equals(d.id) && "Y".equals(c.consume)) {
					count++;
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("tid", d.id);
			row.put("title", d.short_title);
			row.put("count", count);
			row.put("team_price", price(d.team_price));
			rows.add(row);
		}
		return Reply.ok(r.page(rows));
	}

	/**
	 * Used coupons, latest first: getrecord those used at shop pid of deal tid (0 = all) on the
	 * day "time"; detail2 those of deal tid used from day stime to day etime.
	 */
	private Reply records(Request r, Data.Merchant m, boolean ofDay) {
		String tid = r.param("tid");
		long from = Request.parseDate(ofDay ? r.param("time") : r.param("stime"));
		long to = Request.parseDate(ofDay ? r.param("time") : r.param("etime"));
		if (from < 0 || to < 0) {
			return Reply.error("4001", "请选择正确的日期");
		}
		String pid = ofDay ? r.param("pid") : null;
		if (pid != null && !m.owns(pid)) {
			return Reply.error("4001", "这不是您的门店");
		}
		List<Data.Coupon> used = new ArrayList<Data.Coupon>();
		for (Data.Coupon c : r.data.coupons) {
			if ("Y".equals(c.consume) && m.owns(c.partner_id) && c.consume_time >= from && c.consume_time < to + 86400
					&& (pid == null || pid.equals(c.consume_partner_id))
					&& (c.team_id.equals(tid) || (ofDay && "0".equals(tid)))) {
				used.add(c);
			}
		}
		Collections.sort(used, new Comparator<Data.Coupon>() {
			@Override
			public int compare(Data.Coupon a, Data.Coupon b) {
				return Long.compare(b.consume_time, a.consume_time);
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Data.Coupon c : r.page(used)) {
			Data.Deal d = r.data.deal(c.team_id);
			Map<String, Object> row = coupon(c);
			row.put("title", d.short_title);
			row.put("team_price", price(d.team_price));
			row.put("time", Request.dateTime(c.consume_time));
			row.put("consume_time", Request.dateTime(c.consume_time));
			rows.add(row);
		}
		return Reply.ok(rows);
	}

	private Reply allTeams(Request r, Data.Merchant m) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Data.Deal d : deals(r.data, m)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", d.id);
			row.put("team_id", d.id);
			row.put("star", r.data.starsOfDeal(d.id));
			row.put("sms_content", d.sms_content);
			row.put("begin_time", Request.dateTime(d.begin_time));
			row.put("end_time", Request.dateTime(d.end_time));
			row.put("channel", d.channel);
			rows.add(row);
		}
		return Reply.ok(r.page(rows));
	}

	/** A deal's reviews, latest first, 10 a page, with the star counts of all its reviews. */
	private Reply comments(Request r, Data.Merchant m) {
		Data.Deal deal = r.data.deal(r.param("tid"));
		if (deal == null || !m.owns(deal.partner_id)) {
			return Reply.error("4001", "没有找到这个团购项目");
		}
		boolean badOnly = "bad".equals(r.param("type"));
		List<Data.Comment> all = new ArrayList<Data.Comment>();
		for (Data.Comment c : r.data.comments) {
			if (deal.id.equals(c.team_id)) {
				all.add(c);
			}
		}
		Collections.sort(all, new Comparator<Data.Comment>() {
			@Override
			public int compare(Data.Comment a, Data.Comment b) {
				return Long.compare(b.create_time, a.create_time);
			}
		});
		int[] stars = new int[6];
		List<Map<String, Object>> comm = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : all) {
			stars[Math.max(1, Math.min(5, c.star))]++;
			if (!badOnly || c.star <= 2) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", c.id);
				row.put("user_name", r.data.user(c.user_id).username);
				row.put("content", c.content);
				row.put("star", c.star);
				row.put("time", Request.dateTime(c.create_time));
				row.put("images", c.images);
				row.put("reply", c.reply);
				row.put("reply_time", c.reply_time == 0 ? null : Request.dateTime(c.reply_time));
				comm.add(row);
			}
		}
		Map<String, Object> summary = new LinkedHashMap<String, Object>();
		summary.put("comm_count", all.size());
		summary.put("bad", stars[1] + stars[2]);
		summary.put("average", r.data.starsOfDeal(deal.id));
		summary.put("five", stars[5]);
		summary.put("four", stars[4]);
		summary.put("three", stars[3]);
		summary.put("two", stars[2]);
		summary.put("one", stars[1]);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("comm", r.page(comm));
		data.put("star", Collections.singletonList(summary));
		return Reply.ok(data);
	}

	private Reply reply(Request r, Data.Merchant m) {
		Data.Comment comment = null;
		for (Data.Comment c : r.data.comments) {
			if (c.id.equals(r.param("id"))) {
				comment = c;
			}
		}
		if (comment == null || !m.owns(comment.partner_id)) {
			return Reply.error("4001", "没有找到这条评价");
		}
		String text = r.param("reply") == null ? "" : r.param("reply").trim();
		if (text.length() == 0) {
			return Reply.error("4002", "请填写回复内容");
		}
		comment.reply = text;
		comment.reply_time = Request.now();
		return Reply.ok("回复成功");
	}

	/** The merchant's used, unsettled coupons up to the end of the day "time", per deal. */
	private Reply unpaid(Request r, Data.Merchant m, String time) {
		long day = Request.parseDate(time);
		if (day < 0) {
			return Reply.error("4001", "请选择正确的对账日期");
		}
		Data.Statement last = null;
		for (Data.Statement s : r.data.statements) {
			if (s.merchant_id.equals(m.id) && (last == null || s.time > last.time)) {
				last = s;
			}
		}
		List<Map<String, Object>> rows = rows(r.data, m, unsettled(r.data, m, day + 86399));
		for (Map<String, Object> row : rows) {
			row.put("time", last == null ? null : Request.dateTime(last.time));
			row.put("p_time", "");
		}
		return Reply.ok(rows);
	}

	private static List<Data.Coupon> unsettled(Data data, Data.Merchant m, long upTo) {
		List<Data.Coupon> list = new ArrayList<Data.Coupon>();
		for (Data.Coupon c : data.coupons) {
			if ("Y".equals(c.consume) && c.statement_id == null && m.owns(c.partner_id) && c.consume_time <= upTo) {
				list.add(c);
			}
		}
		return list;
	}

	/** Rows {title, number, money} per deal of these coupons; money is what the buyers paid. */
	private static List<Map<String, Object>> rows(Data data, Data.Merchant m, List<Data.Coupon> coupons) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Data.Deal d : deals(data, m)) {
			int number = 0;
			double money = 0;
			for (Data.Coupon c : coupons) {
				if (c.team_id.equals(d.id)) {
					Data.Order order = data.order(c.order_id);
					number++;
					money += order == null ? d.team_price : order.price;
				}
			}
			if (number > 0) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("title", d.short_title);
				row.put("number", number);
				row.put("money", Math.round(money * 100) / 100.0);
				rows.add(row);
			}
		}
		return rows;
	}

	/** Settles the coupons up to the end of the day "time", when the password is the merchant's. */
	private Reply apply(Request r, Data.Merchant m) {
		if (!m.password.equals(r.param("password"))) {
			return Reply.error("4001", "密码错误，请重新输入");
		}
		long day = Request.parseDate(r.param("time"));
		if (day < 0 || day > Request.now()) {
			return Reply.error("4002", "请选择有效的本次对账日期");
		}
		List<Data.Coupon> coupons = unsettled(r.data, m, day + 86399);
		if (coupons.isEmpty()) {
			return Reply.error("4003", "没有可以结算的券码");
		}
		Data.Statement s = new Data.Statement();
		s.id = r.data.newId();
		s.merchant_id = m.id;
		s.time = day + 86399;
		s.p_time = Request.now();
		r.data.statements.add(s);
		for (Data.Coupon c : coupons) {
			c.statement_id = s.id;
		}
		return Reply.ok("结款申请已提交");
	}

	/**
	 * The merchant's statements applied for from day s_time to day e_time, latest first, a row
	 * per deal: time = the start of its period (the statement before, or its first coupon's use),
	 * p_time = when it was applied for.
	 */
	private Reply settled(Request r, Data.Merchant m) {
		long from = Request.parseDate(r.param("s_time"));
		long to = Request.parseDate(r.param("e_time"));
		if (from < 0 || to < 0) {
			return Reply.error("4001", "请选择正确的日期");
		}
		List<Data.Statement> statements = new ArrayList<Data.Statement>();
		for (Data.Statement s : r.data.statements) {
			if (s.merchant_id.equals(m.id)) {
				statements.add(s);
			}
		}
		Collections.sort(statements, new Comparator<Data.Statement>() {
			@Override
			public int compare(Data.Statement a, Data.Statement b) {
				return Long.compare(b.p_time, a.p_time);
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < statements.size(); i++) {
			Data.Statement s = statements.get(i);
			if (s.p_time < from || s.p_time >= to + 86400) {
				continue;
			}
			List<Data.Coupon> coupons = new ArrayList<Data.Coupon>();
			long start = s.time;
			for (Data.Coupon c : r.data.coupons) {
				if (s.id.equals(c.statement_id)) {
					coupons.add(c);
					start = Math.min(start, c.consume_time);
				}
			}
			if (i + 1 < statements.size()) {
				start = statements.get(i + 1).time;
			}
			for (Map<String, Object> row : rows(r.data, m, coupons)) {
				row.put("time", Request.dateTime(start));
				row.put("p_time", Request.dateTime(s.p_time));
				rows.add(row);
			}
		}
		return Reply.ok(r.page(rows));
	}

	/** The deals of the merchant's shops, in the data's order. */
	private static List<Data.Deal> deals(Data data, Data.Merchant m) {
		List<Data.Deal> list = new ArrayList<Data.Deal>();
		for (Data.Deal d : data.deals) {
			if (m.owns(d.partner_id)) {
				list.add(d);
			}
		}
		return list;
	}

	/** A price as the merchant screens print it: "98", "29.9". */
	private static String price(double price) {
		String text = String.format(Locale.US, "%.2f", price);
		return text.replaceAll("\\.?0+$", "");
	}
}
