package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): the rules on
 * orders shared by orderapply.php, payapply.php, couponapply.php and refundapply.php. An order's
 * comment, coupons and refund are found by its id; a coupon is usable while it is not consumed
 * and no processing or finished refund lists it. Paying an order takes its price from the balance
 * (or, for the coin channel "score", its coins), gives its coins and rebates, counts its units as
 * sold and makes one coupon a unit.
 */
final class Orders {

	private Orders() {
	}

	/** The order with this id if the user placed it and has not deleted it, else null. */
	static Data.Order ofUser(Data data, Data.User user, String orderId) {
		Data.Order o = orderId == null ? null : data.order(orderId);
		return o != null && o.user_id.equals(user.id) && !"Y".equals(o.deleted) ? o : null;
	}

	/** The order paid with this payment number, or null. */
	static Data.Order byPayId(Data data, String payId) {
		for (Data.Order o : data.orders) {
			if (o.pay_id != null && o.pay_id.equals(payId)) {
				return o;
			}
		}
		return null;
	}

	/** The comment on the order, or null. */
	static Data.Comment comment(Data data, String orderId) {
		for (Data.Comment c : data.comments) {
			if (orderId.equals(c.order_id)) {
				return c;
			}
		}
		return null;
	}

	/** The order's latest refund that was not cancelled (processing or refund), or null. */
	static Data.Refund refund(Data data, String orderId) {
		Data.Refund found = null;
		for (Data.Refund r : data.refunds) {
			if (orderId.equals(r.order_id) && !"cancelled".equals(r.status)) {
				found = r;
			}
		}
		return found;
	}

	/** The order's coupons, in the data's order. */
	static List<Data.Coupon> coupons(Data data, String orderId) {
		List<Data.Coupon> list = new ArrayList<Data.Coupon>();
		for (Data.Coupon c : data.coupons) {
			if (orderId.equals(c.order_id)) {
				list.add(c);
			}
		}
		return list;
	}

	/** Whether a processing or finished refund lists the coupon (frozen, or refunded). */
	static boolean inRefund(Data data, Data.Coupon coupon) {
		for (Data.Refund r : data.refunds) {
			if (!"cancelled".equals(r.status) && r.coupon_ids.contains(coupon.id)) {
				return true;
			}
		}
		return false;
	}

	/** The order's coupons that can still be used at the shop. */
	static List<Data.Coupon> usableCoupons(Data data, String orderId) {
		List<Data.Coupon> list = new ArrayList<Data.Coupon>();
		for (Data.Coupon c : coupons(data, orderId)) {
			if (!"Y".equals(c.consume) && !inRefund(data, c)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The orders of the user not deleted, newest first. */
	static List<Data.Order> ofUser(Data data, Data.User user) {
		List<Data.Order> list = new ArrayList<Data.Order>();
		for (Data.Order o : data.orders) {
			if (o.user_id.equals(user.id) && !"Y".equals(o.deleted)) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<Data.Order>() {
			@Override
			public int compare(Data.Order a, Data.Order b) {
				long ta = Math.max(a.create_time, a.pay_time);
				long tb = Math.max(b.create_time, b.pay_time);
				return ta != tb ? (ta > tb ? -1 : 1) : b.id.compareTo(a.id);
			}
		});
		return list;
	}

	/**
	 * Marks the order paid: {@code fromBalance} taken from the user's balance, {@code online}
	 * paid online; for the coin channel its coins are taken, otherwise its coins and rebates
	 * given. The user is no longer new, the deal counts the units sold, and one coupon a unit
	 * is made.
	 */
	static void pay(Data data, Data.Order o, Data.User user, double fromBalance, double online) {
		Data.Deal deal = data.deal(o.team_id);
		o.state = "pay";
		o.pay_time = Request.now();
		o.credit2 = fromBalance;
		o.money = online;
		user.money = round(user.money - fromBalance);
		if ("score".equals(o.channel)) {
			user.score -= o.score;
		} else {
			user.score += o.score;
			user.money = round(user.money + o.quantity * parse(o.rebates));
		}
		user.newbie = "N";
		if (deal != null) {
			deal.now_number += o.quantity;
		}
		for (int i = 0; i < o.quantity; i++) {
			Data.Coupon c = new Data.Coupon();
			c.id = data.newId();
			c.secret = data.newSecret();
			c.order_id = o.id;
			c.user_id = o.user_id;
			c.team_id = o.team_id;
			c.partner_id = o.partner_id;
			c.consume = "N";
			data.coupons.add(c);
		}
	}

	/**
	 * The order as the app's NoOrPaidItem reads it: the order's fields, its deal's short_title,
	 * image and expire_time (s), its comment (hascommnet, c_id, star) and its refund (raid, rid,
	 * rquantity, rmoney); a travel order's departure date as remark.
	 */
	static Map<String, Object> item(Data data, Data.Order o) {
		Data.Deal deal = data.deal(o.team_id);
		Data.Comment comment = comment(data, o.id);
		Data.Refund refund = refund(data, o.id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", o.id);
		m.put("pay_id", o.pay_id);
		m.put("team_id", o.team_id);
		m.put("partner_id", o.partner_id);
		m.put("short_title", deal == null ? "" : deal.short_title);
		m.put("image", deal == null ? null : deal.image);
		m.put("channel", o.channel);
		m.put("mobile", o.mobile);
		String remark = "qtrip".equals(o.channel) ? o.go_time : o.remark;
		m.put("remark", remark == null ? "" : remark);
		m.put("rebates", o.rebates);
		m.put("minus", o.minus);
		m.put("quantity", o.quantity);
		m.put("price", o.price);
		m.put("origin", o.origin);
		m.put("money", o.money);
		m.put("credit2", o.credit2);
		m.put("score", o.score);
		m.put("pay_time", o.pay_time);
		m.put("expire_time", deal == null ? 0 : deal.expire_time);
		m.put("star", comment == null ? 0 : comment.star);
		m.put("hascommnet", comment == null ? "N" : "Y");
		m.put("c_id", comment == null ? 0 : Long.parseLong(comment.id));
		m.put("raid", refund == null ? 0 : Long.parseLong(refund.raid));
		m.put("rid", refund == null || refund.rid == null ? 0 : Long.parseLong(refund.rid));
		m.put("rquantity", refund == null ? 0 : refund.rquantity);
		m.put("rmoney", refund == null ? 0 : refund.rmoney);
		return m;
	}

	/** The number in a "%.2f" text, 0 when there is none. */
	static double parse(String money) {
		try {
			return money == null ? 0 : Double.parseDouble(money);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Money rounded to the cent. */
	static double round(double money) {
		return Math.round(money * 100) / 100.0;
	}

	/** Money as "%.2f" text. */
	static String text(double money) {
		return String.format(Locale.US, "%.2f", money);
	}
}
