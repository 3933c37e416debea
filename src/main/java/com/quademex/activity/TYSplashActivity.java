/*
 * Drives the launch screen: it starts analytics, binds the push service when it is not yet bound,
 * and decides whether to reload base data before checking the app version. With a network and an
 * expired category cache it calls loadRegions; otherwise it goes straight to requestVersion.
 * Without a network it needs an already loaded cache, or else it shows a retry dialog wired to
 * dialogListener. Within this class, loadClassify walks channelList by index and ends by saving
 * the cache and calling requestVersion. Leaving the screen is timed through waitMinimumSplash,
 * scheduleDelayedStart or the splashTimer and splashTask pair.
 */
package com.quademex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.listener.ConfirmCallback;
import com.quademex.pushnotification.PushHelper;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TYSplashActivity extends TYBaseActivity {
	private RelativeLayout splashLayout;
	ImageView splashImage;
	ImageLoader imageLoader;
	Animation fadeAnimation;
	List<String> channelList = new ArrayList<String>();
	/**
	 * Launch time in milliseconds, reset in initialize; waitMinimumSplash measures elapsed time
	 * from it.
	 */
	private long startTime = 0L;
	String regionId = "";
	int channelIndex = 0;
	final Handler uiHandler = new Handler();

	/**
	 * When true, startTimer shortens the jump delay from 4000 ms to 100 ms.
	 */
	Boolean quickLaunch = false;
	int animationStep = 0;
	boolean jumped = false;

	private Timer splashTimer = null;
	private TimerTask splashTask = null;
	/**
	 * Once quickLaunch has shortened it to 100 ms, it keeps that value for later startTimer calls.
	 */
	private long splashDelay = 4000L;

	private ConfirmCallback dialogListener = new SplashCallback(this);

	/**
	 * Empty override: this screen handles no jump parameters of its own.
	 */
	@Override
	protected void handleJumpParam() throws AppException {

	}

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		MobclickAgent.onResume(this, getString(R.string.umeng_key), null);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.ui_splash);
		splashLayout = (RelativeLayout) findViewById(R.id.relative_quademex);
		splashImage = (ImageView) findViewById(R.id.im_pictur);

		// 检查是否有category cache
		boolean isCateCacheSetup = CategoryUtils.isLoaded(this);
		imageLoader = ImageLoader.getInstance();
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);

		channelIndex = 0;
		startTime = (new Date()).getTime();

		// 先检查网络联通性
		boolean isNetworkAlive = AppUtils.isNetworkAvailable(this);
		if (isNetworkAlive) {
			// 检查百度推送SDK
			if (!PushHelper.hasBind(getApplicationContext())) {
				// 启动推送
				PushManager.startWork(getApplicationContext(),
						0, PushHelper.getMetaValue(
								TYSplashActivity.this, "api_key"));
			}

			boolean isCateNotExpire = !CategoryUtils.isExpired();
			if (!isCateNotExpire) {
				// 加载基础信息
				loadRegions();
			} else {
				// start to check Version Check ...
				// 直接去版本控制检测
				requestVersion();
			}
		}else{
			if (isCateCacheSetup) {
				// start to check Version Check ...
				// 直接去版本控制检测
				requestVersion();
			} else {
			AppUtils.showConfirmDialog(this, null, getString(R.string.network_error),
					getString(R.string.chongshi),
					getString(R.string.cancel), dialogListener);
			}
		}
	}

	private void scheduleSplashEnd() {
		// Image clicks are turned off, and a new Timer runs SplashEnableClickTask after 2100 ms on
		// that Timer's own thread, not the UI thread.
		splashImage.setClickable(false);
		Timer timer = new Timer();
		timer.schedule(new SplashEnableClickTask(this),
				2100L);
	}

	final void startTimer() {
		// Timer and task are created lazily and then reused. A TimerTask cannot be scheduled
		// twice, so cancelTimer must run before startTimer is called again; it nulls both fields
		// so that fresh ones are built.
		if (splashTimer == null)
			splashTimer = new Timer();

		if (splashTask == null)
			splashTask = new SplashJumpTask(this);

		if (quickLaunch)
			splashDelay = 100L;

		if (splashTimer != null && splashTask != null)
			splashTimer.schedule(splashTask, splashDelay);
	}

	final void cancelTimer() {
		// A cancelled Timer cannot schedule again, so the field is nulled to let startTimer create
		// a new one.
		if (splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}

		if (splashTask != null) {
			splashTask.cancel();
			splashTask = null;
		}
	}

	final void waitMinimumSplash() {
		Date nowDate = new Date();
		long nowTime = nowDate.getTime();
		// Example: launched 500 ms ago gives a delay of 1500, so the jump happens about 2000 ms
		// after launch; launched 2500 ms ago gives -500, which is clamped to 0 below.
		int timespan = (int) (nowTime - this.startTime);
		int delay = 2000 - timespan;

		if (delay <= 0) {
			delay = 0;
		}

		// A Handler made with no arguments binds to the calling thread's Looper, so this must be
		// called from a thread that has one, such as the UI thread.
		new Handler().postDelayed(new SplashJumpRunnable(this),
					delay);
	}

	final void requestVersion() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the session cookie store so the version request carries the app-wide cookies.
		client.setCookieStore(AppSession.getCookieStore());

		String versionUrl = "http://www.groupbuy.example/app/api/versonapply.php?xa=tyapp";
		client.get(this, versionUrl, RequestParamsHelper.getPictureParam(),
				"application/x-www-form-urlencoded",
				new ApplyRefundResponseHandler(this));
	}

	final void proceedAfterRegion() {
		// A non-empty regionId leads to the animation runner after one second; the initial empty
		// value falls back to the minimum-splash wait.
		if (!"".equals(regionId)) {
			scheduleDelayedStart();
		} else {
			waitMinimumSplash();
		}
	}

	final void loadChannels() {
		AsyncHttpClient channelsClient = new AsyncHttpClient();
		String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp&act=getchannels";
		channelsClient.get(url, new ChannelConfigResponseHandler(this));
	}

	final void loadClassify(int channelIndex) {
		// The parameter shadows the channelIndex field, and only the argument picks the channel.
		// An index at or past the end ends the walk; for example, with three channels, index 3 (or
		// any index on an empty list) saves the categories to cache and starts the version check.
		if (channelList.size() > channelIndex) {
			String channelName = channelList.get(channelIndex);
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://www.groupbuy.example/app/api/classifyapply.php?xa=tyapp&act=normal&channel="
					+ channelName;
			client.get(url, new ConfigResponseHandler(this, channelName,
					channelIndex));
		}else {
			// Save cache now
			CategoryUtils.saveToCache(this);

			requestVersion();
		}
	}

	private void scheduleDelayedStart() {
		SplashAnimationRunner runnable = new SplashAnimationRunner(this);
		// uiHandler was created along with the activity, so the runner executes on the main thread
		// one second later.
		uiHandler.postDelayed(runnable, 1000L);
	}

	final void loadRegions() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://www.groupbuy.example/app/api/regionapply.php?xa=tyapp&act=normal";
		client.get(url, new RegionConfigResponseHandler(this));
	}

	final void retryCheck() {
		// 仅当缓存可用时检查
		boolean cacheLoaded = CategoryUtils.isLoaded(this);

		// Unlike initialize, a loaded cache here skips the version request and goes straight to
		// the timed jump.
		if (cacheLoaded) {
			waitMinimumSplash();
		} else  {
			AppUtils.showConfirmDialog(this, null, getString(R.string.network_error),
					getString(R.string.chongshi),
					getString(R.string.cancel), dialogListener);
		}
	}

}
