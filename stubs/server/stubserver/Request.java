package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): one request as an
 * {@link Api} sees it. Parameters are merged as PHP's $_REQUEST does: the URL query first, then a
 * form-urlencoded or multipart/form-data body (a later value of the same name replaces an
 * earlier one); multipart file parts are kept in {@link #files}. The session is the one named by
 * the PHPSESSID cookie (a new one when the request has none).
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
	/** Per-session values (later: the logged-in user or merchant), kept across requests. */
	public final Map<String, Object> session;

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
