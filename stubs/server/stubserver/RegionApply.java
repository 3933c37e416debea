package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): regionapply.php.
 * act=normal lists the regions held in {@link Data#regions} as the app's ConfigItem reads them
 * (id, pid (absent for a top-level region), pidName (the parent's name), name, order).
 */
class RegionApply implements Api {

	@Override
	public Reply handle(Request r) {
		if ("normal".equals(r.act())) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Region region : r.data.regions) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", region.id);
				item.put("pid", region.pid);
				for (Data.Region parent : r.data.regions) {
					if (parent.id.equals(region.pid)) {
						item.put("pidName", parent.name);
					}
				}
				item.put("name", region.name);
				item.put("order", region.order);
				list.add(item);
			}
			return Reply.ok(list);
		}
		return Reply.unknown(r);
	}
}
