/*
 * A table of static constants: endpoint URLs on one HTTP host, a preferences name, a cache name,
 * an external-storage path, form content types, and integer and string codes. Almost every script
 * URL carries the xa=tyapp query parameter. Several fields hold identical strings, and others are
 * built by appending an act parameter to another field. Every field except STORAGE_DIR is a
 * constant expression, so javac copies those values into each class that reads them.
 */
package com.quademex.config;

import android.os.Environment;

/**
 * Because the String and int fields here are compile-time constants, changing a value means
 * recompiling every class that uses it, not only this one.
 */
public class AppConstants {

    /**
     * Unlike most entries, these two URLs already fix an act parameter, so appending another act
     * would put the parameter in the query twice.
     */
    public static final String CLASSIFY_HOT_URL = "http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp&act=hot";
    public static final String REGION_URL = "http://www.groupbuy.example/app/api/regionapply.php?xa=tyapp&act=normal";
    public static final String ADVERT_URL = "http://www.groupbuy.example/app/api/advapply.php?xa=tyapp";
    /**
     * TEAM_URL, TEAM_ALT_URL, TEAM_DETAIL_URL, TEAM_SIGNUP_URL, TEAM_SEARCH_URL and TEAM_EXTRA_URL
     * are separate literals with the same text, so editing one leaves the others at the old
     * address.
     */
    public static final String TEAM_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    public static final String GROUP_URL = "http://www.groupbuy.example/app/api/groupapply.php?xa=tyapp";
    public static final String TEAM_ALT_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    /**
     * FAVORITE_URL, FAVORITE_URL_2 and FAVORITE_URL_3 are identical separate literals.
     */
    public static final String FAVORITE_URL = "http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp";
    /**
     * PARTNER_URL, PARTNER_URL_2 and PARTNER_URL_3 are identical literals, and the script name
     * differs from the partner.php page URLs further down.
     */
    public static final String PARTNER_URL = "http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp";
    public static final String COMMENTS_URL = "http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp";
    public static final String TEAM_DETAIL_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    public static final String TEAM_SIGNUP_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    public static final String TEAM_SEARCH_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    public static final String PARTNER_URL_2 = "http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp";
    public static final String USER_URL = "http://www.groupbuy.example/app/api/userapply.php?xa=tyapp";
    /**
     * These two are the only script URLs here without a query string, so a parameter added to them
     * must start with ? rather than &.
     */
    public static final String USER_LOGIN_URL = "http://www.groupbuy.example/app/api/userlogin.php";
    public static final String PARTNER_LOGIN_URL = "http://www.groupbuy.example/app/api//partnerlogin.php?xa=tyapp";
    public static final String USER_SIGNUP_URL = "http://www.groupbuy.example/app/api/usersignup.php";
    /**
     * ORDER_URL and ORDER_URL_2 through ORDER_URL_7 are seven identical literals that must be
     * edited together.
     */
    public static final String ORDER_URL = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    public static final String SIGNIN_URL = "http://www.groupbuy.example/app/api/signinapply.php?xa=tyapp";
    public static final String TEAM_EXTRA_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
    public static final String ORDER_URL_2 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    public static final String FAVORITE_URL_2 = "http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp";
    public static final String FAVORITE_URL_3 = "http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp";
    public static final String ORDER_URL_3 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    public static final String PREFS_NAME = "app_share";
    public static final String REFUND_URL = "http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp";
    public static final String PARTNER_PAGE_URL = "http://www.groupbuy.example/app/api/partner.php?xa=tyapp";
    public static final String PARTNER_PAGE_URL_2 = "http://www.groupbuy.example/app/api/partner.php?xa=tyapp";
    /**
     * USER_URL_2 and USER_URL_3 refer to USER_URL rather than repeating its text, so they follow
     * any change to it.
     */
    public static final String USER_URL_2 = USER_URL;
    public static final String PARTNER_PAGE_URL_3 = "http://www.groupbuy.example/app/api/partner.php?xa=tyapp";
    /**
     * This equals CLASSIFY_CHANNEL_URL with "qtrip" appended: that field ends in channel=, and
     * adding those five characters produces exactly this string.
     */
    public static final String CLASSIFY_QTRIP_URL = "http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp&act=normal&channel=qtrip";
    public static final String VERSION_URL = "http://www.groupbuy.example/app/api/versonapply.php?xa=tyapp";
    /**
     * PAY_URL and PAY_URL_2 through PAY_URL_5 hold the same text.
     */
    public static final String PAY_URL = "http://www.groupbuy.example/app/api/payapply.php?xa=tyapp";
    public static final String USER_URL_3 = USER_URL;
    /**
     * Appending with & works only because USER_URL already has a query string. The concatenation
     * is folded at compile time into one constant.
     */
    public static final String RESET_PASSWORD_URL = USER_URL + "&act=resetPassByEmail";
    public static final String ORDER_URL_4 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    /**
     * COUPON_URL and COUPON_URL_2 are identical.
     */
    public static final String COUPON_URL = "http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp";
    public static final String COUPON_URL_2 = "http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp";
    public static final String PARTNER_URL_3 = "http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp";
    public static final String ORDER_URL_5 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    public static final String ORDER_URL_6 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    public static final String PAY_URL_2 = "http://www.groupbuy.example/app/api/payapply.php?xa=tyapp";
    public static final String PAY_URL_3 = "http://www.groupbuy.example/app/api/payapply.php?xa=tyapp";
    public static final String PAY_URL_4 = "http://www.groupbuy.example/app/api/payapply.php?xa=tyapp";
    public static final String PAY_URL_5 = "http://www.groupbuy.example/app/api/payapply.php?xa=tyapp";
    public static final String CENSOR_URL = "http://www.groupbuy.example/app/api/censorapply.php?xa=tyapp";
    /**
     * Built from VERSION_URL in the same way, so it changes with that field.
     */
    public static final String VERSION_CHECK_URL = VERSION_URL + "&act=check";
    public static final String USER_RELOAD_URL = USER_URL + "&act=reload";
    public static final String ORDER_URL_7 = "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp";
    /**
     * COMMENTS_URL_2 and COMMENTS_URL_3 repeat COMMENTS_URL as literals, while the upload URL
     * below is derived from COMMENTS_URL itself.
     */
    public static final String COMMENTS_URL_2 = "http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp";
    public static final String COMMENTS_URL_3 = "http://www.groupbuy.example/app/api/commentsapply.php?xa=tyapp";
    public static final String CALL_ME_URL = "http://www.groupbuy.example/app/api/callmeapply.php?xa=tyapp";
    public static final String COMMENTS_UPLOAD_IMG_URL = COMMENTS_URL + "&act=uploadimg";
    public static final String CUI_URL = "http://www.groupbuy.example/app/api/cuiapply.php?xa=tyapp";
    /**
     * These four alias REFUND_URL, so unlike the literal copies above they always match it.
     */
    public static final String REFUND_URL_2 = REFUND_URL;
    public static final String REFUND_URL_3 = REFUND_URL;
    public static final String REFUND_URL_4 = REFUND_URL;
    public static final String REFUND_URL_5 = REFUND_URL;
    /**
     * This is not a constant expression. It is computed once, when this class is initialised, by
     * calling Environment.getExternalStorageDirectory() and appending the folder name to the
     * File's path text. Reading the inlined constants does not initialise the class, but reading
     * this field does.
     */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + "/quademex";
    /**
     * The two form content types are the same string.
     */
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String FORM_CONTENT_TYPE_2 = "application/x-www-form-urlencoded";
    public static final String CACHE_NAME = "Quademex_cache";
    /**
     * CODE_ONE and CODE_ONE_ALT are both 1, and CODE_TWO and CODE_TWO_ALT are both 2, so a pair
     * compares equal and cannot appear as two case labels in one switch.
     */
    public static final int CODE_TWO = 2;
    public static final int CODE_ONE = 1;
    public static final int CODE_ZERO = 0;
    public static final int CODE_MINUS_ONE = -1;
    public static final int CODE_MINUS_TWO = -2;
    public static final int CODE_MINUS_THREE = -3;
    public static final int CODE_ONE_ALT = 1;
    public static final int CODE_TWO_ALT = 2;
    public static final int CODE_THREE = 3;
    /**
     * These codes are Strings, so a response value must be compared with equals; a match by ==
     * would depend on interning.
     */
    public static final String RESPONSE_CODE_1000 = "1000";
    public static final String RESPONSE_CODE_4002 = "4002";
    public static final String RESPONSE_CODE_4001 = "4001";
    public static final String RESPONSE_CODE_4000 = "4000";
    public static final String RESPONSE_CODE_6000 = "6000";

    public static class DebugFlags {
        /**
         * A constant false, so code guarded by it compiles but never runs, and turning it on needs
         * a rebuild of every reader.
         */
        public static final boolean ENABLED = false;
    }


    /**
     * The literal URLs above do not use BASE_URL, so changing it moves only the URLs derived in
     * this block. HOST_URL is an equal but independent literal.
     */
    public static final String BASE_URL = "http://www.groupbuy.example";
    /**
     * Ends in sa=, so the search value is appended directly, with no separator.
     */
    public static final String TEAM_SEARCH_PAGE_URL = BASE_URL + "/team.php?sa=";
    public static final String TEAM_SEARCH_PAGE_URL_2 = BASE_URL + "/team.php?sa=";
    /**
     * Ends in a slash, so script names are appended bare; a leading slash on them would double it.
     */
    public static final String API_URL = BASE_URL + "/app/api/";
    public static final String STATIC_URL = BASE_URL + "/static/";
    public static final String HOST_URL = "http://www.groupbuy.example";
    public static final String CLASSIFY_NORMAL_URL = API_URL + "classifyapply.php?xa=tyapp&act=normal";
    /**
     * Ends in channel= and expects the channel name to be appended, as in the qtrip example above.
     */
    public static final String CLASSIFY_CHANNEL_URL = API_URL + "classifyapply.php?xa=tyapp&act=normal&channel=";
    public static final String TEAM_CHANNELS_URL = API_URL + "teamapply.php?xa=tyapp&act=getchannels";

}
