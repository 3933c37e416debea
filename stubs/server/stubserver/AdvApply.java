package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): advapply.php, the
 * deals tab's slider: the {@link Data.Ad}s of kind "slider" as {image, image_href}, whatever the
 * act. {@link GroupApply} answers another kind the same way.
 */
class AdvApply implements Api {

	private final String kind;

	AdvApply() {
		this("slider");
	}

	AdvApply(String kind) {
		this.kind = kind;
	}

	@Override
	public Reply handle(Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Data.Ad ad : r.data.adsOf(kind)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("image", ad.image);
			item.put("image_href", ad.href);
			list.add(item);
		}
		return Reply.ok(list);
	}
}
