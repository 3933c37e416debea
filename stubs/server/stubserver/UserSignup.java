package stubserver;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): usersignup.php
 * (a form post of mobile, password). Makes a new user of a mobile that was sent a register code
 * (userapply.php act=sendvercode; 4002 otherwise) and that no user has (4001): no user name yet,
 * no balance or coins, a new user ("newbie" Y). The app then logs in with the same mobile and
 * password.
 */
class UserSignup implements Api {

	@Override
	public Reply handle(Request r) {
		String mobile = r.param("mobile");
		if (UserApply.mobileUser(r.data, mobile) != null) {
			return Reply.error("4001", "该手机号已注册");
		}
		Data.SmsCode code = UserApply.sentCode(r.data, mobile, "register");
		if (code == null) {
			return Reply.error("4002", "请先获取验证码");
		}
		Data.User user = new Data.User();
		user.id = r.data.newId();
		user.mobile = mobile;
		user.password = r.param("password");
		user.newbie = "Y";
		r.data.users.add(user);
		r.data.sms_codes.remove(code);
		return Reply.ok(null);
	}
}
