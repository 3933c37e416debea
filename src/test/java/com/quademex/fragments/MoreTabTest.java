/*
 * Robolectric tests of the main screen's fourth tab, run against the stub server from
 * ServerTestBase. openMoreTab builds TYMainTabActivity, switches the tab host to index 3 and
 * drains the main looper so the tab's fragment has its views; tests then tap its rows and read
 * their texts. open taps a row, checks which screen that tap started and builds it from the same
 * intent, so screens can be chained. confirmUpdate polls until the newer-version dialog shows,
 * accepts it and returns the DownloadService intent, which a test may then run. The field main is
 * replaced on every openMoreTab call.
 */
package com.quademex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.TYAboutActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYMoreShareActivity;
import com.quademex.activity.TYPayHelpActivity;
import com.quademex.activity.TYSuggestionActivity;
import com.quademex.activity.TYTermAndConditionActivity;
import com.quademex.app.TYApplication;
import com.quademex.config.AppConstants;
import com.quademex.service.DownloadService;
import com.quademex.util.AppUtils;
import com.quademex.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The More tab: wifi-only images, image cache, version checks and download, and the screens it opens. */
public class MoreTabTest extends ServerTestBase {

	/**
	 * Tests read its network flags and version-check timestamp, and use it to look up strings and
	 * its shadow's started services.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();
	private TYMainTabActivity main;

	private void openMoreTab() {
		// setup() runs create, start and resume, so the tab host exists before the tab switch
		// below.
		main = Robolectric.buildActivity(TYMainTabActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Runs pending main-thread work, such as the fragment transaction from setCurrentTab;
		// without it the tab's rows would not be found.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and builds the screen it starts, checking its class. */
	private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// Takes the started intent off the shadow's queue, so a later call sees the next one; if
		// nothing was started, getComponent below fails on null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The tapped screen's intent is passed on, so its extras reach the new screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the update dialog, confirms it, and gives the download it starts. */
	private Intent confirmUpdate() throws Exception {
		// The dialog comes from a background check, so it is polled for; the message comparison
		// tells the update dialog apart from any other dialog shown earlier.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& app.getString(R.string.new_version_msg).equals(shadowOf(dialog).getMessage().toString());
			}
		});
		// The positive button starts the download service, and idling lets the click's posted work
		// finish before the service queue is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// The url extra must be the stub server's static address for the version file it
		// advertises.
		assertEquals(StubServer.staticUrl(server.data().version.file), download.getStringExtra("url"));
		return download;
	}

	@Test
	public void wifiOnlyImagesAndClearingTheImageCache() throws Exception {
		String image = StubServer.staticUrl("red.png");
		// A 4096-byte entry is put in the disk cache before the tab opens, so the size shown is at
		// least a kilobyte and ends in KB.
		ImageLoader.getInstance().getDiskCache().save(image, new ByteArrayInputStream(new byte[4096]), null);
		String cacheDir = StorageUtils.getCacheDirectory(app).getPath();
		openMoreTab();
		// The label must equal FileUtils' own formatting of the cache directory size, so the exact
		// number is never fixed by the test.
		assertEquals(FileUtils.getDirectorySize(cacheDir), text(main, R.id.more_clear_num));
		assertTrue(text(main, R.id.more_clear_num).endsWith("KB"));
		// Clearing empties the image loader's disk cache: the saved entry is gone and the label
		// falls to a plain byte count.
		main.findViewById(R.id.more_clear_ll).performClick();
		assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());
		assertNull(ImageLoader.getInstance().getDiskCache().get(image));
		assertEquals(FileUtils.getDirectorySize(cacheDir), text(main, R.id.more_clear_num));
		assertTrue(text(main, R.id.more_clear_num).matches("\\d+B"));

		// The sequence checked: the switch starts selected and no network counts as available; one
		// tap deselects it, after which isOnWifi is false and isNetworkAvailable true; a second
		// tap makes isOnWifi true.
		assertTrue(main.findViewById(R.id.more_switch).isSelected());
		assertFalse(app.isNetworkAvailable());
		main.findViewById(R.id.more_switch).performClick();
		assertFalse(main.findViewById(R.id.more_switch).isSelected());
		assertFalse(app.isOnWifi());
		assertTrue(app.isNetworkAvailable());
		main.findViewById(R.id.more_switch).performClick();
		assertTrue(app.isOnWifi());
	}

	@Test
	public void theVersionCheckOffersANewerVersionThatDownloads() throws Exception {
		openMoreTab();
		// The stub server's version starts equal to the app's 1.0, so the first check only toasts
		// that nothing newer exists.
		assertEquals("当前版本 V1.0", text(main, R.id.more_checkversion_num));
		main.findViewById(R.id.more_checkvesion_ll).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Raising the server's varson above 1.0 makes the next check offer an update.
		server.data().version.varson = "1.1";
		main.findViewById(R.id.more_checkvesion_ll).performClick();
		Intent download = confirmUpdate();
		final File apk = new File(AppConstants.STORAGE_DIR, server.data().version.file);
		// The expected size is that of the file the stub server serves from its static folder.
		final long size = new File(StubServer.DIR, "static/" + server.data().version.file).length();
		// The service is driven by hand: create, then one start command with flags 0 and start id
		// 1. The download runs off the main thread, so the test polls until the local file reaches
		// the full size.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return apk.length() == size;
			}
		});
	}

	@Test
	public void aVersionAnswerThatIsNotJsonSaysNothingWasFound() throws Exception {
		// The version endpoint answers with an error page instead of JSON, and the check must then
		// show the no-result message.
		answerWithAnErrorPage("versonapply.php");
		openMoreTab();
		main.findViewById(R.id.more_checkvesion_ll).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getString(R.string.no_result_error).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theMainScreenChecksForANewVersionOnceADay() throws Exception {
		server.data().version.varson = "1.1";
		// Building the main screen alone starts the version check, with no tap on the More tab.
		Robolectric.buildActivity(TYMainTabActivity.class).setup();
		confirmUpdate();
		// timestamp records the last check. A second main screen built right after leaves it
		// unchanged, so that screen made no second check.
		long checked = app.timestamp;
		Robolectric.buildActivity(TYMainTabActivity.class).setup();
		assertEquals(checked, (long) app.timestamp);
	}

	@Test
	public void theScreensTheMoreTabOpens() throws Exception {
		openMoreTab();
		TYMoreShareActivity share = open(main, R.id.more_share_ll, TYMoreShareActivity.class);
		share.findViewById(R.id.share_xinlangweibo_ll).performClick();
		// The share tap ends in the authorisation-error toast.
		assertEquals("授权错误", ShadowToast.getTextOfLatestToast());

		TYSuggestionActivity suggestion = open(main, R.id.more_suggest_ll, TYSuggestionActivity.class);
		// An empty submit is refused with a prompt. Once there is text, the submit thanks the user
		// and finishes the screen.
		suggestion.findViewById(R.id.suggestion_submit).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		((EditText) suggestion.findViewById(R.id.suggestion_edit)).setText("希望多一些火锅团购");
		suggestion.findViewById(R.id.suggestion_submit).performClick();
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertTrue(suggestion.isFinishing());

		TYPayHelpActivity payHelp = open(main, R.id.more_payhelp_ll, TYPayHelpActivity.class);
		// The help page loads from the bundled asset, and opening that asset directly checks that
		// it exists.
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) payHelp.findViewById(R.id.pay_help_webview)).getLastLoadedUrl());
		assertNotNull(app.getAssets().open("help.html"));

		TYAboutActivity about = open(main, R.id.more_about_ll, TYAboutActivity.class);
		assertEquals("示例应用：V1.0", text(about, R.id.version));
		about.findViewById(R.id.about_phone_ll).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(about, R.id.about_phone_txt), call.getDataString());
		// Screens opened from the about screen go through the same helper, so their intents are
		// read from the about activity's shadow.
		open(about, R.id.about_opinion_ll, TYSuggestionActivity.class);
		TYTermAndConditionActivity terms = open(about, R.id.about_tc_ll, TYTermAndConditionActivity.class);
		assertEquals(app.getString(R.string.more_tc_title), text(terms, R.id.title_title));
		// The body must equal the whole raw resource, so editing that file needs no change to the
		// test.
		assertEquals(AppUtils.readStream(app.getResources().openRawResource(R.raw.terms_conditions)), text(terms, R.id.tc_txt));

		// The terms screen picks its title and raw text from the TEMPLATE_MODE extra;
		// REFUND_HELPINFO swaps both for the refund help.
		TYTermAndConditionActivity refundHelp = Robolectric.buildActivity(TYTermAndConditionActivity.class,
				new Intent().putExtra("TEMPLATE_MODE", "REFUND_HELPINFO")).setup().get();
		assertEquals(app.getString(R.string.refund_helpinfo), text(refundHelp, R.id.title_title));
		assertEquals(AppUtils.readStream(app.getResources().openRawResource(R.raw.refund_helpinfo)), text(refundHelp, R.id.tc_txt));
	}
}
