package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): userapply.php,
 * the account calls. SMS codes are kept as {@link Data.SmsCode}s (valid for
 * {@link #CODE_MINUTES} minutes; "sending" one is recording it):
 * <ul>
 * <li>act=sendvercode (mobile): a register / bind-mobile code for a mobile no user has; it is
 * answered in "vercode" beside state and err_info (the app checks it itself). 4001: the mobile is
 * registered; 4002: not a mobile number.</li>
 * <li>act=sendSetPassVerifyCode (mobile): a reset code for a registered mobile (not answered);
 * 4001: no user has it; 4002: not a mobile number.</li>
 * <li>act=resetPassByMobile (mobile, yanzhengma, password, password2): sets the password when the
 * reset code is right (4002 otherwise) and both passwords agree (4003); 4001: no such user.</li>
 * <li>act=resetPassByEmail (email): 1000 when a user has the address (the mail is "sent"), 4001
 * when none has.</li>
 * <li>act=modifyusername (username), modifymobile (mobile), modifypassword (oldp, newp) change the
 * session's user (6000 when none is logged in): 4001 when the name or mobile is another user's
 * or the old password is wrong; modifymobile also needs a code sent to that mobile (4002).</li>
 * <li>act=reload answers the session's user as UserInfo (its current balance and coins).</li>
 * </ul>
 */
class UserApply implements Api {

	static final int CODE_MINUTES = 30;
	private final Random random = new Random();

	@Override
	public Reply handle(Request r) {
		String act = r.act();
		String mobile = r.param("mobile");
		if ("sendvercode".equals(act) || "sendSetPassVerifyCode".equals(act)) {
			boolean register = "sendvercode".equals(act);
			if (mobile == null || !mobile.matches("\\d{11}")) {
				return Reply.error("4002", "请输入正确的手机号码");
			}
			if (register && mobileUser(r.data, mobile) != null) {
				return Reply.error("4001", "该手机号已注册");
			}
			if (!register && mobileUser(r.data, mobile) == null) {
				return Reply.error("4001", "该手机号还没有注册");
			}
			Data.SmsCode code = new Data.SmsCode();
			code.mobile = mobile;
			code.purpose = register ? "register" : "reset";
			code.code = String.valueOf(100000 + random.nextInt(900000));
			code.time = Request.now();
			r.data.sms_codes.add(code);
			if (!register) {
				return Reply.ok(null);
			}
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("state", Reply.OK);
			answer.put("err_info", "");
			answer.put("vercode", Integer.parseInt(code.code));
			return Reply.content("application/json; charset=utf-8", Reply.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
		if ("resetPassByMobile".equals(act)) {
			Data.User user = mobileUser(r.data, mobile);
			if (user == null) {
				return Reply.error("4001", "该手机号还没有注册");
			}
			Data.SmsCode code = sentCode(r.data, mobile, "reset");
			if (code == null || !code.code.equals(r.param("yanzhengma"))) {
				return Reply.error("4002", "验证码错误");
			}
			String password = r.param("password");
			if (password == null || password.length() == 0 || !password.equals(r.param("password2"))) {
				return Reply.error("4003", "两次输入的密码不一致");
			}
			user.password = password;
			r.data.sms_codes.remove(code);
			return Reply.ok(null);
		}
		if ("resetPassByEmail".equals(act)) {
			String email = r.param("email");
			for (Data.User u : r.data.users) {
				if (email != null && email.equals(u.email)) {
					return Reply.ok(null);
				}
			}
			return Reply.error("4001", "此email还没有注册");
		}
		if (!"modifyusername".equals(act) && !"modifymobile".equals(act) && !"modifypassword".equals(act)
				&& !"reload".equals(act)) {
			return Reply.unknown(r);
		}
		Data.User user = r.user();
		if (user == null) {
			return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
		}
		if ("modifyusername".equals(act)) {
			String username = r.param("username");
			Data.User other = r.data.userByAccount(username);
			if (other != null && other != user) {
				return Reply.error("4001", "用户名已经被使用");
			}
			user.username = username;
			return Reply.ok(null);
		}
		if ("modifymobile".equals(act)) {
			Data.User other = mobileUser(r.data, mobile);
			if (other != null && other != user) {
				return Reply.error("4001", "该手机号已被绑定");
			}
			Data.SmsCode code = sentCode(r.data, mobile, "register");
			if (code == null) {
				return Reply.error("4002", "请先获取验证码");
			}
			user.mobile = mobile;
			r.data.sms_codes.remove(code);
			return Reply.ok(null);
		}
		if ("modifypassword".equals(act)) {
			if (!user.password.equals(r.param("oldp"))) {
				return Reply.error("4001", "原密码错误");
			}
			user.password = r.param("newp");
			return Reply.ok(null);
		}
		return Reply.ok(UserLogin.info(user));
	}

	/** The user with this mobile, or null. */
	static Data.User mobileUser(Data data, String mobile) {
		for (Data.User u : data.users) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The last code of this purpose sent to the mobile in the last {@link #CODE_MINUTES} minutes, or null. */
	static Data.SmsCode sentCode(Data data, String mobile, String purpose) {
		Data.SmsCode last = null;
		for (Data.SmsCode c : data.sms_codes) {
			if (c.mobile.equals(mobile) && c.purpose.equals(purpose) && c.time >= Request.now() - CODE_MINUTES * 60
					&& (last == null || c.time >= last.time)) {
				last = c;
			}
		}
		return last;
	}
}
