package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): couponapply.php.
 * act=getcoupons (orderid, page) lists the usable coupons of one of the logged-in user's orders
 * (state 6000 without one, 4001 for an order not his) as the app's YananquanDetailItem: the code
 * (secret), the deal's short_title, the expiry as a date text, the order's channel, mobile and
 * money, and qrcode, the path from the site root of a PNG QR code of the secret, made when first
 * asked for and served under /static/.
 */
class CouponApply implements Api {

	@Override
	public Reply handle(Request r) throws IOException {
		if ("getcoupons".equals(r.act())) {
			Data.User user = r.user();
			if (user == null) {
				return Reply.error(Reply.NOT_LOGGED_IN, "登录状态已过期，请重新登录");
			}
			Data.Order o = Orders.ofUser(r.data, user, r.param("orderid"));
			if (o == null) {
				return Reply.error("4001", "订单不存在");
			}
			Data.Deal deal = r.data.deal(o.team_id);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Data.Coupon c : r.page(Orders.usableCoupons(r.data, o.id))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("order_id", o.id);
				m.put("team_id", o.team_id);
				m.put("partner_id", o.partner_id);
				m.put("expire_time", deal == null ? "" : Request.date(deal.expire_time));
				m.put("short_title", deal == null ? "" : deal.short_title);
				m.put("secret", c.secret);
				m.put("qrcode", "static/" + qrCode(r.data, c.secret));
				m.put("score_app", String.valueOf(o.score));
				m.put("channel", o.channel);
				m.put("mobile", o.mobile);
				m.put("origin", o.origin);
				m.put("credit2", o.credit2);
				m.put("money", o.money);
				list.add(m);
			}
			return Reply.ok(list);
		}
		return Reply.unknown(r);
	}

	/** The name under /static/ of the QR code picture of a coupon code, made the first time. */
	private static String qrCode(Data data, String secret) throws IOException {
		String name = "qr_" + secret + ".png";
		if (!data.uploads.containsKey(name)) {
			BitMatrix matrix;
			try {
				matrix = new QRCodeWriter().encode(secret, BarcodeFormat.QR_CODE, 160, 160);
			} catch (WriterException e) {
				throw new IOException(e);
			}
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			data.uploads.put(name, out.toByteArray());
		}
		return name;
	}
}
