/*
 * Turns get and post calls into HttpGet or HttpPost requests, wraps each in a RequestTask and runs
 * it on a shared pool of daemon threads. A task calls execute synchronously, which builds a fresh
 * client per request, reads the whole body as UTF-8 and turns a non-2xx code into an
 * HttpResponseException. It then posts the Result to the handler's main-thread Handler. Tasks made
 * with a Context are listed under it in requestMap, so cancelRequests can mark them cancelled; the
 * flag is checked both before the request runs and before the callback is delivered.
 */
package com.quademex.communications;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends HTTP requests on a background thread (Apache HttpClient, honouring the JVM's proxy
 * settings) and hands each outcome to its AsyncHttpResponseHandler on the main thread. Requests
 * made with a Context can be cancelled together through cancelRequests; a cancelled request
 * delivers no callback.
 */
public class AsyncHttpClient {

	/**
	 * A cached pool reuses idle threads and makes a new one whenever all are busy, so requests
	 * never queue behind each other. Daemon threads keep a pending request from holding the JVM
	 * open.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "AsyncHttpClient");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Read when each request is sent, so a store set later applies only to later requests; null
	 * means no cookies are kept.
	 */
	private CookieStore cookieStore;
	/**
	 * Maps each Context to its pending tasks. The map is guarded by synchronizing on itself, since
	 * sendRequest and cancelRequests may run on different threads. Entries leave the map only
	 * through cancelRequests.
	 */
	private final Map<Context, List<RequestTask>> requestMap = new HashMap<Context, List<RequestTask>>();

	public AsyncHttpClient() {
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * Cancels the requests made with this context; with mayInterruptIfRunning a running request's
	 * connection is aborted too.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<RequestTask> tasks;
		synchronized (requestMap) {
			// The list is removed inside the lock and cancelled outside it. A request sent with
			// this context afterwards starts a new list and is not cancelled by this call.
			tasks = requestMap.remove(context);
		}
		if (tasks != null) {
			for (RequestTask task : tasks) {
				task.cancel(mayInterruptIfRunning);
			}
		}
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(null, url, null, null, responseHandler);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		get(null, url, params, null, responseHandler);
	}

	public void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		get(context, url, null, null, responseHandler);
	}

	public void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		get(context, url, params, null, responseHandler);
	}

	/**
	 * All get overloads end here, with null for what they omit. Params become the query string,
	 * and contentType, when given, is set as a header even though a GET has no body.
	 */
	public void get(Context context, String url, RequestParams params, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		HttpGet request = new HttpGet(getUrlWithQueryString(url, params));
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}
		sendRequest(context, request, responseHandler);
	}

	/**
	 * Headers are set first, and the shared post then overwrites Content-Type when contentType is
	 * given. params must not be null, since its entity is taken directly.
	 */
	public void post(Context context, String url, Header[] headers, RequestParams params,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		HttpPost request = new HttpPost(url);
		if (headers != null) {
			request.setHeaders(headers);
		}
		post(context, request, params.getEntity(), contentType, responseHandler);
	}

	public void post(Context context, String url, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		post(context, new HttpPost(url), entity, contentType, responseHandler);
	}

	/**
	 * The shared tail of both posts: it attaches the body, then the optional Content-Type header,
	 * then sends.
	 */
	private void post(Context context, HttpPost request, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		request.setEntity(entity);
		if (contentType != null) {
			request.setHeader("Content-Type", contentType);
		}
		sendRequest(context, request, responseHandler);
	}

	private void sendRequest(Context context, HttpRequestBase request,
			AsyncHttpResponseHandler responseHandler) {
		// The task captures the cookie store now, so a later setCookieStore does not affect it.
		RequestTask task = new RequestTask(request, cookieStore, responseHandler);
		// Without a context the task is not recorded and can never be cancelled.
		if (context != null) {
			synchronized (requestMap) {
				List<RequestTask> tasks = requestMap.get(context);
				if (tasks == null) {
					tasks = new ArrayList<RequestTask>();
					requestMap.put(context, tasks);
				}
				tasks.add(task);
			}
		}
		// Registration happens before execute, so a cancelRequests that follows this call always
		// finds the task.
		EXECUTOR.execute(task);
	}

	/** The url with the params appended as its query string. */
	static String getUrlWithQueryString(String url, RequestParams params) {
		if (params == null) {
			return url;
		}
		String query = params.toString();
		// An empty params set adds no dangling '?'.
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	/**
	 * Runs the request on the calling thread with a client built from the system properties (so
	 * the JVM's proxy is used) and the given cookie store (null: cookies are not kept). Only the
	 * http scheme is registered: android-all carries old copies of HttpClient's
	 * org.apache.http.conn.ssl classes, which break HttpClient's own SSL socket factory.
	 */
	static Result execute(HttpRequestBase request, CookieStore cookieStore) {
		Result result = new Result();
		// With only http registered, an https url fails inside client.execute with an IOException,
		// which becomes result.error.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		// A new client and pool for each call means no connections are reused across requests; the
		// client is closed in the finally below.
		CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new PoolingHttpClientConnectionManager(schemes)).build();
		try {
			// A fresh context is made for each request. The shared cookie store is attached to it,
			// so cookies set by the answer are stored there and sent on later requests.
			HttpClientContext context = HttpClientContext.create();
			if (cookieStore != null) {
				context.setCookieStore(cookieStore);
			}
			CloseableHttpResponse response = client.execute(request, context);
			try {
				StatusLine status = response.getStatusLine();
				result.statusCode = status.getStatusCode();
				result.headers = response.getAllHeaders();
				if (response.getEntity() != null) {
					// The body is read in full even for an error status, so failure callbacks can
					// see the server's message; an answer without an entity leaves body null.
					result.body = EntityUtils.toString(response.getEntity(), Consts.UTF_8);
				}
				// E.g. a 404 "Not Found" becomes HttpResponseException(404, "Not Found"), while
				// statusCode, headers and body stay set.
				if (result.statusCode < 200 || result.statusCode >= 300) {
					result.error = new HttpResponseException(result.statusCode, status.getReasonPhrase());
				}
			} finally {
				// Closing the response releases its connection; this runs even when reading the
				// body throws.
				response.close();
			}
		} catch (IOException e) {
			// A failure before any answer leaves statusCode 0 and headers and body null.
			result.error = e;
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// the answer is already read
			}
		}
		return result;
	}

	/** The outcome of one request; error is null for a 2xx answer. */
	static class Result {
		int statusCode;
		Header[] headers;
		String body;
		Throwable error;
	}

	/** One request: runs it, then posts its outcome to the main thread unless cancelled. */
	private static class RequestTask implements Runnable {
		private final HttpRequestBase request;
		private final CookieStore cookieStore;
		private final AsyncHttpResponseHandler responseHandler;
		/**
		 * Volatile because cancel runs on the caller's thread, while run reads the flag on a pool
		 * thread and again on the main thread.
		 */
		private volatile boolean cancelled;

		RequestTask(HttpRequestBase request, CookieStore cookieStore,
				AsyncHttpResponseHandler responseHandler) {
			this.request = request;
			this.cookieStore = cookieStore;
			this.responseHandler = responseHandler;
		}

		void cancel(boolean mayInterruptIfRunning) {
			// Set before abort, so the failure that the abort causes in execute is never
			// delivered.
			cancelled = true;
			if (mayInterruptIfRunning) {
				// Aborting closes a running request's connection, which makes execute return with
				// an IOException as its error.
				request.abort();
			}
		}

		@Override
		public void run() {
			// A task cancelled while still waiting for a thread never opens a connection.
			if (cancelled) {
				return;
			}
			final Result result = execute(request, cookieStore);
			responseHandler.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread, because cancelRequests may have run while
					// the request was in flight or while this post was queued.
					if (!cancelled) {
						responseHandler.onResult(result.statusCode, result.headers, result.body,
								result.error);
					}
				}
			});
		}
	}
}
