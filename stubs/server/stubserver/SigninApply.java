package stubserver;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): signinapply.php
 * act=signin, the daily sign-in of the session's user (6000 when none is logged in). The first
 * sign-in of a day (days start at local midnight) adds a {@link Data.SignIn} worth
 * {@link #COINS} coins to the user's coins; the run of days goes on from a sign-in yesterday, or
 * starts again at 1. Answered as UserMoreInfo: continue_day and score (the coins given now); a
 * second sign-in the same day answers 4001 with the message in data.msg.
 */
class SigninApply implements Api {

	static final int COINS = 5;

	@Override
	public Reply handle(Request r) {
		if (!"signin".equals(r.act())) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		Data.SignIn last = null;
		for (Data.SignIn s : r.data.signins) {
			if (s.user_id.equals(user.id) && (last == null || s.time > last.time)) {
				last = s;
			}
		}
		long today = Request.parseDate(Request.date(Request.now()));
		Calendar yesterday = Calendar.getInstance();
		yesterday.setTimeInMillis(today * 1000);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (last != null && last.time >= today) {
			answer.put("msg", "今天已经签过到了");
			return Reply.error("4001", "今天已经签过到了", answer);
		}
		Data.SignIn signIn = new Data.SignIn();
		signIn.user_id = user.id;
		signIn.time = Request.now();
		signIn.continue_day = last != null && last.time >= yesterday.getTimeInMillis() / 1000 ? last.continue_day + 1 : 1;
		signIn.score = COINS;
		r.data.signins.add(signIn);
		user.score += COINS;
		answer.put("continue_day", signIn.continue_day);
		answer.put("score", COINS);
		return Reply.ok(answer);
	}
}
