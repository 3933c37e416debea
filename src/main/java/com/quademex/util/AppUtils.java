/*
 * Gathers static helpers that screens call directly, and keeps no state between calls apart from
 * the three category arrays, which getIconRes reads side by side. Most public methods are one-line
 * aliases that pass their arguments to a single body method, so changing the body method changes
 * every alias with it. The dialog and popup builders take a Context, build and often show their
 * widget at once, and pass user actions to the caller's callbacks. The number and date formatters
 * fix Locale.US, so digits and separators never follow the device locale, while dates use the
 * device's default time zone.
 */
package com.quademex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quademex.R;
import com.quademex.listener.ConfirmCallback;
import com.quademex.listener.DatePickListener;
import com.quademex.model.ConfigItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared helpers: dialogs and popups, number and date formatting, price spans, response
 * checks, category icons, image-loader options, and a few device queries. Where the callers use
 * several names for one thing, one method holds the body and the others hand on to it.
 */
public class AppUtils {

	/** What a JSON text holds at its top level. */
	public enum JsonType {
		/**
		 * The values getJsonType returns; null there means the text is neither.
		 */
		JSON_TYPE_ARRAY, JSON_TYPE_OBJECT
	}

	/** Category ids of the top-level categories, their names, and the filter icon of each. */
	private static final String[] CATEGORY_IDS = { "100100", "100200", "100300", "100400", "100500",
			"100600", "100700", "100800", "100900", "101000", "101100" };
	/**
	 * Same order as CATEGORY_IDS and CATEGORY_ICONS. getIconRes matches index i across all three
	 * arrays, so an entry added to one must go into the other two at the same position.
	 */
	private static final String[] CATEGORY_NAMES = { "餐饮", "休闲娱乐", "教育管理", "丽人", "运动健身",
			"生活服务", "酒店", "活动", "电影", "延安过大年", "代金券" };
	private static final int[] CATEGORY_ICONS = { R.drawable.ic_nearby_filter_category_food,
			R.drawable.ic_nearby_filter_category_entertainment, R.drawable.ic_nearby_filter_category_education,
			R.drawable.ic_nearby_filter_category_beauty, R.drawable.ic_nearby_filter_category_sport,
			R.drawable.ic_nearby_filter_category_lifeservice, R.drawable.ic_nearby_filter_category_hotel,
			R.drawable.ic_nearby_filter_category_huodongdan, R.drawable.ic_nearby_filter_category_film,
			R.drawable.ic_nearby_filter_category_guodanian, R.drawable.ic_nearby_filter_category_default };

	// ---------------------------------------------------------------- dialogs

	/**
	 * Creates and shows a non-cancelable indeterminate progress dialog; callers keep it and call
	 * show() again for later requests.
	 */
	public static Dialog createLoadingDialog(Context context) {
		// ProgressDialog.show builds and shows the dialog in one step. The last two flags make the
		// spinner indeterminate and keep the back key from closing it, so the caller must dismiss
		// it.
		return ProgressDialog.show(context, null, "正在加载，请稍候...", true, false);
	}

	public static Dialog createProgressDialog(Context context) {
		// Same dialog as createLoadingDialog, already showing when it returns.
		return createLoadingDialog(context);
	}

	public static Dialog showLoadingDialog(Context context) {
		return createLoadingDialog(context);
	}

	public static Dialog showProgressDialog(Context context) {
		return createLoadingDialog(context);
	}

	/**
	 * Shows an alert with an ok button and, when cancelText is not null, a cancel button. The
	 * callback, when not null, gets onConfirm for ok and onCancel for cancel or for the back key
	 * (when cancelable), so exactly one of them runs per dialog.
	 */
	public static void showConfirmDialog(Context context, String title, String message, String okText,
			String cancelText, boolean cancelable, final ConfirmCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		// A button click dismisses the dialog without cancelling it, so the cancel listener below
		// never fires after ok or cancel as well.
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onConfirm();
				}
			}
		});
		// With a null cancelText only ok is offered, but a cancelable dialog can still reach
		// onCancel through the back key.
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.onCancel();
					}
				}
			});
		}
		// Reached only through cancelling, which needs cancelable to be true.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
		// builder.show() creates and shows the dialog but nothing is returned, so callers cannot
		// dismiss it themselves.
		builder.show();
	}

	/** As the seven-argument form, cancelable with the back key. */
	public static void showConfirmDialog(Context context, String title, String message, String okText,
			String cancelText, ConfirmCallback callback) {
		showConfirmDialog(context, title, message, okText, cancelText, true, callback);
	}

	public static void showAlertDialog(Context context, String title, String message, String okText,
			String cancelText, boolean cancelable, ConfirmCallback callback) {
		showConfirmDialog(context, title, message, okText, cancelText, cancelable, callback);
	}

	public static void showDialog(Context context, String title, String message, String okText,
			String cancelText, ConfirmCallback callback) {
		showConfirmDialog(context, title, message, okText, cancelText, callback);
	}

	/**
	 * Shows a date picker set dayOffset days from today, at midnight. 确定 hands the picked date
	 * (a Calendar at midnight) to the listener; 取消 only closes the dialog.
	 */
	public static void showDatePicker(String title, Context context, DatePickListener listener, int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls the month and year over as needed: 30 January plus a dayOffset of 3
		// gives 2 February, and a negative offset goes back.
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		// The time fields are cleared after the day shift, so the Calendar the listener gets is
		// exactly midnight of the chosen day in the default time zone.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		DatePicker datePicker = new DatePicker(context);
		// Calendar.MONTH is zero-based, as DatePicker.init expects, so no adjustment is needed.
		// The same calendar object goes to this change listener and to the ok listener below, so
		// both work on one shared instance.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new CalendarDateListener(calendar));
		layout.addView(datePicker);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		// The cancel button only closes the dialog, and the DatePickListener is never called.
		cancelButton.setOnClickListener(new DialogDismissListener(dialog));
		// Width 0 with weight 1 makes the two buttons split the row equally.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(new DialogConfirmListener(dialog, listener, calendar));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		dialog.setContentView(layout);
		dialog.show();
	}

	public static void showDatePickerDialog(String title, Context context, DatePickListener listener, int dayOffset) {
		showDatePicker(title, context, listener, dayOffset);
	}

	// ---------------------------------------------------------------- popups

	/**
	 * A full-width popup with the given animation style. A bottom popup (fromBottom) takes focus,
	 * closes on the back key and has its height measured, so that getHeight() gives the real
	 * height for placing it at the bottom of the screen; a drop-down does not take focus. With
	 * dismissOnOutsideTouch a touch outside the content closes it. Touches on the content's own
	 * empty area are consumed.
	 */
	public static PopupWindow createPopupWindow(Context context, View contentView, int animationStyle,
			boolean fromBottom, boolean dismissOnOutsideTouch) {
		// The fourth constructor argument is focusability, so only a bottom popup takes focus, and
		// the back-key handling below depends on that.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, fromBottom);
		popupWindow.setAnimationStyle(animationStyle);
		contentView.setOnTouchListener(new ConsumeTouchListener());
		if (fromBottom) {
			// Measuring at exactly the screen width with an unspecified height gives the content
			// its natural height. Without this step getHeight would still report WRAP_CONTENT (-2)
			// rather than a pixel count.
			contentView.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			popupWindow.setHeight(contentView.getMeasuredHeight());
			// The content must be focusable in touch mode to receive key events at all; otherwise
			// its key listener never sees the back key.
			contentView.setFocusableInTouchMode(true);
			contentView.setOnKeyListener(new BackKeyDismissListener(popupWindow));
		}
		if (dismissOnOutsideTouch) {
			// Outside touches reach the interceptor only because the window is marked
			// outside-touchable.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new OutsideTouchDismissListener(contentView, popupWindow));
		}
		return popupWindow;
	}

	public static PopupWindow createPopupWindow(Context context, View contentView, int animationStyle,
			boolean fromBottom) {
		return createPopupWindow(context, contentView, animationStyle, fromBottom, false);
	}

	// ---------------------------------------------------------------- numbers

	/** A price for display: at most two decimals, no trailing zeros (35 → "35", 9.5 → "9.5"). */
	public static String formatPrice(double price) {
		// DecimalFormatSymbols for Locale.US keep '.' as the decimal separator on every device.
		// The pattern has no grouping, so 12345.6 gives "12345.6", and 0.004 rounds to "0".
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
	}

	/** An amount with exactly two decimals (12.5 → "12.50"), as sent to payment and shown in statements. */
	public static String formatMoney(double money) {
		// Locale.US fixes '.' as the separator; a locale that uses ',' would otherwise give
		// "12,50".
		return String.format(Locale.US, "%.2f", money);
	}

	public static String formatNumber(double number) {
		return formatMoney(number);
	}

	public static String formatAmount(float amount) {
		return formatMoney(amount);
	}

	public static String format(double money) {
		return formatMoney(money);
	}

	/** An average rating with one decimal (4 → "4.0"). */
	public static String formatRating(float rating) {
		return String.format(Locale.US, "%.1f", rating);
	}

	// ---------------------------------------------------------------- dates

	/** "yyyy-MM-dd", which sorts as text in date order. */
	public static String formatDate(Date date) {
		// A new SimpleDateFormat is made on every call because the class is not thread-safe, so no
		// instance is shared between callers.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public static String formatDate(long millis) {
		return formatDate(new Date(millis));
	}

	public static String format(Date date) {
		return formatDate(date);
	}

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String formatDateTime(long millis) {
		// HH is the 0-23 hour, so 3 pm prints as "15".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	/**
	 * Reads a "yyyy-MM-dd" date at midnight from the start of the text, so "yyyy-MM-dd HH:mm:ss"
	 * gives its day too; null when the text does not start with a date.
	 */
	public static Date parseDate(String text) {
		try {
			// DateFormat.parse(String) starts at the beginning and ignores whatever follows the
			// match, which is why a full timestamp still yields its day. The format is lenient by
			// default, so "2020-13-01" rolls over into January of the next year instead of
			// failing.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
		} catch (ParseException e) {
			// Text that does not start with a date gives null, so callers must check the result.
			return null;
		}
	}

	public static Date parseTime(String text) {
		return parseDate(text);
	}

	/** The time left, such as "剩余2天3小时15分钟". */
	public static String formatRemainingTime(long millis) {
		// A start of 0 makes millis itself the length. For example, 184,500,000 ms gives 2 days, 3
		// hours and 15 minutes, and the seconds are dropped.
		Map<TimeUnit, Long> span = computeTimeSpan(0, millis);
		return "剩余" + span.get(TimeUnit.DAYS) + "天" + span.get(TimeUnit.HOURS) + "小时"
				+ span.get(TimeUnit.MINUTES) + "分钟";
	}

	/**
	 * Splits the time from start to end into whole days and the hours (0-23), minutes (0-59) and
	 * seconds (0-59) left over; keys DAYS, HOURS, MINUTES and SECONDS.
	 */
	public static Map<TimeUnit, Long> computeTimeSpan(long start, long end) {
		// Trace of 93,900,000 ms: toDays gives 1, toHours gives 26 % 24 = 2, toMinutes gives 1565
		// % 60 = 5, and toSeconds gives 93900 % 60 = 0.
		long diff = end - start;
		// LinkedHashMap keeps the insertion order, so iterating the map gives DAYS, HOURS,
		// MINUTES, SECONDS.
		Map<TimeUnit, Long> span = new LinkedHashMap<TimeUnit, Long>();
		span.put(TimeUnit.DAYS, TimeUnit.MILLISECONDS.toDays(diff));
		span.put(TimeUnit.HOURS, TimeUnit.MILLISECONDS.toHours(diff) % 24);
		span.put(TimeUnit.MINUTES, TimeUnit.MILLISECONDS.toMinutes(diff) % 60);
		span.put(TimeUnit.SECONDS, TimeUnit.MILLISECONDS.toSeconds(diff) % 60);
		return span;
	}

	public static Map<TimeUnit, Long> computeDiff(long start, long end) {
		return computeTimeSpan(start, end);
	}

	public static Map<TimeUnit, Long> computeTimeDiff(long start, long end) {
		return computeTimeSpan(start, end);
	}

	// ---------------------------------------------------------------- spans

	/** The text with a strike-through over [start, end), as old prices are shown. */
	public static SpannableString strikeThrough(String text, int start, int end) {
		SpannableString span = new SpannableString(text);
		// SPAN_EXCLUSIVE_EXCLUSIVE limits the strike to the given range. In "¥35 ¥50" with start 4
		// and end 7, only "¥50" is struck. The bounds must satisfy 0 ≤ start ≤ end ≤ length, or
		// setSpan throws.
		span.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	public static SpannableString makeSpannable(String text, int start, int end) {
		return strikeThrough(text, start, end);
	}

	public static SpannableString createSpannablePrice(String text, int start, int end) {
		return strikeThrough(text, start, end);
	}

	public static SpannableString createYuanSpan(String text, int start, int end) {
		return strikeThrough(text, start, end);
	}

	public static SpannableString highlightText(String text, int start, int end) {
		return strikeThrough(text, start, end);
	}

	// ---------------------------------------------------------------- strings and JSON

	/**
	 * Counts a character outside ASCII (such as a Chinese one) as 2 and any other as 1, so a
	 * 4-16 name limit allows 2-8 Chinese characters.
	 */
	public static int getCharLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			// The test is per UTF-16 char, so "ab中文" counts 1 + 1 + 2 + 2 = 6.
			length += text.charAt(i) > 0x7F ? 2 : 1;
		}
		return length;
	}

	public static int getStringLength(String text) {
		return getCharLength(text);
	}

	/** Whether the text is a JSON object or array at its top level; null otherwise. */
	public static JsonType getJsonType(String content) {
		// Blank text returns null without parsing.
		if (content == null || content.trim().length() == 0) {
			return null;
		}
		try {
			// nextValue reads only the first value, so text after it is not checked. A bare
			// number, string or null literal matches neither type and gives null.
			Object value = new JSONTokener(content).nextValue();
			if (value instanceof JSONArray) {
				return JsonType.JSON_TYPE_ARRAY;
			} else if (value instanceof JSONObject) {
				return JsonType.JSON_TYPE_OBJECT;
			}
		} catch (JSONException e) {
			Logger.debug("AppUtils", "Not JSON: " + content);
		}
		return null;
	}

	/** A non-empty text that parses as a JSON object or array. */
	public static boolean isValidJson(String content) {
		return getJsonType(content) != null;
	}

	public static boolean isValid(String content) {
		return isValidJson(content);
	}

	public static boolean isJson(String content) {
		return isValidJson(content);
	}

	public static boolean isJsonContent(String content) {
		return isValidJson(content);
	}

	public static boolean isValidContent(String content) {
		return isValidJson(content);
	}

	public static boolean isValidResponse(String content) {
		return isValidJson(content);
	}

	public static boolean isValidString(String content) {
		return isValidJson(content);
	}

	public static boolean isNotEmpty(String content) {
		return isValidJson(content);
	}

	/** JSON text carried in a string field, trimmed; null becomes "". */
	public static String normalizeJson(String json) {
		return json == null ? "" : json.trim();
	}

	public static String nullToEmpty(String text) {
		return normalizeJson(text);
	}

	/**
	 * Whether an "error" object of the detail-page replies reports a failure: its "state" is
	 * other than "1000". Without a state the answer is the given default.
	 */
	public static boolean hasError(JSONObject error, boolean defaultValue) {
		if (error == null || !error.has("state")) {
			return defaultValue;
		}
		// optString also turns a numeric state into text, so 1000 and "1000" both count as
		// success. Any other value, including an empty one, is a failure.
		return !"1000".equals(error.optString("state"));
	}

	/**
	 * The "err_info" text of a reply, read from its "error" object when it has one; with
	 * useDefault, a reply without a text gives a general failure message.
	 */
	public static String getErrorMessage(JSONObject response, boolean useDefault) {
		JSONObject error = response.optJSONObject("error");
		// When an "error" object exists, only its err_info is read, even if the top level also has
		// one.
		String message = (error != null ? error : response).optString("err_info", "");
		// An empty message is replaced only when useDefault is set; otherwise callers get "".
		if (message.length() == 0 && useDefault) {
			message = "操作失败，请稍后重试";
		}
		return message;
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String readStream(InputStream in) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			// The UTF-8 reader wraps in, so closing the reader below also closes in.
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			// readLine strips line ends, so the text is rebuilt with '\n' between lines: "\r\n"
			// becomes "\n", and a final line end is dropped.
			while ((line = reader.readLine()) != null) {
				if (builder.length() > 0) {
					builder.append('\n');
				}
				builder.append(line);
			}
		} catch (IOException e) {
			// On a read error the text gathered so far is still returned.
			Logger.error("AppUtils", "Cannot read stream", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				} else {
					// When the reader was never created, in is closed directly, so the stream is
					// closed either way.
					in.close();
				}
			} catch (IOException e) {
				Logger.error("AppUtils", "Cannot close stream", e);
			}
		}
		return builder.toString();
	}

	// ---------------------------------------------------------------- categories

	/**
	 * The category's filter icon, by its name or id (a top-level category, e.g. "餐饮" or
	 * "100100"); anything else gets the general category icon.
	 */
	public static int getIconRes(String nameOrId) {
		for (int i = 0; i < CATEGORY_IDS.length; i++) {
			// equals is called on the array entries, so a null argument matches nothing and falls
			// through to the default.
			if (CATEGORY_IDS[i].equals(nameOrId) || CATEGORY_NAMES[i].equals(nameOrId)) {
				return CATEGORY_ICONS[i];
			}
		}
		// This fallback differs from the icon stored for "101100".
		return R.drawable.ic_nearby_filter_cat;
	}

	public static int getIconResByName(String name) {
		return getIconRes(name);
	}

	public static int getIconByName(String name) {
		return getIconRes(name);
	}

	public static int getCategoryIcon(String name) {
		return getIconRes(name);
	}

	public static int getCategoryIconRes(String nameOrId) {
		return getIconRes(nameOrId);
	}

	public static int getTypeIconResource(String name) {
		return getIconRes(name);
	}

	/** The map pin for a deal or shop of the given category; every category has the same pin. */
	public static int getCategoryMarker(String categoryId) {
		return R.drawable.ic_nearby_mappin_default;
	}

	/** The first item with the given name; null when none has it. */
	public static ConfigItem findConfigItem(ArrayList<ConfigItem> items, String name) {
		for (ConfigItem item : items) {
			// name.equals skips items whose name is null; with duplicate names the earliest item
			// wins.
			if (name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Whether the item is the "全部" (all) entry of a sub-category list rather than a category of
	 * its own: id "0" under its parent's id in pid, or pid "0" with the parent's id in id (as the
	 * more-groups screen builds it). The request then asks for the whole parent category.
	 */
	public static boolean isSubLevel(ConfigItem item) {
		// Traces: id "0" with pid "100100" gives true; id "100100" with pid "0" gives true; a null
		// or empty pid gives false whatever the id is.
		return item != null && item.getPid() != null && item.getPid().length() > 0
				&& ("0".equals(item.getId()) || "0".equals(item.getPid()));
	}

	/** For a sub-level item: whether the parent's id is in pid (true) or in id (false). */
	public static boolean isSecondLevel(ConfigItem item) {
		// Meant to follow isSubLevel. It reads the id without a null check, so item must not be
		// null. For id "0" the parent's id is in pid.
		return "0".equals(item.getId());
	}

	// ---------------------------------------------------------------- images

	/** Cached in memory and on disk; the given drawable shows while loading and on failure. */
	public static DisplayImageOptions getDisplayOptions(int defaultDrawable) {
		// One drawable covers loading, an empty or null uri, and a failed load, so a missing
		// picture looks the same as one still loading.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable)
				.showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getDisplayOptions() {
		return getDisplayOptions(R.drawable.empty_photo);
	}

	public static DisplayImageOptions getDefaultDisplayOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions defaultDisplayOptions() {
		return getDisplayOptions();
	}

	public static DisplayImageOptions getImageOptions() {
		return getDisplayOptions();
	}

	/** Decodes a QR code (or another barcode) from a picture file; null when none is found. */
	public static Result decodeImageFile(String path) {
		// decodeFile gives null for a missing or undecodable file, and that case returns null
		// before any scanning.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		try {
			// The bitmap is wrapped in BitmapLuminanceSource, binarized by HybridBinarizer and
			// handed to a MultiFormatReader. Given no hints, the reader tries every format it
			// supports.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new BitmapLuminanceSource(bitmap))));
		} catch (NotFoundException e) {
			return null;
		}
	}

	/**
	 * Whether a camera picture must go to the shared temporary file: only when external storage
	 * is not mounted, so the app's own picture folder cannot be written.
	 */
	public static boolean useTempCaptureFile() {
		return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// ---------------------------------------------------------------- views and device

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The current display metrics, so the values follow the present orientation.
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/** Sets a list's height to that of all its rows and dividers, for a list inside a scroll view. */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row on each pass; the rows are
			// only measured, never kept.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. For example, 3 rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is done.
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active. The result is true only when the
		// network is connected, not merely connecting.
		return info != null && info.isConnected();
	}

	/** Opens the dialer with the number filled in; the user places the call. */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer, so no call permission is needed. The number is
		// trimmed of surrounding spaces before the tel: scheme is added.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	/**
	 * Offers the text, followed by the link when there is one, to the apps that take shared text.
	 * The picture is not attached: a text share needs no storage.
	 */
	public static void share(Activity activity, String text, Bitmap picture, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Without a url the text goes alone; otherwise, for example, text "Deal" and url "u"
		// become "Deal\nu".
		intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	public static void showShare(Activity activity, String text, Bitmap picture, String url) {
		share(activity, text, picture, url);
	}

	/** The versionName of the app's manifest; "" when the package cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Callers get "" rather than null when the package cannot be found.
			return "";
		}
	}

	/**
	 * Compares two version names part by part as numbers, so "1.10" comes after "1.9"; a missing
	 * part counts as 0. Negative when a is older than b.
	 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Everything from the first non-digit on is cut and leading zeros are stripped, so
			// "3-beta" gives "3" and "0" gives "". As a result "1.0" equals "1", because the
			// missing part is also "".
			String x = i < pa.length ? pa[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			String y = i < pb.length ? pb[i].replaceAll("\\D.*", "").replaceFirst("^0+", "") : "";
			// The digit strings are compared by length first, then as text, so numbers of any size
			// compare without overflow. Trace "1.10" against "1.9": part 0 is equal, then "10" is
			// longer than "9", giving 1.
			if (x.length() != y.length()) {
				return x.length() - y.length();
			}
			int c = x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
