package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.quademex.R;
import com.quademex.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Api;
import stubserver.Reply;
import stubserver.Request;

/** The splash's configuration answers when one is not JSON (a class of its own: the loaded configuration stays in static fields). */
public class SplashBadAnswerTest extends ServerTestBase {

	@Test
	public void aCategoryAnswerThatIsNotJsonAsksToRetry() throws Exception {
		server.register("classifyapply.php", new Api() {
			public Reply handle(Request r) {
				return Reply.content("text/html", "<html><body>502 Bad Gateway</body></html>".getBytes());
			}
		});
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
