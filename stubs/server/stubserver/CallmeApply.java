package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): callmeapply.php.
 * act=callme (tid) keeps a {@link Data.Reminder} of the session's user for a flash sale not yet
 * open and answers the message (err_info, and as the one row of data), also as an "error"
 * object, as the deal detail page reads it. 6000 when no user is logged in, 4001 for a deal
 * that is unknown or already on sale, 4002 when the reminder is already set.
 */
class CallmeApply implements Api {

	@Override
	public Reply handle(Request r) {
		if (!"callme".equals(r.act())) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "请先登录").withErrorObject();
		}
		Data.Deal deal = r.data.deal(r.param("tid"));
		if (deal == null || deal.begin_time <= Request.now()) {
			return Reply.error("4001", "该团购已开抢").withErrorObject();
		}
		for (Data.Reminder reminder : r.data.reminders) {
			if (user.id.equals(reminder.user_id) && deal.id.equals(reminder.team_id)) {
				return Reply.error("4002", "您已设置过开抢提醒").withErrorObject();
			}
		}
		Data.Reminder reminder = new Data.Reminder();
		reminder.user_id = user.id;
		reminder.team_id = deal.id;
		r.data.reminders.add(reminder);
		String message = "设置成功，开抢前将提醒您";
		List<String> data = new ArrayList<String>();
		data.add(message);
		return Reply.error(Reply.OK, message, data).withErrorObject();
	}
}
