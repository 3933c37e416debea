/*
 * Exercises the asynchronous HTTP client, the persistent cookie store, the response cache and the
 * JSON helper against the stub server. Each request gets a fresh Answer handler, and await blocks
 * until that handler's done flag is set. done is set only after the fields are filled, so a test
 * never reads them early. Replies are parsed as ConfigResponse envelopes, and their sizes are
 * compared with the counts held in the stub data.
 */
package com.quademex.communications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.quademex.ServerTestBase;
import com.quademex.config.AppConstants;
import com.quademex.model.ConfigItem;
import com.quademex.model.ConfigResponse;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public class CommunicationsTest extends ServerTestBase {

	private static final String CLASSIFY = "http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp";

	/** Keeps what a request's answer brought, and on which thread it came. */
	static class Answer extends AsyncHttpResponseHandler {
		/**
		 * Filled by the callbacks before done is set, so a test that waits on done can read them.
		 */
		String content;
		Throwable error;
		boolean done;
		boolean onMainThread;

		@Override
		public void onSuccess(int statusCode, String content) {
			// The content is stored before finish, so a test waiting on done never reads it empty.
			super.onSuccess(statusCode, content);
			this.content = content;
			finish();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			// Both the error and any content are kept; the tests only check that error is set.
			super.onFailure(error, content);
			this.error = error;
			this.content = content;
			finish();
		}

		private void finish() {
			// Records the callback's thread, so a test can require the result to be delivered on
			// the main looper rather than on the client's worker thread.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			done = true;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Waits only for a callback, success or failure, and returns the same handler so a call can be
	 * chained.
	 */
	private Answer await(final Answer answer) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer.done;
			}
		});
		return answer;
	}

	private static RequestParams classify(String channel) {
		// The stub server answers with a different category list depending on the channel value.
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("act", "normal");
		params.put("channel", channel);
		return params;
	}

	private static List<ConfigItem> categories(Answer answer) {
		ConfigResponse response = JsonUtils.fromJson(answer.content, ConfigResponse.class);
		// Fails unless the envelope's state is the success code, before the list is returned.
		assertEquals(AppConstants.RESPONSE_CODE_1000, response.getState());
		return response.getData();
	}

	@Test
	public void getWithParamsReachesServerAndAnswersOnMainThread() throws Exception {
		RequestParams params = new RequestParams(RequestParams.ParamsType.OTHER);
		params.put("act", "normal");
		Answer got = new Answer();
		new AsyncHttpClient().get(context, "http://www.groupbuy.example/app/api/regionapply.php?xa=tyapp",
				params, AppConstants.FORM_CONTENT_TYPE, got);
		await(got);
		assertNull(got.error);
		assertTrue(got.onMainThread);
		assertEquals(server.data().regions.size(), categories(got).size());
	}

	@Test
	public void formPostAndMultipartSendTheirParams() throws Exception {
		Answer form = new Answer();
		new AsyncHttpClient().post(context, CLASSIFY, null, classify("qtrip"), AppConstants.FORM_CONTENT_TYPE, form);
		assertEquals(server.data().categoriesOf("qtrip").size(), categories(await(form)).size());

		RequestParams multipart = classify("cui");
		// Adding a stream makes the params multipart; its entity is posted with a null content
		// type instead of the form type.
		multipart.put("img", new ByteArrayInputStream(new byte[] {1, 2, 3}), "a.png", "image/png");
		Answer upload = new Answer();
		new AsyncHttpClient().post(context, CLASSIFY, multipart.getEntity(), null, upload);
		assertEquals(server.data().categoriesOf("cui").size(), categories(await(upload)).size());
	}

	@Test
	public void sessionCookieGoesWithNextRequestAndSurvivesNewStore() throws Exception {
		PersistentCookieStore store = new PersistentCookieStore(context);
		// Cleared first because cookies stay in the context across store instances, which the last
		// assertion depends on.
		store.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(store);
		await(newGet(client, "groupon"));
		Cookie session = sessionCookie(store.getCookies());
		assertNotNull(server.session(session.getValue()));

		await(newGet(client, "qtrip"));
		// had the cookie not been sent, the server would have set a new session
		assertEquals(session.getValue(), sessionCookie(store.getCookies()).getValue());
		// A new store on the same context reads the same cookie, which shows the store persists
		// beyond its instance.
		assertEquals(session.getValue(), sessionCookie(new PersistentCookieStore(context).getCookies()).getValue());
	}

	private Answer newGet(AsyncHttpClient client, String channel) {
		Answer answer = new Answer();
		client.get(context, CLASSIFY, classify(channel), AppConstants.FORM_CONTENT_TYPE, answer);
		return answer;
	}

	/**
	 * Returns the stub server's session cookie, failing when there is none or when there are two.
	 */
	private static Cookie sessionCookie(List<Cookie> cookies) {
		Cookie found = null;
		for (Cookie cookie : cookies) {
			if (StubServer.SESSION_COOKIE.equals(cookie.getName())) {
				assertNull("one session cookie", found);
				found = cookie;
			}
		}
		assertNotNull(found);
		return found;
	}

	@Test
	public void nonSuccessAndUnreachableComeToOnFailure() throws Exception {
		Answer missing = await(newGetUrl("http://www.groupbuy.example/static/no-such-picture.png"));
		assertNotNull(missing.error);
		assertTrue(missing.onMainThread);

		// Binds a free loopback port and closes it, so nothing listens there; pointing the proxy
		// settings at it makes the request fail to connect.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		StubServer.setProxyProperties(port);
		Answer unreachable = await(newGetUrl(CLASSIFY));
		assertNotNull(unreachable.error);
	}

	private Answer newGetUrl(String url) {
		Answer answer = new Answer();
		new AsyncHttpClient().get(url, answer);
		return answer;
	}

	@Test
	public void responseCacheKeepsReturnsAndDeletesAnObject() {
		ConfigItem item = new ConfigItem();
		item.setId("7");
		item.setName("美食");
		ResponseCache.saveData(context, AppConstants.CACHE_NAME, "item", item);
		ConfigItem kept = (ConfigItem) ResponseCache.getDataObject(context, AppConstants.CACHE_NAME, "item", null);
		assertEquals("美食", kept.getName());
		assertEquals("7", kept.getId());
		ResponseCache.delData(context, AppConstants.CACHE_NAME, "item");
		Object none = new Object();
		// After the delete the caller's default comes back, checked by identity with assertSame.
		assertSame(none, ResponseCache.getDataObject(context, AppConstants.CACHE_NAME, "item", none));
	}

	@Test
	public void jsonUtilsReadsAnEnvelopeByType() {
		// The generic envelope needs the TypeToken's full type; a plain Class would lose the
		// list's element type.
		String json = "{\"state\":\"1000\",\"err_info\":\"\",\"data\":[{\"id\":\"3\",\"name\":\"酒店\",\"pid\":\"0\"}]}";
		GenericResponse<List<ConfigItem>> response = JsonUtils.fromJson(json,
				new TypeToken<GenericResponse<List<ConfigItem>>>() {
				}.getType());
		assertEquals("1000", response.getState());
		assertEquals("酒店", response.getData().get(0).getName());
		assertEquals("0", response.getData().get(0).getPid());
	}
}
