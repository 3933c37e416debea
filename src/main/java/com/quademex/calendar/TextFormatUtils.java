/*
 * Static string helpers that cut text to a length, pull the host out of a URL, and turn
 * epoch-millisecond timestamps into relative Chinese phrases or fixed date patterns. Others
 * shorten counts to units of ten thousand and delete line-break tags, spaces or entity text. Each
 * method works only on its arguments and keeps no state.
 */
package com.quademex.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextFormatUtils {
	/**
	 * 文字过长进行截断
	 */
	public static String truncate(String text, int max, boolean addEllipsis) {
		if (text.length() > max) {
			// When the ellipsis is added the result can be max + 3 characters long; for example,
			// "abcdef" with max 3 gives "abc...".
			text = text.substring(0, max) + (addEllipsis ? "..." : "");
		}
		return text;
	}

	/**
	 * 截出url中间的host 如http://www.domain.com/a?b=1， 得到www.domain.com
	 */
	public static String extractHost(String url) {
		int first = url.indexOf("://");
		first = first == -1 ? 0 : first + 3;
		String rest = url.substring(first);
		int end = rest.indexOf("/");
		return end == -1 ? rest : rest.substring(0, end);
	}

	/**
	 * 格式化发布日期 1分钟内、5分钟前、2小时前、1天前
	 */
	public static String formatTimeAgo(long dateline) {

		long now = System.currentTimeMillis();
		String text = "";
		long distance = now - dateline;

		// A negative distance, for a future time, also falls here. For example, 5,400,000 ms (90
		// minutes) passes on to the hours branch and gives 1.
		if (distance < 1 * 60 * 1000) {
			text = "1分钟内";
		} else if (distance < 1 * 60 * 60 * 1000) {
			long minutes = distance / (1 * 60 * 1000);
			text = minutes + "分钟前";
		} else if (distance < 1 * 24 * 60 * 60 * 1000) {
			long hours = distance / (1 * 60 * 60 * 1000);
			text = hours + "小时前";
		} else if (distance < 30L * 24 * 60 * 60 * 1000) {
			long days = distance / (24 * 60 * 60 * 1000);
			text = days + "天前";
		}
		return text;
	}

	/**
	 * 格式化剩余时间 1天后、2小时后、5分钟后、已过期
	 */
	public static String formatTimeLeft(long dateline) {

		long now = System.currentTimeMillis();
		String text = "";
		long distance = dateline - now;

		// The boundaries are exclusive, so exactly 86,400,000 ms is not more than a day and shows
		// 24 hours. One minute or less, including any past time, gives the expired text.
		if (distance > 1 * 24 * 60 * 60 * 1000) {
			long days = distance / (24 * 60 * 60 * 1000);
			text = days + "天后";
		} else if (distance > 1 * 60 * 60 * 1000) {
			long hours = distance / (1 * 60 * 60 * 1000);
			text = hours + "小时后";
		} else if (distance > 1 * 60 * 1000) {
			long minutes = distance / (1 * 60 * 1000);
			text = minutes + "分钟后";
		} else {
			text = "已过期";
		}
		return text;
	}

	/**
	 * 判断剩余日期，七天内
	 */
	public static String formatDaysLeft(long dateline) {

		String text = null;
		long distance = dateline - System.currentTimeMillis();

		// Beyond seven days this returns null. Past times give zero or negative counts because the
		// division truncates toward zero; for example, −36 hours gives −1.
		if (distance <= 7 * 24 * 60 * 60 * 1000) {
			long days = distance / (24 * 60 * 60 * 1000);
			text = String.valueOf(days);
		}
		return text;
	}
		/**
	 * 格式化发布时间 yyyy-MM-dd  HH:mm
	 */
	public static String formatDateTime(long dateline) {
		// There are two spaces between date and time, unlike formatDateMinute's one. A new
		// formatter is made for each call and uses the default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		return f.format(new Date(dateline));
	}
	
	public static String formatCount(int doReviewCount) {
		String doReviewCountStr;
		
			// Values strictly above 10000 are shown in whole ten-thousands, rounded down, so 25000
			// gives 2; exactly 10000 keeps the plain count.
			if (doReviewCount > 10000)
				doReviewCountStr = doReviewCount / 10000 + "万字";
			else
				doReviewCountStr = doReviewCount + "字";
		return doReviewCountStr;
	
	}
	
	
	/**
	 * 去除HTML标签
	 */
	public static String stripHtml(String html) {

		// replaceAll treats each entry as a regular expression, and these contain no
		// metacharacters, so they match literally. They cover carriage returns, the <br> and </br>
		// tags, and the full-width ideographic space.
		String[] removes = new String[] {"\r","<br>","\u3000","</br>","\r<br>", };
		html = removeAll(html, removes);
		return html;
		}
	
	private static String removeAll(String text, String[] patterns) {
		for (String pattern : patterns) {
			text = text.replaceAll(pattern, "");
		}
		return text;
	}
	public static String removeSpaces(String text){
		// This removes the "&nbsp;" entity text and every ASCII space, while tabs and other
		// whitespace stay.
		String[] removes = new String[] {"&nbsp;"," ",};
		for (String pattern : removes) {
			text = text.replaceAll(pattern, "");
		}
		return text;
	}
	
	public static String replaceNbsp(String text){
		String[] removes = new String[] {"&nbsp;",};
		for (String pattern : removes) {
			// Each entity text becomes a single ASCII space.
			text = text.replaceAll(pattern, " ");
		}
		return text;
	}
	public static String limitLength(String string){
		// Text is cut to the first 80 characters with no ellipsis.
		if(string.length() > 80)
			string = string.substring(0,80);
		return string;
		
	}
	
	/**
	 * 格式化发布时间 MM-dd
	 */
	public static String formatMonthDay(long dateline) {
		SimpleDateFormat f = new SimpleDateFormat("MM-dd");
		return f.format(new Date(dateline));
	}
	public static String formatDay(long dateline) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(new Date(dateline));
	}
	
	public static String formatDateMinute(long dateline) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return f.format(new Date(dateline));
	}
	
	public static String formatDate(Date  date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(date);
	}
	/**
	 * count the number of patterns in text
	 */
	public static int countOccurrences(String text, String pattern) {
	    int occurrences = 0;
	    int i = 0;
	    // Matches do not overlap, because the search resumes after the end of each match; for
	    // example, "aaaa" with "aa" gives 2.
	    while (i != -1) {
	        i = text.indexOf(pattern);
	        if (i == -1)
	            break;
	        text = text.substring(i + pattern.length());
	        occurrences++;
	    }
	    return occurrences;
	}

}
