package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): everything the
 * server knows, read with Gson from seed.json (JSON keys = the field names below) and kept in
 * memory as plain mutable objects, so that endpoints, and tests, can read and change it. Each
 * server loads its own copy.
 * <p>
 * Conventions, so that every handler reads the data alike:
 * <ul>
 * <li>Field names are the JSON keys the app's models read, where one name serves; a record's own
 * key is {@code id} (the app names it otherwise in some answers: a deal is team_id/tid, a shop
 * partner_id/pid, a coupon coupon_id; said at each class), except {@link Refund#raid} and
 * {@link Favorite#fid}, the only names the app knows them by. Ids are numeric text; new ones come
 * from {@link #newId()}.</li>
 * <li>Every {@code long} field is a time in unix seconds (0 = none). The app reads seconds in
 * most places, but a comment's create_time in milliseconds and the merchant side's times as
 * "yyyy-MM-dd HH:mm:ss" text: the handler converts ({@link Request#dateTime(long)}). In
 * seed.json a time is written either as a number or, so that the seed stays current, as text
 * relative to the moment the data is loaded: "now", "now-30d", "now+2h", "now-1d+3h" (units d,
 * h, m, s).</li>
 * <li>Money is a double in yuan; "%.2f" texts (minus, rebates) are kept as the app reads them.
 * Flags are "Y"/"N" text as in the app.</li>
 * <li>Some answers carry JSON <i>text</i> in a String field (a deal's notice, taocan, tdetail,
 * go_time; a shop's phone). Those are held here as objects under other names (so that an entity
 * serialized with {@link Reply#GSON} never puts an object where the app expects text) and the
 * entity's *Text() method writes the text to send.</li>
 * <li>Values the server derives (a deal's or shop's stars, an order's comment and coupons, a
 * coupon's frozen state during a refund, a statement's rows and amounts) are not stored: they are
 * computed from the lists when answering.</li>
 * </ul>
 */
public class Data {

	/** A region of the city (regionapply.php); pid null for a top-level region. */
	public static class Region {
		public String id;
		public String pid;
		public String name;
		public int order;
	}

	/** A channel: its key (groupon, score, qtrip, cui), display title and sort. */
	public static class Channel {
		public String channel;
		public String title;
		public String sort;
	}

	/** A deal category of one channel (classifyapply.php); pid null for a top-level one. */
	public static class Category {
		public String id;
		public String pid;
		public String channel;
		public String name;
		public int order;
		/** Travel (qtrip) categories only: "0" marks the default one. */
		public String adcode;
	}

	/**
	 * A picture with its link. Kinds: "splash" (versonapply.php act=adv), "slider" (advapply.php),
	 * "banner" (the two promo banners, groupapply.php), "timeline" (teamapply.php act=getSeconds,
	 * data.adv). The app reads href as image_href for slider and banner, as href on the timeline;
	 * a slider href without "www" is a search keyword.
	 */
	public static class Ad {
		public String kind;
		/** File name under /static/. */
		public String image;
		public String href;
	}

	/** The current app version offered by versonapply.php act=check. */
	public static class Version {
		public String varson;
		/** File name of the package under /static/. */
		public String file;
	}

	/**
	 * A consumer account (the app's UserInfo: id, username, mobile, email, money, score, newbie).
	 * Never send password: the app keeps the one typed in.
	 */
	public static class User {
		public String id;
		/** Unique; the login account may be username, mobile or email. */
		public String username;
		/** Plain text (a stand-in). */
		public String password;
		/** Unique. */
		public String mobile;
		public String email;
		/** Account balance, yuan. */
		public double money;
		/** Coins ("团金币"). */
		public int score;
		/** "Y" until the first order is paid (new-user discount, Deal.minus_first), then "N". */
		public String newbie;
		/** Baidu push ids sent with the last login, or null. */
		public String b_userID;
		public String b_channelID;
	}

	/** One daily sign-in of a user (signinapply.php): the coins it gave and the run of days it made. */
	public static class SignIn {
		public String user_id;
		public long time;
		/** Days in a row including this one. */
		public int continue_day;
		/** Coins awarded. */
		public int score;
	}

	/**
	 * A merchant's login account (partnerlogin.php, partner.php): its UserInfo label/value pairs
	 * and the shops it runs. Sent as UserInfo with id, username and the pairs; never password.
	 */
	public static class Merchant {
		public String id;
		public String username;
		/** Plain text (a stand-in); also re-typed to confirm a statement (applypayfor). */
		public String password;
		public String partner_name;
		public String partner_value;
		public String payee_name;
		public String payee_value;
		public String accounting_mobile_name;
		public String accounting_mobile_value;
		public String teller_name;
		public String teller_value;
		public String teller_mobile_name;
		public String teller_mobile_value;
		public String bank_no_name;
		public String bank_no_value;
		public String bank_name;
		public String bank_value;
		public String bank_account_name;
		public String bank_account_value;
		public String service_phone_name;
		public String service_phone_value;
		/** Ids of the shops ({@link Shop}) this merchant runs. */
		public List<String> shop_ids = new ArrayList<String>();

		/** Whether this merchant runs the shop. */
		public boolean owns(String shopId) {
			return shop_ids.contains(shopId);
		}
	}

	/** A phone number of a shop, as the app's shop phone JSON holds it: [{"name","value"}]. */
	public static class Phone {
		public String name;
		public String value;
	}

	/**
	 * A shop; the app calls it a partner (partnerapply.php; partner_id / pid in requests and deal
	 * rows, id in ShopPartner / ShopPartnerItem / StarShopItem). Its stars and comment count come
	 * from the comments ({@link Data#starsOfShop(String)}).
	 */
	public static class Shop {
		public String id;
		public String title;
		public String address;
		/** Sent as the JSON text "phone": {@link #phoneText()}. */
		public List<Phone> phones = new ArrayList<Phone>();
		/** "lat,lng" (Baidu bd09ll). */
		public String longlat;
		/** File name under /static/. */
		public String image;
		/** Signature dishes / features text (shown as the shop's features). */
		public String dishes;
		/** 360° view URL, or "". */
		public String real_shot;
		public String channel;
		public String classify_pid;
		public String classify_id;
		public String region_pid;
		public String region_id;
		/** "Y" = a partner of the site (shown with a mark). */
		public String join_status;
		/** "Y" = a star shop (partnerapply.php act=getStars). */
		public String star;

		/** The JSON text sent as "phone". */
		public String phoneText() {
			return Reply.GSON.toJson(phones);
		}

		/** Latitude from longlat. */
		public double lat() {
			return Double.parseDouble(longlat.split(",")[0]);
		}

		/** Longitude from longlat. */
		public double lng() {
			return Double.parseDouble(longlat.split(",")[1]);
		}
	}

	/** A qtrip deal's departure date: the day, the seats, the seats booked. */
	public static class Departure {
		public long date;
		public int capacity;
		public int booked;
	}

	/** One package (set menu) of a deal: its name and what it holds. */
	public static class Package {
		public String name;
		public List<PackageItem> items = new ArrayList<PackageItem>();
	}

	/** One line of a package: what, how many, and its value (text, as shown). */
	public static class PackageItem {
		public String content;
		public String quantity;
		public String sum;
	}

	/** A picture of a deal's illustrated detail. */
	public static class Picture {
		/** File name under /static/. */
		public String image;
		public String title;
		public String desc;
	}

	/**
	 * A deal; the app calls it a team (teamapply.php; team_id in most answers, tid on the
	 * timeline and merchant statistics, id in the merchant's lists (where id == team_id)).
	 * partner_name, longlat, address and dishes come from its shop.
	 */
	public static class Deal {
		public String id;
		/** The shop ({@link Shop#id}). */
		public String partner_id;
		public String channel;
		public String classify_pid;
		public String classify_id;
		public String region_pid;
		public String region_id;
		/** Long title (detail page). */
		public String title;
		/** Short title (list rows, orders, coupons). */
		public String short_title;
		/** File name under /static/. */
		public String image;
		/** Price in yuan; in the score channel, in coins. */
		public double team_price;
		public double market_price;
		/** Discount per unit, "%.2f" ("0.00" = none). */
		public String minus;
		/** "Y" = the discount is for a new user's first order only. */
		public String minus_first;
		/** Rebate, "%.2f" ("0.00" = none). */
		public String rebates;
		/** "Y" = a cui deal where the buyer picks a number ({@link CuiMobile}). */
		public String pic_num;
		/** qtrip departures; sent as the text "go_time": {@link #goTimeText()}. */
		public List<Departure> departures = new ArrayList<Departure>();
		public int sort_order;
		/** Most units one may buy, 0 = no limit (flash sales: the stock). */
		public int max_number;
		/** Units sold; paying an order adds its quantity. */
		public int now_number;
		/** On sale from (flash sales: the moment the sale opens). */
		public long begin_time;
		public long end_time;
		/** Coupons valid until. */
		public long expire_time;
		/** "Y" = shown under 精选 (teamapply.php act=selected). */
		public String selected;
		/** "Y" = a timed flash sale (teamapply.php act=getSeconds). */
		public String seckill;
		/** Catering deals: the people-count id the p_in filter matches (1 单人餐 ... 7 其他). */
		public String people;
		/** The meal line the merchant's review list shows. */
		public String sms_content;
		/** News text shown in the bill detail. */
		public String se_notice;
		/** Illustrated detail; sent as the text "tdetail": {@link #tdetailText()}. */
		public List<Picture> pictures = new ArrayList<Picture>();
		/** Packages; sent with package_notes as the text "taocan": {@link #taocanText()}. */
		public List<Package> packages = new ArrayList<Package>();
		public List<String> package_notes = new ArrayList<String>();
		/** Buying notice; sent as the text "notice": {@link #noticeText()}. */
		public String use_time;
		public String reservation;
		public List<String> rules = new ArrayList<String>();

		/** The JSON text sent as "tdetail": [{t_o_peitu, t_o_title, t_o_desc}]. */
		public String tdetailText() {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Picture p : pictures) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("t_o_peitu", p.image);
				m.put("t_o_title", p.title);
				m.put("t_o_desc", p.desc);
				list.add(m);
			}
			return Reply.GSON.toJson(list);
		}

		/**
		 * The JSON text sent as "taocan": {t_t_detail: [{t_t_sub: package name, t_t_sub_detail:
		 * [{t_t_s_name: "", t_t_s_all: [{t_t_s_content, t_t_s_quantity, t_t_s_sum}]}]}],
		 * t_t_notice: [{t_t_notice_desc}]}.
		 */
		public String taocanText() {
			List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
			for (Package p : packages) {
				List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
				for (PackageItem item : p.items) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("t_t_s_content", item.content);
					m.put("t_t_s_quantity", item.quantity);
					m.put("t_t_s_sum", item.sum);
					all.add(m);
				}
				Map<String, Object> sub = new LinkedHashMap<String, Object>();
				sub.put("t_t_s_name", "");
				sub.put("t_t_s_all", all);
				List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
				subs.add(sub);
				Map<String, Object> detail = new LinkedHashMap<String, Object>();
				detail.put("t_t_sub", p.name);
				detail.put("t_t_sub_detail", subs);
				details.add(detail);
			}
			List<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
			for (String note : package_notes) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("t_t_notice_desc", note);
				notes.add(m);
			}
			Map<String, Object> taocan = new LinkedHashMap<String, Object>();
			taocan.put("t_t_detail", details);
			taocan.put("t_t_notice", notes);
			return Reply.GSON.toJson(taocan);
		}

		/**
		 * The JSON text sent as "notice": {t_n_use_time, t_n_reservation, t_n_rulls:
		 * [{t_n_rulls_color, t_n_rulls_desc}]} (t_n_rulls always an array: the app iterates it).
		 */
		public String noticeText() {
			List<Map<String, Object>> rulls = new ArrayList<Map<String, Object>>();
			for (String rule : rules) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("t_n_rulls_color", "");
				m.put("t_n_rulls_desc", rule);
				rulls.add(m);
			}
			Map<String, Object> notice = new LinkedHashMap<String, Object>();
			notice.put("t_n_use_time", use_time);
			notice.put("t_n_reservation", reservation);
			notice.put("t_n_rulls", rulls);
			return Reply.GSON.toJson(notice);
		}

		/**
		 * The text sent as "go_time": "yyyy-MM-dd,capacity,booked;" per departure, "" when there
		 * is none.
		 */
		public String goTimeText() {
			StringBuilder sb = new StringBuilder();
			for (Departure d : departures) {
				sb.append(Request.date(d.date)).append(',').append(d.capacity).append(',').append(d.booked).append(';');
			}
			return sb.toString();
		}
	}

	/**
	 * A review of a paid order (commentsapply.php), so of its deal and shop. grade is derived
	 * (star 4-5 good, 3 none, 1-2 bad); username comes from the user. create_time is seconds here:
	 * the app's TuangouOpinionItem reads milliseconds (send create_time * 1000).
	 */
	public static class Comment {
		public String id;
		public String order_id;
		public String user_id;
		public String team_id;
		public String partner_id;
		/** 1..5. */
		public int star;
		public String content;
		/** Comma-separated file names under /static/, or null. */
		public String images;
		public long create_time;
		/** The merchant's reply (also sent as partner_content), or null. */
		public String reply;
		public long reply_time;
	}

	/**
	 * An order (orderapply.php). Its comment, coupons and refund are found by order_id in those
	 * lists (hascommnet, c_id, star, raid, rid... are derived).
	 */
	public static class Order {
		public String id;
		public String user_id;
		public String team_id;
		public String partner_id;
		public String channel;
		public int quantity;
		/** Unit price paid (team_price less the discount when one applied). */
		public double price;
		/** Total: quantity × price. */
		public double origin;
		/** Part paid online (Alipay / WeChat). */
		public double money;
		/** Part paid from the account balance. */
		public double credit2;
		/** Coins: earned by paying it, or (score channel) its price in coins. */
		public int score;
		public String mobile;
		/** Buyer's remark (cui orders). */
		public String remark;
		/** qtrip orders: the departure date chosen ("yyyy-MM-dd"), shown as the remark. */
		public String go_time;
		/** cui orders: the id of the chosen {@link CuiMobile}. */
		public String pic_mobile;
		/** Discount per unit applied, "%.2f". */
		public String minus;
		public String rebates;
		/** "unpay" or "pay". */
		public String state;
		/** Payment number handed to the payment services. */
		public String pay_id;
		/** 0 while unpaid. */
		public long pay_time;
		public long create_time;
		/** "Y" once the user deleted it from his lists (orderapply.php act=delorder). */
		public String deleted;
	}

	/**
	 * A coupon: one per unit of a paid order (couponapply.php; coupon_id on the merchant side).
	 * It is frozen while a refund that lists it is processing, and gone once refunded.
	 */
	public static class Coupon {
		public String id;
		/** The code the merchant types or scans; unique ({@link Data#newSecret()}). */
		public String secret;
		public String order_id;
		public String user_id;
		public String team_id;
		public String partner_id;
		/** "Y" once used at the shop. */
		public String consume;
		public long consume_time;
		/** The shop it was used at. */
		public String consume_partner_id;
		/** The {@link Statement} that settled it, null while unsettled. */
		public String statement_id;
	}

	/** A favourite of a user: a deal (team_id and its partner_id) or a shop (team_id null). */
	public static class Favorite {
		public String fid;
		public String user_id;
		public String team_id;
		public String partner_id;
	}

	/** A refund application for an order (refundapply.php). */
	public static class Refund {
		public String raid;
		public String order_id;
		public String user_id;
		/** "web" (to the account balance) or "back" (to the original payment). */
		public String rtype;
		public String reason;
		/** "processing", "refund" (done) or "cancelled". */
		public String status;
		public int rquantity;
		public double rmoney;
		/** The unused coupons it refunds ({@link Coupon#id}). */
		public List<String> coupon_ids = new ArrayList<String>();
		/** Refund record number once done, else null. */
		public String rid;
		public long time;
	}

	/** A lottery code a user got with a deal (orderapply.php act=getlotterys). */
	public static class Lottery {
		public String user_id;
		public String team_id;
		public String luck_code;
		public long gen_time;
	}

	/**
	 * A merchant's settlement (partner.php payfor / applypayfor / haspayfor): the coupons consumed
	 * up to {@code time} that it settles carry its id ({@link Coupon#statement_id}); its per-deal
	 * rows (title, number, money) are counted from them.
	 */
	public static class Statement {
		public String id;
		public String merchant_id;
		/** Settled up to (the statement date the merchant chose). */
		public long time;
		/** When it was applied for (settled). */
		public long p_time;
	}

	/** A phone number offered with a cui deal; taken when an order picks it. */
	public static class CuiMobile {
		public String id;
		public String team_id;
		public String number;
		/** The order that took it, null while free. */
		public String order_id;
	}

	/** A user's "remind me" for a flash sale not yet open (callmeapply.php). */
	public static class Reminder {
		public String user_id;
		public String team_id;
	}

	/** A verification code sent by SMS (userapply.php). */
	public static class SmsCode {
		public String mobile;
		/** "register" (register, bind mobile) or "reset" (reset password). */
		public String purpose;
		public String code;
		public long time;
	}

	public List<Region> regions = new ArrayList<Region>();
	public List<Channel> channels = new ArrayList<Channel>();
	public List<Category> categories = new ArrayList<Category>();
	/** Ids of the categories shown as hot searches (classifyapply.php act=hot), in order. */
	public List<String> hot = new ArrayList<String>();
	public List<Ad> ads = new ArrayList<Ad>();
	public Version version;
	public List<User> users = new ArrayList<User>();
	public List<SignIn> signins = new ArrayList<SignIn>();
	public List<Merchant> merchants = new ArrayList<Merchant>();
	public List<Shop> shops = new ArrayList<Shop>();
	public List<Deal> deals = new ArrayList<Deal>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Coupon> coupons = new ArrayList<Coupon>();
	public List<Favorite> favorites = new ArrayList<Favorite>();
	public List<Refund> refunds = new ArrayList<Refund>();
	public List<String> refund_reasons = new ArrayList<String>();
	public List<Lottery> lotteries = new ArrayList<Lottery>();
	public List<Statement> statements = new ArrayList<Statement>();
	public List<CuiMobile> cui_mobiles = new ArrayList<CuiMobile>();
	public List<Reminder> reminders = new ArrayList<Reminder>();
	public List<SmsCode> sms_codes = new ArrayList<SmsCode>();
	/** Uploaded files (comment pictures) by file name, served under /static/ like the files there. */
	public Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	/** The last id handed out by {@link #newId()}; every seeded id is below its start. */
	public int lastId = 90000;

	private transient Random random = new Random(20140601L);

	private static final Pattern RELATIVE_TIME = Pattern.compile("now((?:[+-]\\d+[dhms])*)");
	private static final Pattern TIME_STEP = Pattern.compile("([+-]\\d+)([dhms])");

	public static Data load(File file) throws IOException {
		String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		final long now = Request.now();
		TypeAdapter<Long> times = new TypeAdapter<Long>() {
			@Override
			public void write(JsonWriter out, Long value) throws IOException {
				out.value(value);
			}

			@Override
			public Long read(JsonReader in) throws IOException {
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
					return 0L;
				}
				if (in.peek() == JsonToken.NUMBER) {
					return in.nextLong();
				}
				String text = in.nextString().trim();
				Matcher m = RELATIVE_TIME.matcher(text);
				if (!m.matches()) {
					throw new IOException("not a time: " + text);
				}
				long time = now;
				Matcher step = TIME_STEP.matcher(m.group(1));
				while (step.find()) {
					long n = Long.parseLong(step.group(1).replace("+", ""));
					char unit = step.group(2).charAt(0);
					time += n * (unit == 'd' ? 86400 : unit == 'h' ? 3600 : unit == 'm' ? 60 : 1);
				}
				return time;
			}
		};
		Gson gson = new GsonBuilder().registerTypeAdapter(long.class, times).registerTypeAdapter(Long.class, times).create();
		return gson.fromJson(json, Data.class);
	}

	/** A new record id (numeric text), unique across all kinds of record. */
	public String newId() {
		lastId++;
		return String.valueOf(lastId);
	}

	/** A new coupon code: ten digits, not held by any coupon yet. */
	public String newSecret() {
		while (true) {
			String secret = String.format(Locale.US, "%010d", (random.nextLong() & Long.MAX_VALUE) % 10000000000L);
			if (secret.charAt(0) != '0' && couponBySecret(secret) == null) {
				return secret;
			}
		}
	}

	/** The channel with this key, or null. */
	public Channel channel(String key) {
		for (Channel c : channels) {
			if (c.channel.equals(key)) {
				return c;
			}
		}
		return null;
	}

	/** The categories of one channel, in the data's order. */
	public List<Category> categoriesOf(String channel) {
		List<Category> list = new ArrayList<Category>();
		for (Category c : categories) {
			if (c.channel.equals(channel)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The first picture of this kind, or null. */
	public Ad ad(String kind) {
		for (Ad a : ads) {
			if (a.kind.equals(kind)) {
				return a;
			}
		}
		return null;
	}

	/** The pictures of this kind, in the data's order. */
	public List<Ad> adsOf(String kind) {
		List<Ad> list = new ArrayList<Ad>();
		for (Ad a : ads) {
			if (a.kind.equals(kind)) {
				list.add(a);
			}
		}
		return list;
	}

	/** The user with this id, or null. */
	public User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose username, mobile or email is {@code account}, or null. */
	public User userByAccount(String account) {
		if (account == null) {
			return null;
		}
		for (User u : users) {
			if (account.equals(u.username) || account.equals(u.mobile) || account.equals(u.email)) {
				return u;
			}
		}
		return null;
	}

	/** The merchant with this id, or null. */
	public Merchant merchant(String id) {
		for (Merchant m : merchants) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** The merchant with this login name, or null. */
	public Merchant merchantByName(String username) {
		for (Merchant m : merchants) {
			if (m.username.equals(username)) {
				return m;
			}
		}
		return null;
	}

	/** The shop with this id, or null. */
	public Shop shop(String id) {
		for (Shop s : shops) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The deal with this id, or null. */
	public Deal deal(String id) {
		for (Deal d : deals) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** The order with this id, or null. */
	public Order order(String id) {
		for (Order o : orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The coupon with this id, or null. */
	public Coupon coupon(String id) {
		for (Coupon c : coupons) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The coupon with this code, or null. */
	public Coupon couponBySecret(String secret) {
		for (Coupon c : coupons) {
			if (c.secret.equals(secret)) {
				return c;
			}
		}
		return null;
	}

	/** Average star of the comments on this shop, 0 when it has none. */
	public float starsOfShop(String shopId) {
		int sum = 0;
		int n = 0;
		for (Comment c : comments) {
			if (shopId.equals(c.partner_id)) {
				sum += c.star;
				n++;
			}
		}
		return n == 0 ? 0 : (float) sum / n;
	}

	/** Average star of the comments on this deal, 0 when it has none. */
	public float starsOfDeal(String dealId) {
		int sum = 0;
		int n = 0;
		for (Comment c : comments) {
			if (dealId.equals(c.team_id)) {
				sum += c.star;
				n++;
			}
		}
		return n == 0 ? 0 : (float) sum / n;
	}
}
