package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): teamapply.php.
 * act=getchannels answers the channels of {@link Data#channels} as one JSON object
 * {channel key: sign}, in the data's order; the sign sent is the channel's title.
 */
class TeamApply implements Api {

	@Override
	public Reply handle(Request r) {
		if ("getchannels".equals(r.act())) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			for (Data.Channel channel : r.data.channels) {
				map.put(channel.channel, channel.title);
			}
			return Reply.ok(map);
		}
		return Reply.unknown(r);
	}
}
