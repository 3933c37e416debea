/*
 * Checks that the splash screen, when the category answer is not JSON, shows the network error
 * dialog and starts no other screen.
 */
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

/**
 * The splash when a configuration answer is not JSON (a class of its own: the configuration it
 * loads stays in static fields).
 */
public class SplashBadAnswerTest extends ServerTestBase {

	@Test
	public void aCategoryAnswerThatIsNotJsonAsksToRetry() throws Exception {
		// Only the classifyapply.php request gets an error page; the other requests are answered
		// as usual.
		answerWithAnErrorPage("classifyapply.php");
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		// The dialog comes after the asynchronous answer, so the test waits until one is showing
		// before reading its message.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// No started activity means the splash stays on screen, waiting for a retry.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
