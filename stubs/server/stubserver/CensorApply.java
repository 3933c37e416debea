package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): censorapply.php,
 * which the app calls (pay_id, no act) after the Alipay client answers, to have the payment
 * status synchronised. The server holds no payment the payment services made (their stand-ins
 * pay nothing), so it changes nothing and answers the order's own state: 1000 {pay_id, state}
 * when paid, 4002 when unpaid, 4001 for a payment number the user has no order under.
 */
class CensorApply implements Api {

	@Override
	public Reply handle(Request r) {
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		Data.Order o = Orders.byPayId(r.data, r.param("pay_id"));
		if (o == null || !o.user_id.equals(user.id)) {
			return Reply.error("4001", "订单不存在");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("pay_id", o.pay_id);
		m.put("state", o.state);
		if (!"pay".equals(o.state)) {
			return Reply.error("4002", "订单未支付", m);
		}
		return Reply.ok(m);
	}
}
