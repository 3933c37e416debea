/*
 * Builds the parameter sets the app sends with its server calls. Most methods create a new
 * RequestParams of type OTHER, put an act value naming the server operation plus that call's own
 * fields, and return it for the caller to send. Numbers are turned into text by concatenating them
 * with an empty string. The listing builders turn the chosen category and region ConfigItems into
 * parent and child id pairs, then use AppUtils level checks to rewrite those pairs for sub-level
 * choices. No state is kept apart from the constant keys, so the methods can be called in any
 * order; one method returns a joined query string and one returns an HttpEntity carrying an image.
 */
package com.quademex.communications;

import android.graphics.Bitmap;
import android.util.Log;

import com.quademex.util.AppUtils;
import com.quademex.model.ConfigItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.HttpEntity;

/**
 * Only static methods and constants live here, and the class keeps no instance state, so nothing
 * has to be set up before calling a builder.
 */
public class RequestParamsHelper {

	/**
	 * Keys found on nearly every request. act selects the server operation, and page carries a
	 * page number that the int-taking builders convert to text, so page 3 is sent as "3".
	 */
	private static final String REQUEST_OP_ACT = "act";
	private static final String REQUEST_OP_PAGE = "page";
	private static final String REQUEST_OP_TOKEN = "token";
	private static final String REQUEST_OP_ACTION = "action";
	private static final String REQUEST_OP_APP_TYPE = "appType";

	/**
	 * Id keys. Some builders write literal keys such as uid, userId, tid or pid instead of these
	 * constants, so the key used for the same kind of id depends on the operation.
	 */
	private static final String REQUEST_OP_USER_ID = "userid";
	private static final String REQUEST_OP_TEAM_ID = "teamid";
	private static final String REQUEST_OP_PARTNER_ID = "partnerid";
	private static final String REQUEST_OP_ORDER_ID = "orderid";
	private static final String REQUEST_OP_COMMENT_ID = "commentid";
	private static final String REQUEST_OP_COUPON_ID = "couponid";
	private static final String REQUEST_OP_COUPON_SECRET = "couponsecret";
	private static final String REQUEST_OP_COUPON_IDS = "couponids";

	/**
	 * Search and location keys. key holds search text, lat and lng carry coordinates as text, and
	 * re is set to map only by the map-view list builders; each classify and region pair carries a
	 * selected parent id and child id.
	 */
	private static final String REQUEST_OP_KEY = "key";
	private static final String REQUEST_OP_RE = "re";
	private static final String REQUEST_OP_IN = "in";
	private static final String REQUEST_OP_LAT = "lat";
	private static final String REQUEST_OP_LNG = "lng";
	private static final String REQUEST_OP_CLASSIFY_PID = "classifypid";
	private static final String REQUEST_OP_CLASSIFY_ID = "classifyid";
	private static final String REQUEST_OP_REGION_PID = "regionpid";
	private static final String REQUEST_OP_REGION_ID = "regionid";

	/**
	 * Wherever from is used it is always sent as 3. state is pay or unpay in the order builders,
	 * and sel narrows the paid order lists.
	 */
	private static final String REQUEST_OP_CHANNEL = "channel";
	private static final String REQUEST_OP_TYPE = "type";
	private static final String REQUEST_OP_FROM = "from";
	private static final String REQUEST_OP_SELECT = "sel";
	private static final String REQUEST_OP_STATE = "state";
	private static final String REQUEST_OP_KM = "km";
	private static final String REQUEST_OP_STAR = "star";

	/**
	 * Order and account fields; password and password2 take the two password arguments of the
	 * reset-by-mobile request.
	 */
	private static final String REQUEST_OP_QUANTITY = "quantity";
	private static final String REQUEST_OP_MOBILE = "mobile";
	private static final String REQUEST_OP_GO_TIME = "go_time";
	private static final String REQUEST_OP_PASSWORD = "password";
	private static final String REQUEST_OP_PASSWORD2 = "password2";
	private static final String REQUEST_OP_VERIFY_CODE = "yanzhengma";
	private static final String REQUEST_OP_EMAIL = "email";

	/**
	 * act values used by the two whole-order payment builders, getCoinPaymentParams and
	 * getCheckupPaymentParams.
	 */
	private static final String APPLY_USER_COIN_PAY = "app_score";
	private static final String APPLY_USER_CHECK_UP = "check_up";

	/**
	 * act values for favorites: get lists them, delbyid removes one by favorite id, and do adds
	 * one through the toggle in getDoFavoriteDetailParams; that toggle's removal branch uses the
	 * literal delbytpid instead.
	 */
	private static final String FAVORITE_ACT_GET = "get";
	private static final String FAVORITE_ACT_DELETE = "delbyid";
	private static final String FAVORITE_ACT_ADD = "do";

	/**
	 * Key for the period string sent by the statement builders; getPartnerVerifyDetailParams
	 * writes the same key as a literal.
	 */
	private static final String REQUEST_OP_TIME = "time";

	/**
	 * Unlike the other builders, this returns a ready-joined query string rather than
	 * RequestParams. The token is concatenated as given and appType is fixed at 0, so token "abc"
	 * gives action=registerapp&token=abc&appType=0.
	 */
	public static String getRegisterNotifiRequestParams(String token) {
		return REQUEST_OP_ACTION + "=registerapp&" + REQUEST_OP_TOKEN + "="
				+ token + "&" + REQUEST_OP_APP_TYPE + "=0";
	}

	/**
	 * page arrives as text and is sent unchanged, so the caller owns its formatting.
	 */
	public static RequestParams getTeamApplyParams(String page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getteams");
		params.put(REQUEST_OP_PAGE, page);

		return params;
	}

	/**
	 * The act value comes from the caller, so this one builder serves several detail operations
	 * keyed by team id.
	 */
	public static RequestParams getTeamDetailParams(String act, String teamId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, act);
		params.put(REQUEST_OP_TEAM_ID, teamId);

		return params;

	}

	/**
	 * Adds or removes one favorite depending on the flag. The user goes under the uid key, and the
	 * team and partner ids are sent in both cases.
	 */
	public static RequestParams getDoFavoriteDetailParams(String teamId,
			String partnerId, String useId, boolean shoucang) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// Only the add branch sends from=3. The removal sends act delbytpid with the same uid,
		// team id and partner id, whereas getRemoveFavoriteParams removes by favorite id.
		if (shoucang) {
			params.put(REQUEST_OP_ACT, FAVORITE_ACT_ADD);
			params.put(REQUEST_OP_FROM, "3");
		} else {
			params.put(REQUEST_OP_ACT, "delbytpid");

		}
		params.put("uid", useId);
		params.put(REQUEST_OP_TEAM_ID, teamId);
		params.put(REQUEST_OP_PARTNER_ID, partnerId);

		return params;

	}

	/**
	 * lat and lng are always sent here as empty strings, whatever the caller's location.
	 */
	public static RequestParams getTeamExpairTimeDetailParams(String teamId,
			String partnerId, String channel) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getonebyteam");
		params.put(REQUEST_OP_TEAM_ID, teamId);
		params.put(REQUEST_OP_PARTNER_ID, partnerId);
		params.put(REQUEST_OP_CHANNEL, channel);
		params.put(REQUEST_OP_LAT, "");
		params.put(REQUEST_OP_LNG, "");
		return params;

	}

	/**
	 * act again comes from the caller; the only other field added is the partner id.
	 */
	public static RequestParams getShopDetailParams(String act, String partnerId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, act);
		params.put(REQUEST_OP_PARTNER_ID, partnerId);

		return params;
	}

	/**
	 * Refund readiness check for one order; act ready with user id and order id.
	 */
	public static RequestParams getCheckRefundOrderParams(String userId,
			String orderId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		params.put(REQUEST_OP_ACT, "ready");
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ORDER_ID, orderId);

		return params;
	}

	/**
	 * Team comments, one page at a time; page 2 is sent as "2".
	 */
	public static RequestParams getOpinionDataParams(String teamId, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "fromteam");
		params.put(REQUEST_OP_TEAM_ID, teamId);
		params.put(REQUEST_OP_PAGE, page + "");

		return params;
	}

	public static RequestParams getShopOpinionDataParams(String shopId,
			int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "frompartner");
		params.put(REQUEST_OP_PARTNER_ID, shopId);
		params.put(REQUEST_OP_PAGE, page + "");

		return params;
	}

	/**
	 * A null team id or shop id leaves that key out entirely. page is fixed at 1, so this always
	 * asks for the first page.
	 */
	public static RequestParams getAllOpinionDataParams(String act,
			String teamId, String shopId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, act);
		if (teamId != null) {
			params.put(REQUEST_OP_TEAM_ID, teamId);
		}
		if (shopId != null) {
			params.put(REQUEST_OP_PARTNER_ID, shopId);
		}
		params.put(REQUEST_OP_PAGE, "1");
		return params;

	}

	/**
	 * Shared core of the channel listings. It resolves the type and region items to parent and
	 * child ids, writes each non-empty id, and rewrites the pairs for sub-level items. It then
	 * adds in, location and page. getAllTeamApplyDataParams, getTourismApplyDataParams and
	 * getAllSelectApplyDataParams all build on it.
	 */
	public static RequestParams getChannelTeamApplyDataParams(
			ConfigItem typeItem, ConfigItem regionItem, double lat, double lng,
			int page, int in, String channel, String pIn) {

		String typePId = null, typeId = null;
		String regionPId = null, regionId = null;

		// A type item with a non-empty pid supplies both ids, while one with a null or empty pid
		// gives its own id as the parent id. For example, pid "5" with id "12" gives classifypid 5
		// and classifyid 12, but pid "" with id "5" gives only classifypid 5.
		if (typeItem != null) {
			if (typeItem.getPid() != null && !typeItem.getPid().equals("")) {
				typePId = typeItem.getPid();
				typeId = typeItem.getId();
			} else {
				typePId = typeItem.getId();
			}
		}
		// Region ids are copied as they are, empty or not; the checks below drop any that are null
		// or empty.
		if (regionItem != null) {
			regionPId = regionItem.getPid();
			regionId = regionItem.getId();
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getteams");
		params.put(REQUEST_OP_CHANNEL, channel);

		// pIn is added only when the resolved type parent id equals the literal 100100, and it is
		// then sent as given.
		if (typePId != null && !typePId.equals("")) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
			if("100100".equals(typePId)){
				params.put("p_in", pIn);
			}
		}
		// Each id key is written only when its value is non-empty, so a missing selection leaves
		// the key out rather than sending an empty value.
		if (typeId != null && !typeId.equals("")) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		}
		if (regionPId != null && !regionPId.equals("")) {
			params.put(REQUEST_OP_REGION_PID, regionPId);
		}
		if (regionId != null && !regionId.equals("")) {
			params.put(REQUEST_OP_REGION_ID, regionId);
		}

		// 切换数据

		if (AppUtils.isSubLevel(typeItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(typeItem)) {
				// 当前是2级
				params.put(REQUEST_OP_CLASSIFY_PID, typeItem.getPid());
				// This sub-level rewrite runs after the plain puts, so its values are the last
				// ones written under the classify keys. The child id is replaced by 0, and for a
				// second-level item the parent id becomes the item's pid.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_CLASSIFY_PID, typeId);
				// For a deeper item, its own id (already held in typeId) moves into the parent
				// slot. An item with pid "5" and id "12" sends classifypid 12 and classifyid 0
				// here, against classifypid 5 and classifyid 0 at second level.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			}
		}

		if (AppUtils.isSubLevel(regionItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(regionItem)) {
				// 当前是2级
				params.put(REQUEST_OP_REGION_PID, regionItem.getPid());
				// The region pair is rewritten the same way, with regionid forced to 0 and the
				// item's pid as regionpid at second level.
				params.put(REQUEST_OP_REGION_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_REGION_PID, regionId);
				// Here the region item's own id moves into regionpid; pid "7" with id "31" sends
				// regionpid 31 and regionid 0.
				params.put(REQUEST_OP_REGION_ID, "0");
			}
		}

		// A zero or negative in leaves the key out. The wrappers that turn 0 into 4 keep it
		// present for the zero case.
		if (in > 0) {
			params.put(REQUEST_OP_IN, in + "");
		}
		// Location is sent only when both coordinates are non-zero, so lat 0 with lng 116.4 sends
		// neither. Values go out as Java double text, so 30.5 becomes "30.5".
		if (lat != 0 && lng != 0) {
			params.put(REQUEST_OP_LAT, lat + "");
			params.put(REQUEST_OP_LNG, lng + "");
		}
		// page is written in every case, as the last key.
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * Group-buying listing: the channel is groupon and in becomes 4 when the caller passes 0.
	 * Other values, negatives included, pass through unchanged to the core builder.
	 */
	public static RequestParams getAllTeamApplyDataParams(ConfigItem typeItem,
			ConfigItem regionItem, double lat, double lng, int page, int in , String pIn) {
		if (in == 0) {
			// 设置默认值
			in = 4;
		}

		return getChannelTeamApplyDataParams(typeItem, regionItem, lat, lng,
				page, in, "groupon",pIn);

	}
	
	/**
	 * Timeline listing needs only the act value and the page.
	 */
	public static RequestParams getAllTimelineListApplyDataParams(int page){
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getSeconds");
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}
	
	/**
	 * Global search; key is sent exactly as given, alongside the page.
	 */
	public static RequestParams getGlobalSearchApplyDataParams(String key , int page
	){
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "searchfor");
		params.put(REQUEST_OP_KEY, key);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * Keyword search over teams. Unlike the channel core, every id key is always sent, as an empty
	 * string when its item or id is null. in, lat and lng are always present too, so a zero
	 * coordinate goes out as "0.0".
	 */
	public static RequestParams getAllTeamApplyKeywordDataParams(
			String keyword, ConfigItem typeItem, ConfigItem regionItem,
			double lat, double lng, int page, int in) {

		String typePId = null, typeId = null;
		String regionPId = null, regionId = null;
		if (typeItem != null) {
			typePId = typeItem.getPid();
			typeId = typeItem.getId();
		}
		if (regionItem != null) {
			regionPId = regionItem.getPid();
			regionId = regionItem.getId();
		}
		if (in == 0) {
			// 设置默认值
			in = 4;
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getteams");

		// Null ids become empty strings rather than being left out.
		if (typePId != null) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_PID, "");
		}
		if (typeId != null) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_ID, "");
		}
		if (regionPId != null) {
			params.put(REQUEST_OP_REGION_PID, regionPId);
		} else {
			params.put(REQUEST_OP_REGION_PID, "");
		}
		if (regionId != null) {
			params.put(REQUEST_OP_REGION_ID, regionId);
		} else {
			params.put(REQUEST_OP_REGION_ID, "");
		}

		// 切换数据

		if (AppUtils.isSubLevel(typeItem)) {
			// 二级ID
			params.put(REQUEST_OP_CLASSIFY_PID, typeId);
			// Only the type pair is rewritten here, with no separate second-level case; a
			// sub-level item with id "12" sends classifypid 12 and classifyid 0.
			params.put(REQUEST_OP_CLASSIFY_ID, "0");
		} else {
			// A type item that is not sub-level has classifypid cleared to an empty string, even
			// though one was written above, so only classifyid carries the selection. For example,
			// pid "5" with id "12" ends as classifypid "" and classifyid 12. The region pair is
			// never rewritten in this method.
			params.put(REQUEST_OP_CLASSIFY_PID, "");
		}
		// A null keyword is sent as an empty string, so the key is always present.
		if (keyword != null) {
			params.put(REQUEST_OP_KEY, keyword);
		} else {
			params.put(REQUEST_OP_KEY, "");
		}

		// in (after the 0-to-4 default) and both coordinates are written unconditionally.
		params.put(REQUEST_OP_IN, in + "");
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");

		params.put(REQUEST_OP_PAGE, page + "");

		return params;
	}

	/**
	 * Map-view team listing. It writes the ids like the keyword builder, empty for null, then
	 * applies the channel core's two-level rewrite to both pairs and marks the request with
	 * re=map.
	 */
	public static RequestParams getAllTeamApplyWithMapParams(
			ConfigItem typeItem, ConfigItem regionItem, double lat, double lng,
			int page, int in) {
		String typePId = null, typeId = null;
		String regionPId = null, regionId = null;
		if (typeItem != null) {
			typePId = typeItem.getPid();
			typeId = typeItem.getId();
		}
		if (regionItem != null) {
			regionPId = regionItem.getPid();
			regionId = regionItem.getId();
		}
		if (in == 0) {
			// 设置默认值
			in = 4;
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getteams");

		// Null ids are sent as empty strings, so all four id keys are always present before the
		// rewrite.
		if (typePId != null) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_PID, "");
		}
		if (typeId != null) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_ID, "");
		}
		if (regionPId != null) {
			params.put(REQUEST_OP_REGION_PID, regionPId);
		} else {
			params.put(REQUEST_OP_REGION_PID, "");
		}
		if (regionId != null) {
			params.put(REQUEST_OP_REGION_ID, regionId);
		} else {
			params.put(REQUEST_OP_REGION_ID, "");
		}

		// 切换数据

		if (AppUtils.isSubLevel(typeItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(typeItem)) {
				// 当前是2级
				params.put(REQUEST_OP_CLASSIFY_PID, typeItem.getPid());
				// Same as the channel core: a second-level type sends its pid as parent and 0 as
				// child.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_CLASSIFY_PID, typeId);
				// A deeper type item sends its own id as parent and 0 as child.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			}
		}

		if (AppUtils.isSubLevel(regionItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(regionItem)) {
				// 当前是2级
				params.put(REQUEST_OP_REGION_PID, regionItem.getPid());
				// A second-level region sends its pid as regionpid and 0 as regionid.
				params.put(REQUEST_OP_REGION_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_REGION_PID, regionId);
				// A deeper region item sends its own id as regionpid and 0 as regionid.
				params.put(REQUEST_OP_REGION_ID, "0");
			}
		}

		// Unlike the channel core, in and both coordinates are always written here, zero included.
		params.put(REQUEST_OP_IN, in + "");
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");

		// re=map is added only by the map-view builders.
		params.put(REQUEST_OP_RE, "map");
		params.put(REQUEST_OP_PAGE, page + "");

		return params;
	}

	/**
	 * Partner (shop) list. "in" carries the sort id, type carries kind, and the id fields always
	 * travel, empty when null, before the sub-level overwrite.
	 */
	public static RequestParams getPartnerApplyListParams(int kind,
			ConfigItem typeItem, ConfigItem regionItem, String juli,
			double lat, double lng, int page, String in) {
		String typePId = null, typeId = null;
		String regionPId = null, regionId = null;
		if (regionItem != null) {
			regionPId = regionItem.getPid();
			regionId = regionItem.getId();
		}

		if (typeItem != null) {
			typePId = typeItem.getPid();
			typeId = typeItem.getId();
		}
		if (juli != null && "3000".equals(juli)) {
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// getmany is the act shared by all three partner list builders.
		params.put(REQUEST_OP_ACT, "getmany");

		// in arrives as text and is sent unchanged.
		params.put(REQUEST_OP_IN, in);
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");

		params.put(REQUEST_OP_PAGE, page + "");
		params.put(REQUEST_OP_TYPE, kind + "");

		if (typePId != null) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_PID, "");
		}
		if (typeId != null) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_ID, "");
		}
		if (regionPId != null) {
			params.put(REQUEST_OP_REGION_PID, regionPId);
		} else {
			params.put(REQUEST_OP_REGION_PID, "");
		}
		if (regionId != null) {
			params.put(REQUEST_OP_REGION_ID, regionId);
		} else {
			params.put(REQUEST_OP_REGION_ID, "");
		}
		// 切换数据

		if (AppUtils.isSubLevel(typeItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(typeItem)) {
				// 当前是2级
				params.put(REQUEST_OP_CLASSIFY_PID, typeItem.getPid());
				// A second-level type sends its pid as classifypid and 0 as classifyid.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_CLASSIFY_PID, typeId);
				// A deeper type item moves its own id up, so id "12" ends as classifypid 12 and
				// classifyid 0.
				params.put(REQUEST_OP_CLASSIFY_ID, "0");
			}
		}

		if (AppUtils.isSubLevel(regionItem)) {
			// 当前是2级
			if (AppUtils.isSecondLevel(regionItem)) {
				// 当前是2级
				params.put(REQUEST_OP_REGION_PID, regionItem.getPid());
				// Same rewrite for the region pair at second level.
				params.put(REQUEST_OP_REGION_ID, "0");
			} else {
				// 当前是三级
				// 二级ID
				params.put(REQUEST_OP_REGION_PID, regionId);
				// A deeper region item sends its own id as regionpid and 0 as regionid.
				params.put(REQUEST_OP_REGION_ID, "0");
			}
		}
		return params;
	}

	/**
	 * Partner keyword search. It sends km, a fixed in=1, type and the raw type ids, with no region
	 * and no sub-level rewrite.
	 */
	public static RequestParams getPartnerApplyKeywordListParams(
			String keyword, int kind, ConfigItem typeItem, String juli,
			double lat, double lng, int page) {
		String typePId = null;
		String typeId = null;
		if (typeItem != null) {
			typePId = typeItem.getPid();
			typeId = typeItem.getId();
		}
		// A null juli or the text 3000 is replaced by all; any other value, such as 1000, is sent
		// unchanged.
		String finaljuli = juli;
		if (juli == null || "3000".equals(juli)) {
			finaljuli = "all";
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getmany");
		params.put(REQUEST_OP_KM, 
				finaljuli);
		// in is fixed at 1 here rather than supplied by the caller.
		params.put(REQUEST_OP_IN, "1");
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");

		params.put(REQUEST_OP_PAGE, page + "");
		params.put(REQUEST_OP_TYPE, kind + "");

		if (typePId != null) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_PID, "");

		}
		if (typeId != null) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_ID, "");

		}
		// A null keyword is sent as an empty string.
		if (keyword != null) {
			params.put(REQUEST_OP_KEY, keyword);
		} else {
			params.put(REQUEST_OP_KEY, "");

		}
		return params;
	}

	/**
	 * Map variant of the partner listing. It uses the same km mapping and fixed in=1 as the
	 * keyword builder, adds re=map, and sends the type ids but no region and no keyword.
	 */
	public static RequestParams getPartnerApplyListWithMapParams(int type,
			ConfigItem typeItem, String juli, double lat, double lng, int page) {
		String typePId = null;
		String typeId = null;
		if (typeItem != null) {
			typePId = typeItem.getPid();
			typeId = typeItem.getId();
		}
		String finalJuli = juli;
		if (juli == null || "3000".equals(juli)) {
			finalJuli = "all";
		}

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getmany");
		params.put(REQUEST_OP_KM, 
				finalJuli);
		params.put(REQUEST_OP_IN, "1");
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");
		params.put(REQUEST_OP_PAGE, page + "");
		params.put(REQUEST_OP_RE, "map");
		params.put(REQUEST_OP_TYPE, type + "");

		if (typePId != null) {
			params.put(REQUEST_OP_CLASSIFY_PID, typePId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_PID, "");
		}
		if (typeId != null) {
			params.put(REQUEST_OP_CLASSIFY_ID, typeId);
		} else {
			params.put(REQUEST_OP_CLASSIFY_ID, "");
		}
		return params;
	}

	/**
	 * Partner detail by id, with act getone.
	 */
	public static RequestParams getPartnerDetailParams(String partnerid) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getone");
		params.put(REQUEST_OP_PARTNER_ID, partnerid);
		return params;
	}

	/**
	 * The number goes under mobile with act sendvercode.
	 */
	public static RequestParams getPhoneCodeParams(String PhoneNumber) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		params.put(REQUEST_OP_ACT, "sendvercode");
		params.put(REQUEST_OP_MOBILE, PhoneNumber);

		return params;
	}

	/**
	 * Login sends no act value. os is fixed at 3 and xa at tyapp, and the caller's b_userID and
	 * b_channelID values travel with the credentials.
	 */
	public static RequestParams getLoginParams(String account, String pwd,
			String b_user, String b_chanel) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		params.put("b_userID", b_user);
		params.put("b_channelID", b_chanel);
		params.put("os", "3");
		params.put("password", pwd);
		params.put("account", account);
		params.put("xa", "tyapp");
		return params;
	}

	/**
	 * Partner login sends the account under username, with no act value and no b_userID,
	 * b_channelID or os fields.
	 */
	public static RequestParams getPartnerLoginParams(String account, String pwd) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		params.put("password", pwd);
		params.put("username", account);
		params.put("xa", "tyapp");
		return params;
	}

	/**
	 * Registration sends the account under mobile, with no act value.
	 */
	public static RequestParams getRegisterParams(String account, String pwd) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("password", pwd);
		params.put("mobile", account);
		params.put("xa", "tyapp");
		return params;
	}

	/**
	 * 修改用户名
	 * 
	 * @param userName
	 * @param userId
	 * @return
	 */
	public static RequestParams getChangeAccountParams(String userName,
			String userId) {
		// The literal userid key written here matches REQUEST_OP_USER_ID.
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("username", userName);
		params.put("userid", userId);
		params.put(REQUEST_OP_ACT, "modifyusername");
		return params;
	}

	/**
	 * 修改手机
	 * 
	 * @param phoneNum
	 * @param userId
	 * @return
	 */
	public static RequestParams getChangeMobileParams(String phoneNum,
			String userId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("mobile", phoneNum);
		params.put("userid", userId);
		params.put(REQUEST_OP_ACT, "modifymobile");
		return params;
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @param userId
	 * @return
	 */
	public static RequestParams getChangePasswordParams(String oldPwd,
			String newPwd, String userId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// The old and new passwords go under oldp and newp.
		params.put("oldp", oldPwd);
		params.put("newp", newPwd);
		params.put("userid", userId);
		params.put(REQUEST_OP_ACT, "modifypassword");
		return params;
	}

	// 获取收藏 分享 订单的请求参数
	public static RequestParams getMoreInfoParams(String userId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("userid", userId);
		// act getcount with only the user id.
		params.put(REQUEST_OP_ACT, "getcount");
		return params;
	}

	/**
	 * Sends the same b_channelID, b_userID and os=3 fields as getLoginParams, but under act
	 * modifypushinfo instead of a login.
	 */
	public static RequestParams getBaiduChannelParams(String chanelid,
			String b_userId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("b_channelID", chanelid);
		params.put("b_userID", b_userId);
		params.put(("os"), "3");
		params.put(REQUEST_OP_ACT, "modifypushinfo");
		return params;
	}

	public static RequestParams getSubmitSignmentParams(String uid) {
		// The request holds only from=3 and the act value.
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_FROM, "3");
		params.put(REQUEST_OP_ACT, "signin");
		return params;
	}

	public static RequestParams getThinkingSearchParams(String mString) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// The text goes under keys, not the key field used by the search builders.
		params.put("keys", mString);
		params.put(REQUEST_OP_ACT, "autoKey");
		return params;
	}

	/**
	 * 发表评价
	 * 
	 * @param orderId
	 * @param commentId
	 * @param rep
	 *            代表回复，为 null 时不传
	 * @param star
	 * @param content
	 * @param imgs
	 * @return
	 */
	public static RequestParams getSubmitUserCommentParams(String orderId,
			String commentId, String rep, int star, String content, String imgs) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_FROM, "3");
		params.put(REQUEST_OP_ACT, "subcomment");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		params.put(REQUEST_OP_COMMENT_ID, commentId);
		// rep is left out when null, while orderid, commentid, content and images are always
		// written.
		if (rep != null) {
			params.put("rep", rep);
		}
		// The star count becomes text, so 5 is sent as "5".
		params.put(REQUEST_OP_STAR, star + "");
		params.put("content", content);
		params.put("images", imgs);
		return params;
	}

	/**
	 * 商家详情
	 * 
	 * @return
	 */
	public static RequestParams getPartnerDetailParams() {
		// No-argument overload; despite sharing its name with the partner-id version, it sends
		// only act validate.
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "validate");
		return params;
	}

	/**
	 * 验证抵用券
	 * 
	 * @param partnerId
	 * @param teamId
	 * @param couponCode
	 * @return
	 */
	public static RequestParams getPartnerVerifyCouponParams(String partnerId,
			String teamId, String couponCode) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getvalidate");
		// Partner, team and coupon code go under the short keys pid, tid and secret.
		params.put("pid", partnerId);
		params.put("tid", teamId);
		params.put("secret", couponCode);
		return params;
	}

	/**
	 * 入账统计
	 * 
	 * @param page
	 * @return
	 */
	public static RequestParams getPartnerStatisticsCouponParams(int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "vstatistics");
		// act vstatistics with the page as text.
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 点评列表
	 * 
	 * @param page
	 * @return
	 */
	public static RequestParams getPartnerGrouponReviewListParams(int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// {"act":"tocomment","page":"1"}
		params.put(REQUEST_OP_ACT, "tocomment");
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 点评详情
	 * 
	 * @param teamId
	 * @param page
	 * @param isBadReview
	 * @return
	 */
	public static RequestParams getPartnerGrouponReviewDetailListParams(
			String teamId, int page, boolean isBadReview) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "comment");

		params.put("tid", teamId);
		params.put(REQUEST_OP_PAGE, page + "");
		// true sends type bad and false sends good; no other value is possible.
		if (isBadReview) {
			params.put(REQUEST_OP_TYPE, "bad");
		} else {
			params.put(REQUEST_OP_TYPE, "good");
		}
		return params;
	}

	/**
	 * 核销密码
	 * 
	 * @param secret
	 * @return
	 */
	public static RequestParams getPartnerScanSecretParams(String secret) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "qrcouponcheck");
		// The secret goes under the generic key params.
		params.put("params", secret);
		return params;
	}

	/**
	 * 对账信息
	 * 
	 * @return
	 */
	public static RequestParams getPartnerStatementPayforParams() {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "payfor");
		return params;
	}

	/**
	 * 申请对账
	 * 
	 * @param time
	 * @return
	 */
	public static RequestParams getPartnerStatementUnPayforParams(String time) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "uppayfor");
		// The time string is sent as given.
		params.put(REQUEST_OP_TIME, time);
		return params;
	}

	/**
	 * 对账信息
	 * 
	 * @param stime
	 * @param etime
	 * @param page
	 * @return
	 */
	public static RequestParams getPartnerStatementFinishedforParams(
			String stime, String etime, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "haspayfor");
		// Start and end times go under s_time and e_time, unlike the stime and etime keys in
		// getPartnerStatisticsDetailCouponParams.
		params.put("s_time", stime);
		params.put("e_time", etime);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 申请对账
	 * 
	 * @param account
	 * @param time
	 * @return
	 */
	public static RequestParams getPartnerNewApplyStatementforParams(
			String account, String time) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "applypayfor");
		// The account argument is what travels under the password key.
		params.put("password", account);
		params.put(REQUEST_OP_TIME, time);
		return params;
	}

	/**
	 * 点评回复
	 * 
	 * @param commentId
	 * @param replyText
	 * @return
	 */
	public static RequestParams getPartnerReviewReplyParams(String commentId,
			String replyText) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "reply");
		// The comment id goes under id and the text under reply.
		params.put("id", commentId);
		params.put("reply", replyText);
		return params;
	}

	/**
	 * 账单详情
	 * 
	 * @param partnerId
	 * @param teamId
	 * @param time
	 * @param page
	 * @return
	 */
	public static RequestParams getPartnerVerifyDetailParams(String partnerId,
			String teamId, String time, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getrecord");
		params.put("pid", partnerId);
		params.put("tid", teamId);
		// The period uses the literal time key, equal to REQUEST_OP_TIME.
		params.put("time", time);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 入账详情
	 * 
	 * @param teamId
	 * @param stime
	 * @param etime
	 * @param page
	 * @return
	 */
	public static RequestParams getPartnerStatisticsDetailCouponParams(
			String teamId, String stime, String etime, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "detail2");
		params.put("tid", teamId);
		// Start and end go under stime and etime here.
		params.put("stime", stime);
		params.put("etime", etime);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 申请退款
	 * 
	 * @param orderId
	 *            订单ID
	 * @param userId
	 *            用户ID
	 * @param refundType
	 *            退款类型
	 * @param refundReason
	 *            退款理由
	 * @return
	 */
	public static RequestParams getApplyRefundParams(String orderId,
			String userId, String refundType, String refundReason) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "apply");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		params.put(REQUEST_OP_USER_ID, userId);
		// Refund type and reason go under rtype and rreason.
		params.put("rtype", refundType);
		params.put("rreason", refundReason);
		return params;
	}

	/**
	 * 取消退款申请
	 * 
	 * @param raid
	 *            退款申请ID
	 * @return
	 */
	public static RequestParams getCancelApplyRefundParams(long raid) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "cancel");
		// The long id becomes text, so 42 is sent as "42".
		params.put("raid", raid + "");
		return params;
	}

	/**
	 * 检查申请状态
	 * 
	 * @param orderId
	 *            订单ID
	 * @return
	 */
	public static RequestParams getRefundStatusParams(String orderId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "status");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		return params;
	}

	/**
	 * 点评
	 * 
	 * @param orderId
	 *            订单ID
	 * @return
	 */
	public static RequestParams getUserOrderCommentParams(String orderId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// page is fixed at 1, so only the first page of this order's comments is requested.
		params.put(REQUEST_OP_ACT, "fromorder");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		params.put(REQUEST_OP_PAGE, "1");
		return params;
	}

	/**
	 * 提醒我
	 * 
	 * @param teamId
	 *            详情的团购id
	 * @return
	 */
	public static RequestParams getSetNotifyParams(String teamId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "callme");
		// The team id goes under tid, not teamid.
		params.put("tid", teamId);
		return params;
	}

	/**
	 * 退款理由
	 * 
	 * @return
	 */
	public static RequestParams getRefundReasonParams() {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "reason");
		return params;
	}

	/**
	 * Returns the multipart entity itself rather than RequestParams. The bitmap is encoded as PNG
	 * under c_image with the given filename and the image/png type.
	 */
	public static HttpEntity getFileUploadParams(Bitmap bitMap, String filename) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		try {
			ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
			// PNG is lossless and Android ignores the quality hint for it, so 75 does not change
			// the bytes.
			bitMap.compress(Bitmap.CompressFormat.PNG, 75, byteOs);
			params.put("c_image", new ByteArrayInputStream(
					byteOs.toByteArray()), filename, "image/png");
		} catch (Exception e) {
			// If encoding fails, including on a null bitmap, the trace is printed, the c_image put
			// is skipped, and the entity is still returned without raising.
			e.printStackTrace();
		}

		return params.getEntity();
	}

	public static RequestParams getNoPaidListParams(String userId, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ACT, "getorders");
		// Unpaid orders are asked for with state unpay.
		params.put(REQUEST_OP_STATE, "unpay");
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	public static RequestParams getPaidListParams(String userId, int page,
			String sel) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ACT, "getorders");
		params.put(REQUEST_OP_STATE, "pay");
		// sel is sent only when it is non-null and non-empty; otherwise the whole paid list is
		// requested.
		if (null != sel && !"".equals(sel)) {
			params.put(REQUEST_OP_SELECT, sel);
		}
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	public static RequestParams getFavoriteListParams(String type, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, FAVORITE_ACT_GET);
		// The type string is sent as given.
		params.put(REQUEST_OP_TYPE, type);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	public static RequestParams getRemoveFavoriteParams(String userId,
			String favoriteId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, FAVORITE_ACT_DELETE);
		// The user goes under uid and the favorite id under fid.
		params.put("uid", userId);
		params.put(("fid"), favoriteId);

		return params;

	}

	/**
	 * Order submission. User, act, team, partner, quantity, mobile and from=3 are always sent, and
	 * channel-specific extras are added by comparing the channel against literals.
	 */
	public static RequestParams getCommitDealtParams(String channel,
			String userId, String teamId, String partnerId, int quantity,
			String phoneNum, String goTime, String phoneNum2, String comment) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ACT, "suborder");
		// The channel key is written only when the channel is non-empty.
		if (channel != null && !"".equals(channel)) {
			params.put(REQUEST_OP_CHANNEL, channel);
		}
		// Comparing from the literal means a null channel matches neither case; cui adds the
		// second mobile under pic_mobile and the remark.
		if ("cui".equals(channel)) {
			params.put("pic_mobile", phoneNum2);
			params.put("remark", comment);
		}
		// qtrip adds go_time; no other channel sends it.
		if ("qtrip".equals(channel)) {
			// 旅行
			params.put(REQUEST_OP_GO_TIME, goTime);
		}

		params.put(REQUEST_OP_TEAM_ID, teamId);
		params.put(REQUEST_OP_PARTNER_ID, partnerId);
		// quantity becomes text, so 2 is sent as "2".
		params.put(REQUEST_OP_QUANTITY, quantity + "");
		params.put(REQUEST_OP_MOBILE, phoneNum);
		params.put(REQUEST_OP_FROM, "3");
		return params;
	}

	public static RequestParams getOrderMobilesParams(String teamId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getUnusedMobiles");
		params.put(REQUEST_OP_TEAM_ID, teamId);
		return params;
	}

	public static RequestParams getMakeSureDealtParams(String userId,
			String orderId, int quantity, String mobile) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, userId);
		// Reuses the suborder act but sends only the user id and order id.
		params.put(REQUEST_OP_ACT, "suborder");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		return params;
	}

	public static RequestParams getForgotPwdPhoneCodeParams(String account) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		// act sendSetPassVerifyCode with the account under mobile.
		params.put(REQUEST_OP_ACT, "sendSetPassVerifyCode");
		params.put(REQUEST_OP_MOBILE, account);

		return params;
	}

	public static RequestParams getForgotPwdParams(String account,
			String verifyCode, String pwd1, String pwd2) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		params.put(REQUEST_OP_MOBILE, account);
		// The reset sends the mobile, the verification code and both password arguments.
		params.put(REQUEST_OP_ACT, "resetPassByMobile");
		params.put(REQUEST_OP_VERIFY_CODE, verifyCode);
		params.put(REQUEST_OP_PASSWORD, pwd1);
		params.put(REQUEST_OP_PASSWORD2, pwd2);

		return params;
	}

	public static RequestParams getEmailPwdParams(String email) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// Only the email is sent, with no act value.
		params.put(REQUEST_OP_EMAIL, email);
		return params;
	}

	public static RequestParams getStarShopsParams() {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getStars");
		return params;
	}

	/**
	 * 获取抽奖记录 -> 中奖记录
	 * 
	 * @param uid
	 * @param page
	 */
	public static RequestParams getChoujiangParams(String uid, int page) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		// act getlotterys with user and page.
		param.put(REQUEST_OP_ACT, "getlotterys");
		param.put(REQUEST_OP_USER_ID, uid);
		param.put(REQUEST_OP_PAGE, page + "");
		return param;
	}

	public static RequestParams getPaidBillDetailParams(String userId, int page) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getorders");
		params.put(REQUEST_OP_STATE, "pay");
		// The user id goes under userId with a capital I, not the userid constant used by
		// getNoPaidListParams.
		params.put("userId", userId);
		params.put(REQUEST_OP_PAGE, page + "");

		return params;
	}

	// 全部验安券
	public static RequestParams getAllYananquanParams(String user, int page,
			int type) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);

		// act getunusedorder with only the user and the page.
		params.put(REQUEST_OP_ACT, "getunusedorder");
		params.put(REQUEST_OP_USER_ID, user);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 查找全部验安券列表
	 * 
	 * @param user
	 * @param page
	 * @param type
	 * @return
	 */
	public static RequestParams getAllYananquanListParams(String user,
			int page, int type) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, user);
		params.put(REQUEST_OP_ACT, "getorders");
		// sel is fixed at unused and state at pay.
		params.put(REQUEST_OP_SELECT, "unused");
		params.put(REQUEST_OP_STATE, "pay");
		// type 2 selects the score channel; every other value, 0 and 1 included, selects groupon.
		if (type == 2) {
			params.put(REQUEST_OP_CHANNEL, "score");
		} else {

			params.put(REQUEST_OP_CHANNEL, "groupon");
		}
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/**
	 * 根据订单号去走单个验安券的请求
	 * 
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public static RequestParams getSinglePaidOrderParams(String userId,
			String orderId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ACT, "getorders");
		params.put(REQUEST_OP_STATE, "pay");
		params.put(REQUEST_OP_ORDER_ID, orderId);
		// Adding orderid with page fixed at 1 points the paid order list at a single order.
		params.put(REQUEST_OP_PAGE, "1");
		return params;
	}

	/**
	 * 验安券详情
	 * 
	 * @param userId
	 *            用户Id
	 * @param orderId
	 *            订单Id
	 * @param page
	 *            页码
	 * @return
	 */
	public static RequestParams getYananquanDetailParams(String userId,
			String orderId, int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "getcoupons");
		params.put(REQUEST_OP_USER_ID, userId);
		params.put(REQUEST_OP_ORDER_ID, orderId);
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	public static RequestParams getReduceSelfMoneyParams(String userId,
			String orderId) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		// act credit for one order of one user.
		param.put(REQUEST_OP_ACT, "credit");
		param.put(REQUEST_OP_USER_ID, userId);
		param.put(REQUEST_OP_ORDER_ID, orderId);
		return param;
	}

	/**
	 * 余额全额支付接口
	 * 
	 * @param userId
	 *            用户Id
	 * @param orderId
	 *            订单Id
	 * @return
	 */
	public static RequestParams getCoinPaymentParams(String userId,
			String orderId) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		param.put(REQUEST_OP_ACT, APPLY_USER_COIN_PAY);
		param.put(REQUEST_OP_USER_ID, userId);
		param.put(REQUEST_OP_ORDER_ID, orderId);
		return param;
	}

	public static RequestParams getCheckupPaymentParams(String userId,
			String orderId) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		param.put(REQUEST_OP_ACT, APPLY_USER_CHECK_UP);
		param.put(REQUEST_OP_USER_ID, userId);
		param.put(REQUEST_OP_ORDER_ID, orderId);
		return param;
	}

	/**
	 * 申请支付接口
	 * 
	 * @param userId
	 *            用户Id
	 * @param orderId
	 *            订单Id
	 * @param totalFee
	 *            总费用
	 * @param actFlag
	 *            请求的 act
	 * @return
	 */
	public static RequestParams getApplyPaymentParams(String userId,
			String orderId, String totalFee, String actFlag) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		// act is supplied by the caller, so one builder serves several payment operations.
		param.put(REQUEST_OP_ACT, actFlag);
		param.put(REQUEST_OP_USER_ID, userId);
		// totalFee is already text, so appending the empty string leaves it unchanged.
		param.put("total_fee", totalFee + "");
		param.put(REQUEST_OP_ORDER_ID, orderId);
		// Logs the parameter object's string form at info level before returning.
		Log.i("微信支付上传参数", "" + param);
		return param;
	}

	/**
	 * 同步支付状态
	 * 
	 * @param id
	 *            支付信息的id
	 * @return
	 */
	public static RequestParams getSynPaymentStatusParams(String id) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		// Only pay_id is sent, with no act value.
		param.put("pay_id", id);
		return param;
	}

	/**
	 * 删除订单
	 * 
	 * @param userId
	 *            用户Id
	 * @param orderId
	 *            订单Id
	 * @return
	 */
	public static RequestParams getDeleteParams(String userId, String orderId) {
		RequestParams param = new RequestParams(RequestParams.ParamsType.OTHER);
		param.put(REQUEST_OP_ACT, "delorder");
		param.put(REQUEST_OP_USER_ID, userId);
		param.put(REQUEST_OP_ORDER_ID, orderId);
		return param;
	}

	/**
	 * 根据多张优惠券获取多个团购信息
	 * 
	 * @param secret
	 *            优惠券的加密字符串
	 * @return
	 */
	public static RequestParams getAllYanAnOrderParams(String secret) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// Uses the same getteams act as the list builders, told apart by the couponsecret key.
		params.put(REQUEST_OP_ACT, "getteams");
		params.put(REQUEST_OP_COUPON_SECRET, secret);
		return params;
	}

	public static RequestParams getAllYanAnSelectParams(String ids) {

		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "couponcheck");
		// All coupon ids travel as one string under couponids.
		params.put(REQUEST_OP_COUPON_IDS, ids);
		return params;

	}

	// 获取商家全部团购
	public static RequestParams getPartnerMealsListParams(int page) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "allteams");
		params.put(REQUEST_OP_PAGE, page + "");
		return params;
	}

	/** 取消验券 */
	public static RequestParams getPartnerCancelParams(String couponId) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "couponcancel");
		params.put(REQUEST_OP_COUPON_ID, couponId);
		return params;
	}

	public static RequestParams getChannelParams(String channel) {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		// The request carries only the act value.
		params.put(REQUEST_OP_ACT, "getOtherChannels");
		return params;
	}

	/**
	 * 团购旅游列表
	 * 
	 * @param typeItem
	 * @param regionItem
	 * @param lat
	 * @param lng
	 * @param page
	 * @param in
	 * @return
	 */
	public static RequestParams getTourismApplyDataParams(ConfigItem typeItem,
			ConfigItem regionItem, double lat, double lng, int page, int in , String pin) {

		// 0 becomes 4 before delegating; other values pass through.
		if (in == 0) {
			// 设置默认值
			in = 4;
		}

		// Uses channel qtrip with an empty pIn, so p_in goes out as empty text only when the type
		// parent is 100100.
		return getChannelTeamApplyDataParams(typeItem, regionItem, lat, lng,
				page, in, "qtrip","");
	}

	/**
	 * 精选
	 * 
	 * @param lat
	 * @param lng
	 * @param page
	 * @param in
	 * @return
	 */
	public static RequestParams getAllSelectApplyDataParams(ConfigItem typeItem,
			ConfigItem regionItem, double lat, double lng, int page, int in, String pIn) {

		// Selected listing, filtered and sorted as the channel lists are; lat and lng are always
		// sent, even when zero.
		RequestParams params = getChannelTeamApplyDataParams(typeItem, regionItem, lat, lng, page, in, null, pIn);
		// Replaces the getteams act written by the core builder with selected. The channel is
		// passed as null and in is not defaulted here, so an in of 0 leaves the in key out.
		params.put(REQUEST_OP_ACT, "selected");
		params.put(REQUEST_OP_LAT, lat + "");
		params.put(REQUEST_OP_LNG, lng + "");
		return params;
	}

	public static RequestParams getPictureParam() {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put(REQUEST_OP_ACT, "adv");
		return params;
	}

}
