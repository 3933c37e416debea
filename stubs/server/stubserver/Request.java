package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): one request as an
 * {@link Api} sees it. Parameters are merged as PHP's $_REQUEST does: the URL query first, then a
 * form-urlencoded or multipart/form-data body (a later value of the same name replaces an
 * earlier one); multipart file parts are kept in {@link #files}. The session is the one named by
 * the PHPSESSID cookie (a new one when the request has none).
 * <p>
 * Shared helpers of every {@link Api}: the logged-in consumer ({@link #user()}) or merchant
 * ({@link #merchant()}) of the session, paging ({@link #page(List)}), and the server's clock
 * ({@link #now()} in unix seconds, the date texts the app reads).
 */
public class Request {

	/** A file part of a multipart body. */
	public static class Upload {
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Upload(String filename, String contentType, byte[] bytes) {
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public final StubServer server;
	/** The server's data (also {@code server.data()}). */
	public final Data data;
	public final String method;
	/** Path of the URI, whatever the host, e.g. "/app/api/regionapply.php". */
	public final String path;
	/** Last path segment when it names a php file, e.g. "regionapply.php"; else null. */
	public final String php;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	public final String sessionId;
	/** Per-session values (the logged-in user or merchant), kept across requests. */
	public final Map<String, Object> session;

	/** Rows per page of a list (the app takes a shorter page as the last one). */
	public static final int PAGE_SIZE = 10;
	/** Rows per page of the comment lists (commentsapply.php act=fromteam, frompartner). */
	public static final int COMMENT_PAGE_SIZE = 30;

	/** Session keys: the id of the logged-in user, or of the logged-in merchant. */
	static final String SESSION_USER = "user_id";
	static final String SESSION_MERCHANT = "merchant_id";

	Request(StubServer server, String method, String path, String sessionId, Map<String, Object> session) {
		this.server = server;
		this.data = server.data();
		this.method = method;
		this.path = path;
		String last = path.substring(path.lastIndexOf('/') + 1);
		this.php = last.endsWith(".php") ? last : null;
		this.sessionId = sessionId;
		this.session = session;
	}

	/** The parameter's value, or null when it was not sent. */
	public String param(String name) {
		return params.get(name);
	}

	public String act() {
		return param("act");
	}

	/** The consumer logged in on this session (userlogin.php), or null (answer state 6000). */
	public Data.User user() {
		Object id = session.get(SESSION_USER);
		return id == null ? null : data.user((String) id);
	}

	/** The merchant logged in on this session (partnerlogin.php), or null (answer state 6000). */
	public Data.Merchant merchant() {
		Object id = session.get(SESSION_MERCHANT);
		return id == null ? null : data.merchant((String) id);
	}

	/** Logs the user in on this session (and a merchant out of it). */
	public void login(Data.User user) {
		session.remove(SESSION_MERCHANT);
		session.put(SESSION_USER, user.id);
	}

	/** Logs the merchant in on this session (and a user out of it). */
	public void login(Data.Merchant merchant) {
		session.remove(SESSION_USER);
		session.put(SESSION_MERCHANT, merchant.id);
	}

	/** The page asked for: the 1-based "page" parameter, 1 when absent or not a number. */
	public int pageNumber() {
		try {
			return Math.max(1, Integer.parseInt(param("page").trim()));
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/** The rows of the page asked for, {@link #PAGE_SIZE} a page (empty past the end). */
	public <T> List<T> page(List<T> rows) {
		return page(rows, PAGE_SIZE);
	}

	/** The rows of the page asked for, {@code size} a page (empty past the end). */
	public <T> List<T> page(List<T> rows, int size) {
		int from = (pageNumber() - 1) * size;
		if (from >= rows.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** The time now in unix seconds, the unit of every time in {@link Data}. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The day of a time in seconds as "yyyy-MM-dd" (local time zone, as the app's). */
	public static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
	}

	/** A time in seconds as "yyyy-MM-dd HH:mm:ss", as the merchant side reads times. */
	public static String dateTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
	}

	/**
	 * The start (local midnight, in seconds) of the day a "yyyy-MM-dd" text (or a longer text
	 * starting with one) names, or -1 when it names none.
	 */
	public static long parseDate(String text) {
		if (text == null) {
			return -1;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.trim()).getTime() / 1000;
		} catch (ParseException e) {
			return -1;
		}
	}

	/** Adds the query string or form-urlencoded text (raw, still %-encoded) to the parameters. */
	void addUrlEncoded(String raw) {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// Names are kept exactly as sent. PHP differs in three ways: it turns spaces and dots
			// in a name into underscores, it reads "name[]" as an array where here the last value
			// wins, and it drops a pair whose name is empty, which here is stored under "".
			params.put(decode(name), decode(value));
		}
	}

	/** Adds the parts of a multipart/form-data body: text parts to params, file parts to files. */
	void addMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			// "--" after the delimiter closes the body.
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				pos = next;
				continue;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next;
			// The CRLF before the delimiter belongs to the delimiter.
			if (contentEnd - 2 >= contentStart && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
				contentEnd -= 2;
			}
			byte[] content = new byte[contentEnd - contentStart];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = null;
			String filename = null;
			String contentType = null;
			for (String line : headers.split("\r\n")) {
				String lower = line.toLowerCase(Locale.ROOT);
				if (lower.startsWith("content-disposition:")) {
					name = headerAttribute(line, "name");
					filename = headerAttribute(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					contentType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			if (name != null) {
				if (filename != null) {
					files.put(name, new Upload(filename, contentType, content));
				} else {
					// Part names are kept as sent here too. PHP renames these the same way it
					// renames urlencoded names: dots and spaces become underscores, and "[]" makes
					// an array.
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	/** The value of attr="..." (or attr=token) in a header line, or null. */
	static String headerAttribute(String line, String attr) {
		for (String piece : line.split(";")) {
			String p = piece.trim();
			int eq = p.indexOf('=');
			if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
				String v = p.substring(eq + 1).trim();
				if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static String decode(String s) {
		try {
			// One stray "%" leaves the whole text undecoded, including its valid %xx escapes and
			// "+" signs. PHP's urldecode differs: it decodes those and keeps only the stray "%".
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			// A stray "%" is kept as it is, as PHP does.
			return s;
		}
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
