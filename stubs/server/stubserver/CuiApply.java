package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): cuiapply.php.
 * act=getUnusedMobiles (teamid) lists the numbers of a cui deal no order has taken yet, as the
 * app's CuiMobileItem {id, number}; the app sends the chosen id back as pic_mobile with the order.
 */
class CuiApply implements Api {

	@Override
	public Reply handle(Request r) {
		if ("getUnusedMobiles".equals(r.act())) {
			String teamId = r.param("teamid");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.CuiMobile m : r.data.cui_mobiles) {
				if (m.team_id.equals(teamId) && m.order_id == null) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", m.id);
					item.put("number", m.number);
					list.add(item);
				}
			}
			return Reply.ok(list);
		}
		return Reply.unknown(r);
	}
}
