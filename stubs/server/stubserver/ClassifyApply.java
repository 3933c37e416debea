package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here):
 * classifyapply.php. act=normal&amp;channel=&lt;key&gt; lists that channel's categories from
 * {@link Data#categories} as the app's ConfigItem reads them (id, pid (absent for a top-level
 * one), pidName (the parent's name), name, order), with the name also as classifyname and,
 * where set, adcode, which the travel screen reads raw; an unknown channel answers state 4001.
 * act=hot lists the hot search categories ({@link Data#hot}) in the same shape.
 */
class ClassifyApply implements Api {

	@Override
	public Reply handle(Request r) {
		if ("normal".equals(r.act())) {
			String channel = r.param("channel");
			if (channel == null || r.data.channel(channel) == null) {
				return Reply.error("4001", "没有这个频道: " + channel);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Category category : r.data.categoriesOf(channel)) {
				list.add(item(r.data, category));
			}
			return Reply.ok(list);
		}
		if ("hot".equals(r.act())) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String id : r.data.hot) {
				for (Data.Category category : r.data.categories) {
					if (category.id.equals(id)) {
						list.add(item(r.data, category));
					}
				}
			}
			return Reply.ok(list);
		}
		return Reply.unknown(r);
	}

	private static Map<String, Object> item(Data data, Data.Category category) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", category.id);
		item.put("pid", category.pid);
		for (Data.Category parent : data.categories) {
			if (parent.id.equals(category.pid)) {
				item.put("pidName", parent.name);
			}
		}
		item.put("name", category.name);
		item.put("classifyname", category.name);
		item.put("order", category.order);
		item.put("adcode", category.adcode);
		return item;
	}
}
