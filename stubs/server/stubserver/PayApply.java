package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): payapply.php, the
 * payment of one of the logged-in user's unpaid orders (orderid; state 6000 without a user, 4001
 * for an order not his, 4003 for one already paid).
 * <ul>
 * <li>act=credit pays the whole order from the balance (4002 when short); act=app_score pays a
 * coin-channel order with coins (4002 when short). Both answer the app's ReduceData: the new
 * balance as credit and the new coin total as score. Paying makes the coupons
 * ({@link Orders#pay}).</li>
 * <li>act=check_up accepts the balance as part of the payment and answers the amount left for
 * the Alipay client as text; the balance is taken only when the online part is paid.</li>
 * <li>act=weixin (total_fee: the order's total) answers a WeChat prepay order {packageValue:
 * "prepay_id=..."}.</li>
 * <li>act=alipay_wap, act=yeepay_wap (userid, orderid, total_fee) answer the web cashier page
 * (HTML) for the session's user. The payment services are not reachable here, so the page pays
 * nothing: it shows the order and the amount asked (the part the balance does not cover) and,
 * only for an order already paid, a button that hands "paid" to the app's
 * JavaScriptAndroidInterface.onPayCallback; an unpaid order's page says so and calls nothing.</li>
 * </ul>
 */
class PayApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		if ("alipay_wap".equals(act) || "yeepay_wap".equals(act)) {
			return page(r, "alipay_wap".equals(act) ? "支付宝网页支付" : "易宝网页支付");
		}
		if (!"credit".equals(act) && !"app_score".equals(act) && !"check_up".equals(act) && !"weixin".equals(act)) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		Data.Order o = Orders.ofUser(r.data, user, r.param("orderid"));
		if (o == null) {
			return Reply.error("4001", "订单不存在");
		}
		if (!"unpay".equals(o.state)) {
			return Reply.error("4003", "订单已支付");
		}
		boolean coins = "score".equals(o.channel);
		if ("app_score".equals(act) != coins) {
			return Reply.error("4002", coins ? "团金币商品只能用团金币支付" : "该订单不能用团金币支付");
		}
		if ("credit".equals(act)) {
			if (user.money < o.origin) {
				return Reply.error("4002", "账户余额不足");
			}
			Orders.pay(r.data, o, user, o.origin, 0);
			return Reply.ok(reduceData(r.data, o, user));
		}
		if ("app_score".equals(act)) {
			if (user.score < o.score) {
				return Reply.error("4002", "团金币不足");
			}
			Orders.pay(r.data, o, user, 0, 0);
			return Reply.ok(reduceData(r.data, o, user));
		}
		if ("check_up".equals(act)) {
			if (user.money <= 0) {
				return Reply.error("4002", "账户余额不足");
			}
			return Reply.ok(Orders.text(Math.max(0, o.origin - user.money)));
		}
		// weixin
		if (Math.abs(Orders.parse(r.param("total_fee")) - o.origin) > 0.005) {
			return Reply.error("4002", "支付金额与订单不符");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// The prepay id is built here from the order's pay_id, and WeChat Pay is never called;
		// with WeChat Pay, prepay ids come from its unified order API.
		m.put("packageValue", "prepay_id=wx" + o.pay_id);
		return Reply.ok(m);
	}

	private static Map<String, Object> reduceData(Data data, Data.Order o, Data.User user) {
		Data.Deal deal = data.deal(o.team_id);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("order_id", o.id);
		m.put("pruduct", deal == null ? "" : deal.short_title);
		m.put("credit", user.money);
		m.put("team_id", o.team_id);
		m.put("score", user.score);
		return m;
	}

	private static Reply page(Request r, String title) {
		StringBuilder body = new StringBuilder();
		Data.User user = r.user();
		if (user == null || !user.id.equals(r.param("userid"))) {
			body.append("<p>登录状态已过期，请重新登录</p>");
		} else {
			Data.Order o = Orders.ofUser(r.data, user, r.param("orderid"));
			if (o == null) {
				body.append("<p>订单不存在</p>");
			} else {
				Data.Deal deal = r.data.deal(o.team_id);
				body.append("<p>订单号：").append(escape(o.id)).append("</p>");
				body.append("<p>商品：").append(escape(deal == null ? "" : deal.short_title)).append("</p>");
				body.append("<p>应付金额：").append(escape(r.param("total_fee"))).append("元</p>");
				boolean paid = "pay".equals(o.state);
				body.append("<p>").append(paid ? "订单已支付" : "支付服务暂不可用，订单未支付").append("</p>");
				if (paid) {
					body.append("<button id=\"back\" onclick=\"window.JavaScriptAndroidInterface.onPayCallback('paid')\">返回商户</button>");
				}
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return Reply.content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
