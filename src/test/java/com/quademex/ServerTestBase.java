package com.quademex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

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
	 * most ten seconds.
	 */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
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
}
