package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): refundapply.php,
 * refunds of the logged-in user's paid orders (state 6000 without one). A refund takes back the
 * order's usable coupons at the unit price; while it is processing they are frozen. It goes back
 * to the balance (rtype web) or, for an order paid partly online, also to the original payment
 * (back): refund_type all, else web. Finishing a refund is the site's back office's work, not the
 * app's (a finished one has status refund and a rid).
 * <ul>
 * <li>act=reason: the reasons to choose from.</li>
 * <li>act=ready (orderid): the order's refund (RefundStatusItem) when one was applied for,
 * else status no_apply with the coupons it would refund (non_coupons), their money (tmoney) and
 * the ways allowed (refund_type); 4001 for an order not his, 4002 for one with nothing to
 * refund (unpaid, coin channel, every coupon used).</li>
 * <li>act=apply (orderid, rtype, rreason): makes the refund and answers its raid; 4001 the order
 * is not his or not paid, 4003 a refund is processing, 4004 it was refunded, 4002 nothing to
 * refund, no reason or a way not allowed.</li>
 * <li>act=status (orderid): as ready, no_apply when there is no refund.</li>
 * <li>act=cancel (raid): cancels a processing refund (its coupons usable again) and answers
 * its raid; 4001 when there is none.</li>
 * </ul>
 */
class RefundApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		if ("reason".equals(act)) {
			return Reply.ok(new ArrayList<String>(r.data.refund_reasons));
		}
		if (!"ready".equals(act) && !"apply".equals(act) && !"status".equals(act) && !"cancel".equals(act)) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		if ("cancel".equals(act)) {
			for (Data.Refund refund : r.data.refunds) {
				if (refund.raid.equals(r.param("raid")) && refund.user_id.equals(user.id)
						&& "processing".equals(refund.status)) {
					refund.status = "cancelled";
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("raid", refund.raid);
					return Reply.ok(m);
				}
			}
			return Reply.error("4001", "没有申请记录");
		}
		Data.Order o = Orders.ofUser(r.data, user, r.param("orderid"));
		if (o == null || "apply".equals(act) && !"pay".equals(o.state)) {
			return Reply.error("4001", "订单已不存在");
		}
		Data.Refund refund = Orders.refund(r.data, o.id);
		if ("status".equals(act) || "ready".equals(act) && refund != null) {
			return Reply.ok(status(o, refund));
		}
		if ("apply".equals(act) && refund != null) {
			return "refund".equals(refund.status) ? Reply.error("4004", "订单已经退款") : Reply.error("4003", "订单已经申请退款");
		}
		List<Data.Coupon> usable = Orders.usableCoupons(r.data, o.id);
		if (!"pay".equals(o.state) || "score".equals(o.channel) || usable.isEmpty()) {
			return Reply.error("4002", "该订单没有可退款的券");
		}
		String refundType = o.money > 0 ? "all" : "web";
		if ("ready".equals(act)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("status", "no_apply");
			m.put("tmoney", Orders.text(usable.size() * o.price));
			m.put("refund_type", refundType);
			List<Map<String, Object>> secrets = new ArrayList<Map<String, Object>>();
			for (Data.Coupon c : usable) {
				Map<String, Object> s = new LinkedHashMap<String, Object>();
				s.put("secret", c.secret);
				secrets.add(s);
			}
			m.put("non_coupons", secrets);
			return Reply.ok(m);
		}
		String rtype = r.param("rtype");
		String reason = r.param("rreason");
		if (reason == null || reason.trim().length() == 0) {
			return Reply.error("4002", "请填写退款原因");
		}
		if (!"web".equals(rtype) && !("back".equals(rtype) && "all".equals(refundType))) {
			return Reply.error("4002", "该订单只能退至账户余额");
		}
		Data.Refund created = new Data.Refund();
		created.raid = r.data.newId();
		created.order_id = o.id;
		created.user_id = user.id;
		created.rtype = rtype;
		created.reason = reason.trim();
		created.status = "processing";
		created.rquantity = usable.size();
		created.rmoney = Orders.round(usable.size() * o.price);
		for (Data.Coupon c : usable) {
			created.coupon_ids.add(c.id);
		}
		created.time = Request.now();
		r.data.refunds.add(created);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("raid", created.raid);
		return Reply.ok(m);
	}

	/** The app's RefundStatusItem of the order's refund, or status no_apply when there is none. */
	private static Map<String, Object> status(Data.Order o, Data.Refund refund) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (refund == null) {
			m.put("status", "no_apply");
			return m;
		}
		m.put("status", refund.status);
		m.put("rtype", refund.rtype);
		m.put("rquantity", refund.rquantity);
		m.put("rmoney", refund.rmoney);
		m.put("raid", Long.parseLong(refund.raid));
		m.put("tmoney", Orders.text(refund.rmoney));
		if ("refund".equals(refund.status)) {
			m.put("trade_no", o.pay_id);
		}
		return m;
	}
}
