package com.quademex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.UserInfo;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;

import org.apache.http.cookie.Cookie;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Api;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Base of the tests that reach the server stand-in: starts it with a fresh copy of its data, makes
 * it the JVM's HTTP proxy, and idles the main looper until an answer has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		StubServer.setProxyProperties(server.start());
	}

	@After
	public void stopServer() {
		StubServer.clearProxyProperties();
		server.stop();
	}

	/** Makes the server answer every request to {@code php} with an HTML error page, not JSON. */
	protected void answerWithAnErrorPage(String php) {
		server.register(php, new Api() {
			public Reply handle(Request r) {
				return Reply.content("text/html", "<html><body>502 Bad Gateway</body></html>".getBytes());
			}
		});
	}

	/** Records the HTTP method of each request to {@code php} by its act; the server answers as before. */
	protected Map<String, String> methodsOf(String php) {
		final Api api = server.api(php);
		final Map<String, String> methods = Collections.synchronizedMap(new HashMap<String, String>());
		server.register(php, new Api() {
			public Reply handle(Request r) throws Exception {
				methods.put(r.act(), r.method);
				return api.handle(r);
			}
		});
		return methods;
	}

	/** Waits until the app starts another screen, and gives its intent. */
	protected Intent nextScreen() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/**
	 * Runs the main looper, its clock going on with real time, until {@code done} holds, for at
	 * most thirty seconds (a loaded machine is slow).
	 */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for an answer");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * Logs in as the login screen does (userlogin.php, the app's cookie store) and keeps the user
	 * (TYApplication.setUserInfo), for tests that need a logged-in user but are not about login.
	 */
	protected UserInfo logIn(String account, String password) throws Exception {
		final String[] answer = new String[1];
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(TYApplication.getInstance().getCookieStore());
		client.post(null, "http://www.groupbuy.example/app/api/userlogin.php", null,
				RequestParamsHelper.getLoginParams(account, password, null, null),
				"application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						answer[0] = content;
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		UserInfo user = JsonUtils.fromJson(answer[0], UserResponse.class).getData();
		TYApplication.getInstance().setUserInfo(user);
		return user;
	}

	/** The server's session named by the app's PHPSESSID cookie, or null when it has none. */
	protected Map<String, Object> appSession() {
		for (Cookie cookie : TYApplication.getInstance().getCookieStore().getCookies()) {
			if (StubServer.SESSION_COOKIE.equals(cookie.getName())) {
				return server.session(cookie.getValue());
			}
		}
		return null;
	}
}
