package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): versonapply.php.
 * act=adv answers the splash picture (the first {@link Data.Ad} of kind "splash") as
 * {path: its absolute URL}, or state 4001 when there is none; act=check answers the current
 * version {@link Data#version} as {varson, path: the absolute URL of its package under /static/}.
 */
class VersonApply implements Api {

	@Override
	public Reply handle(Request r) {
		if ("adv".equals(r.act())) {
			Data.Ad splash = r.data.ad("splash");
			if (splash == null) {
				return Reply.error("4001", "没有启动图片");
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("path", StubServer.staticUrl(splash.image));
			return Reply.ok(item);
		}
		if ("check".equals(r.act())) {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("varson", r.data.version.varson);
			result.put("path", StubServer.staticUrl(r.data.version.file));
			return Reply.ok(result);
		}
		return Reply.unknown(r);
	}
}
