package stubserver;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): userlogin.php
 * (no act; a form post of account, password, b_userID, b_channelID, os). The account is a
 * user's username, mobile or e-mail; with the right password the user is kept in the session and
 * answered as the app's UserInfo ({@link #info(Data.User)}), and the push ids sent are kept with
 * the user; otherwise state 4001 with its message.
 */
class UserLogin implements Api {

	@Override
	public Reply handle(Request r) {
		Data.User user = r.data.userByAccount(r.param("account"));
		if (user == null || !user.password.equals(r.param("password"))) {
			return Reply.error("4001", "账号或密码错误");
		}
		user.b_userID = r.param("b_userID");
		user.b_channelID = r.param("b_channelID");
		r.login(user);
		return Reply.ok(info(user));
	}

	/** The user as the app's UserInfo reads it: every field but the password and push ids. */
	static JsonObject info(Data.User user) {
		JsonObject info = Reply.GSON.toJsonTree(user).getAsJsonObject();
		info.remove("password");
		info.remove("b_userID");
		info.remove("b_channelID");
		return info;
	}
}
