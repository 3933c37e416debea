package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend server (which can't be had here): a small HTTP server, run
 * in-process on 127.0.0.1 at a free port, that answers the app's calls from the data it holds
 * ({@link Data}, seeded from seed.json). It is reached as an HTTP proxy (see
 * {@link #setProxyProperties(int)}): requests arrive with absolute URIs such as
 * "http://www.groupbuy.example/app/api/regionapply.php?..." and are routed by the URI's path
 * whatever the host, so every host the app names is this server; plain-path requests work too.
 * <ul>
 * <li>/static/&lt;name&gt; serves the files uploaded to the server ({@link Data#uploads}) and
 * those of stubs/server/stubserver/static/;</li>
 * <li>.../&lt;file&gt;.php goes to the {@link Api} registered for that file name, which answers
 * HTTP 200 with the {"state","err_info","data"} envelope; an unknown file answers state
 * "4000";</li>
 * <li>sessions: cookie PHPSESSID, a new one set (Path=/) when the request has none or an unknown
 * one; {@link Request#session} is kept per session.</li>
 * </ul>
 * Requests are answered one at a time with {@link #data()} locked, so a test that changes the
 * data while the app runs does so in {@code synchronized (server.data())}.
 */
public class StubServer {

	/** Scheme and host of the app's own URLs; image and file URLs the server hands out use it. */
	public static final String SITE = "http://www.groupbuy.example";
	/** The server's folder, relative to the working directory (the project root under Maven). */
	public static final String DIR = "stubs/server/stubserver";
	public static final String SESSION_COOKIE = "PHPSESSID";

	private final Data data;
	private final File staticDir;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;
	private ExecutorService executor;
	private int port;

	/** A server with a fresh copy of seed.json's data (not started yet). */
	public StubServer() throws IOException {
		this.data = Data.load(new File(DIR, "seed.json"));
		this.staticDir = new File(DIR, "static");
		register("regionapply.php", new RegionApply());
		register("classifyapply.php", new ClassifyApply());
		register("teamapply.php", new TeamApply());
		register("versonapply.php", new VersonApply());
		register("advapply.php", new AdvApply());
		register("groupapply.php", new GroupApply());
		register("partnerapply.php", new PartnerApply());
		register("commentsapply.php", new CommentsApply());
		register("callmeapply.php", new CallmeApply());
		register("orderapply.php", new OrderApply());
		register("cuiapply.php", new CuiApply());
		register("couponapply.php", new CouponApply());
		register("refundapply.php", new RefundApply());
		register("payapply.php", new PayApply());
		register("censorapply.php", new CensorApply());
		register("favoriteapply.php", new FavoriteApply());
		register("userlogin.php", new UserLogin());
		register("partnerlogin.php", new PartnerLogin());
		register("usersignup.php", new UserSignup());
		register("userapply.php", new UserApply());
		register("signinapply.php", new SigninApply());
		register("partner.php", new Partner());
	}

	/** Makes {@code api} answer the php file {@code php} (e.g. "userapply.php"). */
	public void register(String php, Api api) {
		apis.put(php, api);
	}

	/** The {@link Api} registered for this php file name, or null. */
	public Api api(String php) {
		return apis.get(php);
	}

	/** Binds 127.0.0.1 at a free port, starts answering, and returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		port = server.getAddress().getPort();
		return port;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public int getPort() {
		return port;
	}

	/** The data the server answers from; tests may read and change it. */
	public Data data() {
		return data;
	}

	/** The values kept for a session id (from the PHPSESSID cookie), or null when unknown. */
	public Map<String, Object> session(String id) {
		return sessions.get(id);
	}

	/**
	 * Makes the JVM's HTTP clients go through the server on {@code port}: sets http.proxyHost and
	 * http.proxyPort and clears http.nonProxyHosts, whose default then lets requests to
	 * localhost/127.* go direct.
	 */
	public static void setProxyProperties(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
	}

	/** Undoes {@link #setProxyProperties(int)}. */
	public static void clearProxyProperties() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The URL of a file under /static/, as the app loads it. */
	public static String staticUrl(String name) {
		return SITE + "/static/" + name;
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath() == null ? "/" : uri.getPath();
		byte[] body = readAll(exchange.getRequestBody());
		if (path.startsWith("/static/")) {
			serveStatic(exchange, path.substring("/static/".length()));
			return;
		}

		String sessionId = cookie(exchange, SESSION_COOKIE);
		Map<String, Object> session = sessionId == null ? null : sessions.get(sessionId);
		if (session == null) {
			sessionId = newSessionId();
			session = new ConcurrentHashMap<String, Object>();
			sessions.put(sessionId, session);
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sessionId + "; Path=/");
		}

		Request request = new Request(this, exchange.getRequestMethod(), path, sessionId, session);
		request.addUrlEncoded(uri.getRawQuery());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
		if (type.startsWith("application/x-www-form-urlencoded")) {
			request.addUrlEncoded(new String(body, "UTF-8"));
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = Request.headerAttribute(contentType, "boundary");
			if (boundary != null) {
				request.addMultipart(body, boundary);
			}
		}

		Reply reply;
		Api api = request.php == null ? null : apis.get(request.php);
		if (api == null) {
			reply = Reply.error(Reply.ERROR, "未知的请求: " + path);
		} else {
			try {
				synchronized (data) {
					reply = api.handle(request);
				}
			} catch (Exception e) {
				// A fault of the stand-in itself: shown on stderr, and answered as a failure state.
				e.printStackTrace();
				reply = Reply.error(Reply.ERROR, "服务器错误: " + e);
			}
		}
		send(exchange, 200, reply.contentType(), reply.bytes());
	}

	private void serveStatic(HttpExchange exchange, String name) throws IOException {
		byte[] uploaded;
		synchronized (data) {
			uploaded = data.uploads.get(name);
		}
		File file = new File(staticDir, name);
		if (uploaded == null && (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".") || !file.isFile())) {
			send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes("UTF-8"));
			return;
		}
		String lower = name.toLowerCase(Locale.ROOT);
		String type = "application/octet-stream";
		if (lower.endsWith(".png")) {
			type = "image/png";
		} else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			type = "image/jpeg";
		} else if (lower.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
		} else if (lower.endsWith(".html")) {
			type = "text/html; charset=utf-8";
		}
		send(exchange, 200, type, uploaded != null ? uploaded : Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
		if (!head) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.flush();
		}
	}

	private static String cookie(HttpExchange exchange, String name) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers == null) {
			return null;
		}
		for (String header : headers) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
					return pair.substring(eq + 1).trim();
				}
			}
		}
		return null;
	}

	private String newSessionId() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 26; i++) {
			sb.append("0123456789abcdefghijklmnopqrstuv".charAt(random.nextInt(32)));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
