package com.quademex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** Runs the main looper until {@code done} holds, for at most ten seconds. */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
