package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here):
 * commentsapply.php, the reviews of paid orders ({@link Data#comments}), as TuangouOpinionItem
 * rows {id, order_id, username, content, star, grade (4-5 good, 3 none, 1-2 bad), create_time in
 * milliseconds, images, partner_content and reply (the merchant's reply), reply_time in seconds}.
 * <ul>
 * <li>fromteam (teamid) / frompartner (partnerid): the reviews of a deal / shop, newest first,
 * 30 a page; fromteam also with an "error" object, as the deal detail page reads it.</li>
 * <li>fromorder (orderid): the review of one of the session user's orders (none yet: an empty
 * list).</li>
 * <li>subcomment (orderid, commentid, star, content, images): writes the review of the session
 * user's paid order: a new one, or the one it has (commentid) changed; 4001 no such paid order
 * of the user, 4002 a star other than 1-5.</li>
 * <li>uploadimg (multipart part c_image): keeps the picture among the uploads under a new name
 * and answers {img_url: that name}; 4001 without a picture.</li>
 * </ul>
 * The last three need a logged-in user (else 6000).
 */
class CommentsApply implements Api {

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		if ("fromteam".equals(act) || "frompartner".equals(act)) {
			boolean team = "fromteam".equals(act);
			String id = team ? r.param("teamid") : r.param("partnerid");
			List<Data.Comment> list = new ArrayList<Data.Comment>();
			for (Data.Comment c : r.data.comments) {
				if (id != null && id.equals(team ? c.team_id : c.partner_id)) {
					list.add(c);
				}
			}
			Collections.sort(list, new Comparator<Data.Comment>() {
				@Override
				public int compare(Data.Comment a, Data.Comment b) {
					return Long.compare(b.create_time, a.create_time);
				}
			});
			Reply reply = Reply.ok(rows(r.data, r.page(list, Request.COMMENT_PAGE_SIZE)));
			return team ? reply.withErrorObject() : reply;
		}
		Data.User user = r.user();
		if ("fromorder".equals(act) || "subcomment".equals(act) || "uploadimg".equals(act)) {
			if (user == null) {
				return Reply.error(Reply.NOT_LOGGED_IN, "请先登录");
			}
		}
		if ("uploadimg".equals(act)) {
			Request.Upload upload = r.files.get("c_image");
			if (upload == null || upload.bytes.length == 0) {
				return Reply.error("4001", "图片上传失败");
			}
			String name = "comment" + r.data.newId() + ".png";
			r.data.uploads.put(name, upload.bytes);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("img_url", name);
			return Reply.ok(item);
		}
		if ("fromorder".equals(act) || "subcomment".equals(act)) {
			Data.Order order = r.data.order(r.param("orderid"));
			if (order == null || !user.id.equals(order.user_id) || !"pay".equals(order.state)) {
				return Reply.error("4001", "没有这个订单");
			}
			Data.Comment comment = null;
			for (Data.Comment c : r.data.comments) {
				if (order.id.equals(c.order_id)) {
					comment = c;
				}
			}
			if ("fromorder".equals(act)) {
				List<Data.Comment> list = new ArrayList<Data.Comment>();
				if (comment != null) {
					list.add(comment);
				}
				return Reply.ok(rows(r.data, list));
			}
			int star;
			try {
				star = Integer.parseInt(r.param("star").trim());
			} catch (RuntimeException e) {
				star = 0;
			}
			if (star < 1 || star > 5) {
				return Reply.error("4002", "请为订单评分");
			}
			if (comment == null) {
				comment = new Data.Comment();
				comment.id = r.data.newId();
				comment.order_id = order.id;
				comment.user_id = user.id;
				comment.team_id = order.team_id;
				comment.partner_id = order.partner_id;
				r.data.comments.add(comment);
			}
			comment.star = star;
			comment.content = r.param("content");
			comment.images = r.param("images");
			comment.create_time = Request.now();
			return Reply.ok(null);
		}
		return Reply.unknown(r);
	}

	/** The comments as TuangouOpinionItem rows. */
	static List<Map<String, Object>> rows(Data data, List<Data.Comment> comments) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Data.Comment c : comments) {
			Data.User user = data.user(c.user_id);
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", c.id);
			item.put("order_id", c.order_id);
			item.put("username", user == null ? "" : user.username);
			item.put("content", c.content);
			item.put("star", c.star);
			item.put("grade", c.star >= 4 ? "good" : c.star == 3 ? "none" : "bad");
			item.put("create_time", c.create_time * 1000);
			item.put("images", c.images);
			item.put("partner_content", c.reply);
			item.put("reply", c.reply);
			item.put("reply_time", c.reply_time);
			list.add(item);
		}
		return list;
	}
}
