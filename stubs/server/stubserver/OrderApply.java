package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): orderapply.php,
 * the logged-in user's orders (state 6000 without one).
 * <ul>
 * <li>act=suborder (teamid, quantity, mobile; go_time for travel, pic_mobile and remark for the
 * cui channel) places an unpaid order: the deal must be on sale, the quantity within max_number
 * (and a flash sale's stock), the mobile 11 digits; the discount (minus) applies, for a
 * first-order one (minus_first) only to a new user's single unit; a coin deal needs the coins;
 * a travel order books a place on the chosen departure, a cui order takes the chosen number.
 * Coins earned are a tenth of the total. Answers the app's CommitDeal.</li>
 * <li>act=getorders (state unpay|pay, sel unused|torate|refund, channel score|groupon, orderid,
 * page) lists orders as NoOrPaidItem: unused = with a usable coupon, torate = not reviewed,
 * refund = with a refund applied for; channel groupon = every channel but score.</li>
 * <li>act=delorder (orderid) deletes an order from the lists; an unpaid one gives back its
 * departure place or number.</li>
 * <li>act=getcount answers the Mine tab's counters (UserMoreInfo) and today's sign-in state.</li>
 * <li>act=getlotterys (page) lists the user's lottery codes.</li>
 * </ul>
 */
class OrderApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		Data.User user = r.user();
		if (user == null && ("suborder".equals(act) || "getorders".equals(act) || "delorder".equals(act)
				|| "getcount".equals(act) || "getlotterys".equals(act))) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		if ("suborder".equals(act)) {
			return submit(r, user);
		}
		if ("getorders".equals(act)) {
			return orders(r, user);
		}
		if ("delorder".equals(act)) {
			Data.Order o = Orders.ofUser(r.data, user, r.param("orderid"));
			if (o == null) {
				return Reply.error("4001", "订单不存在");
			}
			o.deleted = "Y";
			if ("unpay".equals(o.state)) {
				release(r.data, o);
			}
			return Reply.ok(null);
		}
		if ("getcount".equals(act)) {
			return Reply.ok(counts(r.data, user));
		}
		if ("getlotterys".equals(act)) {
			List<Data.Lottery> lotteries = new ArrayList<Data.Lottery>();
			for (Data.Lottery l : r.data.lotteries) {
				if (l.user_id.equals(user.id)) {
					lotteries.add(l);
				}
			}
			Collections.sort(lotteries, new Comparator<Data.Lottery>() {
				@Override
				public int compare(Data.Lottery a, Data.Lottery b) {
					return a.gen_time == b.gen_time ? 0 : a.gen_time > b.gen_time ? -1 : 1;
				}
			});
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Lottery l : r.page(lotteries)) {
				Data.Deal deal = r.data.deal(l.team_id);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("team_id", l.team_id);
				m.put("luck_code", l.luck_code);
				m.put("short_title", deal == null ? "" : deal.short_title);
				m.put("gen_time", Request.dateTime(l.gen_time));
				m.put("image", deal == null ? null : deal.image);
				list.add(m);
			}
			return Reply.ok(list);
		}
		return Reply.unknown(r);
	}

	private static Reply submit(Request r, Data.User user) {
		Data.Deal deal = r.data.deal(r.param("teamid"));
		if (deal == null) {
			return Reply.error("4001", "团购不存在");
		}
		long now = Request.now();
		if (now < deal.begin_time) {
			return Reply.error("4002", "该团购尚未开始");
		}
		if (deal.end_time != 0 && now > deal.end_time) {
			return Reply.error("4002", "该团购已结束");
		}
		int quantity;
		try {
			quantity = Integer.parseInt(r.param("quantity").trim());
		} catch (RuntimeException e) {
			quantity = 0;
		}
		if (quantity < 1) {
			return Reply.error("4002", "购买数量有误");
		}
		if (deal.max_number != 0 && quantity > deal.max_number) {
			return Reply.error("4002", "已超过最大购买数量限制");
		}
		if ("Y".equals(deal.seckill) && deal.max_number != 0 && deal.now_number + quantity > deal.max_number) {
			return Reply.error("4002", "已售罄");
		}
		String mobile = r.param("mobile");
		if (mobile == null || !mobile.matches("\\d{11}")) {
			return Reply.error("4002", "手机号码格式不正确");
		}
		double minus = Orders.parse(deal.minus);
		boolean firstOnly = "Y".equals(deal.minus_first);
		if (firstOnly && !"Y".equals(user.newbie)) {
			minus = 0;
		}
		if (minus != 0 && firstOnly && quantity > 1) {
			return Reply.error("4002", "新用户优惠只限一单");
		}
		Data.Order o = new Data.Order();
		o.price = Orders.round(deal.team_price - minus);
		o.origin = Orders.round(quantity * o.price);
		if ("score".equals(deal.channel)) {
			o.score = (int) Math.round(o.origin);
			if (user.score < o.score) {
				return Reply.error("4002", "没有足够的团金币支付该订单");
			}
		} else {
			o.score = (int) (o.origin / 10);
		}
		Data.Departure departure = null;
		if ("qtrip".equals(deal.channel) && !deal.departures.isEmpty()) {
			for (Data.Departure d : deal.departures) {
				if (Request.date(d.date).equals(r.param("go_time"))) {
					departure = d;
				}
			}
			if (departure == null) {
				return Reply.error("4002", "请选择出发日期!");
			}
			if (departure.booked + quantity > departure.capacity) {
				return Reply.error("4002", "该时间的参团人数已满，请选择其他时间！");
			}
		}
		Data.CuiMobile number = null;
		if ("cui".equals(deal.channel) && "Y".equals(deal.pic_num)) {
			for (Data.CuiMobile m : r.data.cui_mobiles) {
				if (m.id.equals(r.param("pic_mobile")) && m.team_id.equals(deal.id)) {
					number = m;
				}
			}
			if (number == null) {
				return Reply.error("4002", "请选择手机号码");
			}
			if (number.order_id != null) {
				return Reply.error("4002", "该号码已被选走，请选择其他号码");
			}
		}
		o.id = r.data.newId();
		o.pay_id = "p" + o.id;
		o.user_id = user.id;
		o.team_id = deal.id;
		o.partner_id = deal.partner_id;
		o.channel = deal.channel;
		o.quantity = quantity;
		o.mobile = mobile;
		o.minus = Orders.text(minus);
		o.rebates = deal.rebates;
		o.state = "unpay";
		o.create_time = now;
		if (departure != null) {
			departure.booked += quantity;
			o.go_time = Request.date(departure.date);
		}
		if (number != null) {
			number.order_id = o.id;
			o.pic_mobile = number.id;
		}
		if ("cui".equals(deal.channel)) {
			o.remark = r.param("remark");
		}
		r.data.orders.add(o);

		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", o.id);
		m.put("pay_id", o.pay_id);
		m.put("origin", o.origin);
		m.put("price", o.price);
		m.put("quantity", o.quantity);
		m.put("mobile", o.mobile);
		m.put("score", o.score);
		m.put("channel", o.channel);
		return Reply.ok(m);
	}

	private static Reply orders(Request r, Data.User user) {
		String state = r.param("state");
		String sel = r.param("sel");
		String channel = r.param("channel");
		String orderId = r.param("orderid");
		List<Data.Order> rows = new ArrayList<Data.Order>();
		for (Data.Order o : Orders.ofUser(r.data, user)) {
			if (state != null && !state.equals(o.state)) {
				continue;
			}
			if (orderId != null && !orderId.equals(o.id)) {
				continue;
			}
			if ("score".equals(channel) && !"score".equals(o.channel)
					|| "groupon".equals(channel) && "score".equals(o.channel)) {
				continue;
			}
			if ("unused".equals(sel) && Orders.usableCoupons(r.data, o.id).isEmpty()
					|| "torate".equals(sel) && Orders.comment(r.data, o.id) != null
					|| "refund".equals(sel) && Orders.refund(r.data, o.id) == null) {
				continue;
			}
			rows.add(o);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Data.Order o : r.page(rows)) {
			list.add(Orders.item(r.data, o));
		}
		return Reply.ok(list);
	}

	/** Gives back what an unpaid order held: its departure place and its number. */
	private static void release(Data data, Data.Order o) {
		Data.Deal deal = data.deal(o.team_id);
		if (deal != null && o.go_time != null) {
			for (Data.Departure d : deal.departures) {
				if (Request.date(d.date).equals(o.go_time)) {
					d.booked -= o.quantity;
				}
			}
		}
		for (Data.CuiMobile m : data.cui_mobiles) {
			if (o.id.equals(m.order_id)) {
				m.order_id = null;
			}
		}
	}

	private static Map<String, Object> counts(Data data, Data.User user) {
		int unpaid = 0;
		int paid = 0;
		int coupons = 0;
		int refunds = 0;
		int unused = 0;
		for (Data.Order o : Orders.ofUser(data, user)) {
			if ("unpay".equals(o.state)) {
				unpaid++;
				continue;
			}
			paid++;
			int usable = Orders.usableCoupons(data, o.id).size();
			coupons += usable;
			if (usable > 0) {
				unused++;
			}
			if (Orders.refund(data, o.id) != null) {
				refunds++;
			}
		}
		int comments = 0;
		for (Data.Comment c : data.comments) {
			if (c.user_id.equals(user.id)) {
				comments++;
			}
		}
		int lotteries = 0;
		for (Data.Lottery l : data.lotteries) {
			if (l.user_id.equals(user.id)) {
				lotteries++;
			}
		}
		Data.SignIn last = null;
		for (Data.SignIn s : data.signins) {
			if (s.user_id.equals(user.id) && (last == null || s.time > last.time)) {
				last = s;
			}
		}
		long today = Request.parseDate(Request.date(Request.now()));
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(today * 1000);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		boolean signedToday = last != null && last.time >= today;
		boolean running = last != null && last.time >= yesterday.getTimeInMillis() / 1000;

		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("c_unpayorders", unpaid);
		m.put("c_payorders", paid);
		m.put("c_comments", comments);
		m.put("c_lotterys", lotteries);
		m.put("c_coupons", coupons);
		m.put("continue_day", running ? last.continue_day : 0);
		m.put("s_status", signedToday ? "N" : "Y");
		m.put("score", user.score);
		m.put("c_refundorders", refunds);
		m.put("c_unusedorders", unused);
		return m;
	}
}
