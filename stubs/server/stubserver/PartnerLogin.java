package stubserver;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): partnerlogin.php
 * (username, password). With the right password the merchant is kept in the session and
 * answered as the app's UserInfo: id, username and the merchant's label/value pairs (not the
 * password nor the shop ids); otherwise state 4001 with its message.
 */
class PartnerLogin implements Api {

	@Override
	public Reply handle(Request r) {
		Data.Merchant merchant = r.data.merchantByName(r.param("username"));
		if (merchant == null || !merchant.password.equals(r.param("password"))) {
			return Reply.error("4001", "商户名或密码错误");
		}
		r.login(merchant);
		JsonObject info = Reply.GSON.toJsonTree(merchant).getAsJsonObject();
		info.remove("password");
		info.remove("shop_ids");
		return Reply.ok(info);
	}
}
