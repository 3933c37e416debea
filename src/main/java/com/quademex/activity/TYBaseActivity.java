/*
 * Base activity that gives each screen a shared custom title bar above a content frame. The title
 * bar has show, hide and text setters for the title, the left and right icons, the right text, a
 * right timer, a two-tab middle switcher and a tab strip that can be bound to a ViewPager. Each
 * lifecycle callback first calls super, then an overridable hook, and catches any exception into
 * handleException, so subclasses override hooks instead of lifecycle methods. On each resume it
 * reads a one-shot jump parameter from the application object. It also has bitmap helpers for
 * size-bounded decoding, EXIF rotation and rotate-and-compress to JPEG, plus a version check that
 * runs at most once a day.
 */
package com.quademex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.component.PagerSlidingTabStrip;
import com.quademex.exception.AppException;
import com.quademex.listener.ContentLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类描述：Activity基类
 */
public class TYBaseActivity extends FragmentActivity {
	
	/**
	 * Callback interface that receives the tapped view.
	 */
	public static interface OnViewClickListener {
		void onViewClick(View v);
	}
	
	/**
	 * Stays null until initialize assigns it, so getApp and handleJumpParam depend on initialize
	 * having run first.
	 */
	public TYApplication application;
	
	ContentLoader loader;
	
	/**
	 * The same object as this.
	 */
	protected TYBaseActivity self	= TYBaseActivity.this;
	protected LayoutInflater layoutInflater;
	/**
	 * Created in a field initializer with this, so it exists before onCreate runs. One shared
	 * instance is attached to every clickable title view in initViews.
	 */
	protected View.OnClickListener clickListener = new TitleClickListener(this);
	
	protected LinearLayout titleContainer;
	/*添加内容布局*/
	protected FrameLayout contentContainer;
	/*导航条相关信息Layout*/
	protected LinearLayout middleLayout;
	/*二级导航条*/
	protected PagerSlidingTabStrip tabStrip;
	/*中间PV、TV*/
	protected TextView middleLeftText, middleRightText;
	/*带图标的导航栏栏*/
	protected LinearLayout rightIconLayout;
	/*带文字的导航栏栏*/
	protected LinearLayout rightRectLayout;
	/*带定时的导航栏栏*/
	protected LinearLayout rightTimerLayout;
	/*定时器显示*/
	protected TextView rightRectText, rightTimerText;
	
	/**
	 * SimpleDateFormat instances are not thread-safe, so use these per-activity formatters from
	 * one thread only.
	 */
	protected SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
	
	/**
	 * Runs after initViews, so overrides can use the title views. Casting to TYApplication fails
	 * if the manifest declares another Application class, and onCreate catches that failure. The
	 * map init is skipped when mapReady is already set.
	 */
	protected void initialize(Bundle savedInstanceState) throws AppException {
		this.application = (TYApplication) this.getApplication();
		if (!this.application.mapReady) {
			this.application.initBaiduMap(this.getApplication());
		}
	}
	
	protected TYApplication getApp() {
		return this.application;
	}
	
	/**
	 * Call only after initViews, because layoutInflater and contentContainer must be set.
	 * Inflating with a null root means the layout's root layout_* attributes are not applied
	 * before it is added to the frame.
	 */
	protected void addContentLayout(int layoutId) {
		View contentLayout = this.layoutInflater.inflate(layoutId, null);
		/*添加到内容布局区域中*/
		contentContainer.addView(contentLayout);
	}
	
	public void onStartTask() throws AppException {}
	
	/**
	 * Consumes a one-shot JSON string left in application.tag. The tag is cleared before parsing,
	 * so malformed JSON is dropped and not retried on the next resume. Only a non-empty "jump"
	 * value schedules the task. For example, {"jump":""} or {"other":1} clears the tag and does
	 * nothing more.
	 */
	protected void handleJumpParam() throws AppException {
				
		TYApplication app = this.getApp();
		String jsonParams = app.tag;
		if (jsonParams != null && !"".equals(jsonParams)) {
			
			/*重置*/
			app.tag = "";
						
			try {
				
				JSONObject jsonObj = new JSONObject(jsonParams);
				if (jsonObj.has("jump")) {
					String url = jsonObj.getString("jump");
					if (url != null && !"".equals(url)) {
						// A Handler created here posts to the calling thread's looper, which is
						// the main thread when this runs from onResume.
						Handler handler = new Handler();
						
						/*延迟启动*/
						DelayedJumpTask delayedJumpTask = new DelayedJumpTask(this, self, url);
						// The task runs 2000 ms later, and only if nothing cancels it. No
						// reference to the handler is kept, so it cannot be cancelled from here.
						handler.postDelayed(delayedJumpTask, 2000);
					}
				}
				
			} catch (JSONException e) {}
		}
	}
	
	public void handleNewIntent(Intent intent) throws AppException {}
	
	protected void handleConfigChange(Configuration newConfig) throws AppException {}
	
	/**
	 * Index 0 marks the left tab as current: left is not clickable and has a transparent
	 * background, while right is clickable and drawn with its shape. Index 1 is the mirror image.
	 * Any other index leaves both tabs unchanged.
	 */
	public void selectTab(int index) {
		
		switch (index) {
		case 0:
			middleLeftText.setClickable(false);
			middleRightText.setClickable(true);
			// A color value of 0 is fully transparent ARGB, which clears the background.
			middleLeftText.setBackgroundColor(0);
			middleRightText.setBackgroundResource(R.drawable.title_middle_right_shape);
			break;
			
		case 1:
			middleLeftText.setClickable(true);
			middleRightText.setClickable(false);
			middleLeftText.setBackgroundResource(R.drawable.title_middle_left_shape);
			middleRightText.setBackgroundColor(0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * -1 is 0xFFFFFFFF as an ARGB int, which is opaque white. The right icon and right text are
	 * then hidden so they do not overlap the tabs.
	 */
	public void bindViewPager(ViewPager viewPager) {
		this.tabStrip.setTextColor(-1);
		this.tabStrip.setViewPager(viewPager);
		this.hideRightIconAndText();
		this.hideRightIcon();
	}
	
	/**
	 * Changes only the color, clickability and text; visibility is set separately through
	 * setRightTimerVisible. A non-clickable timer is drawn in light grey.
	 */
	public void setRightTimer(String text, boolean clickable) {
		
		if (clickable) {
			this.rightTimerText.setTextColor(Color.WHITE);
		} else {
			/*灰色*/
			this.rightTimerText.setTextColor(Color.parseColor("#E6E6E6"));
		}
		this.rightTimerLayout.setClickable(clickable);
		this.rightTimerText.setText(text);
	}
	
	/**
	 * The icon and rect layouts are hidden in both branches. When visible is false, all three
	 * right-side layouts end up GONE.
	 */
	public void setRightTimerVisible(boolean visible) {
		
		if (visible) {
			this.rightTimerLayout.setVisibility(View.VISIBLE);
		} else {
			this.rightTimerLayout.setVisibility(View.GONE);
		}
		
		this.rightIconLayout.setVisibility(View.GONE);
		this.rightRectLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The icon layout and the rect layout are mutually exclusive, and the timer layout is always
	 * hidden.
	 */
	public void setRightIconsVisible(boolean visible) {
		
		if (visible) {
			this.rightIconLayout.setVisibility(View.VISIBLE);
			((ImageView) this.titleContainer.findViewById(R.id.title_right_map_icon)).setVisibility(View.VISIBLE);
			((ImageView) this.titleContainer.findViewById(R.id.title_right_icon)).setVisibility(View.VISIBLE);
			this.rightRectLayout.setVisibility(View.GONE);
		} else {
			this.rightIconLayout.setVisibility(View.GONE);
			this.rightRectLayout.setVisibility(View.VISIBLE);
		}
		this.rightTimerLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the middle switcher with the left tab selected for clicks and hides the title, left
	 * text and right icon/text so they do not compete for space. The tab backgrounds are not set
	 * here; selectTab handles those.
	 */
	public void showMiddleTabs() {
		middleLayout.setVisibility(View.VISIBLE);
		middleLeftText.setClickable(false);
		middleRightText.setClickable(true);
		this.hideRightIconAndText();
		this.hideLeftText();
		this.hideTitle();
	}
	
	public void showMiddleTexts(String left, String right) {
		this.showMiddleTabs();
		middleLeftText.setText(left);
		middleRightText.setText(right);
	}
	
	/**
	 * Looks the view up by id on each call. It resolves to the same view as middleLeftText.
	 */
	public void setMiddleLeftText(String leftText) {
		TextView middleLeft = (TextView) this.titleContainer.findViewById(R.id.middle_left_txt);
		middleLeft.setText(leftText);
	}
	
	public void setMiddleRightText(String rightText) {
		TextView middleRight = (TextView) this.titleContainer.findViewById(R.id.middle_right_txt);
		middleRight.setText(rightText);
	}
	
	/**
	 * Shows both the right icon and the map icon plus the left text, and hides the right text. The
	 * middle switcher is made INVISIBLE, so it keeps its layout space.
	 */
	public void showRightIconOnly() {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setVisibility(View.VISIBLE);			
		ImageView rightMapIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_map_icon);
		rightMapIcon.setVisibility(View.VISIBLE);		
		TextView rightText = (TextView) this.titleContainer.findViewById(R.id.title_right_txt);
		rightText.setVisibility(View.GONE);
		
		TextView	leftText = (TextView) titleContainer.findViewById(R.id.title_left_txt);
		leftText.setVisibility(View.VISIBLE);
		
		middleLayout.setVisibility(View.INVISIBLE);
	}
	
	public void setMiddleClickable(boolean clickable) {
		middleLeftText.setClickable(clickable);
		middleRightText.setClickable(clickable);
	}
	
	/**
	 * Also makes the title visible, which undoes hideTitle and showMiddleTabs.
	 */
	public void setTitle2(String title) {
		TextView titleText = (TextView) this.titleContainer.findViewById(R.id.title_title);
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
	}
	
	public void setTitleRes(int titleResId) {
		String title = this.self.getString(titleResId);
		this.setTitle2(title);
	}
	
	public void hideTitle() {
		TextView title = (TextView) this.titleContainer.findViewById(R.id.title_title);
		title.setVisibility(View.INVISIBLE);
	}
	
	public void hideLeftText() {
		TextView leftText = (TextView) this.titleContainer.findViewById(R.id.title_left_txt);
		leftText.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The left icon is made INVISIBLE rather than GONE, so the text keeps the icon's slot width
	 * beside it.
	 */
	public void setLeftText(String text) {
		ImageView leftIcon = (ImageView) this.titleContainer.findViewById(R.id.title_left_icon);
		int i = View.INVISIBLE;
		leftIcon.setVisibility(i);
			
		TextView leftText = (TextView) this.titleContainer.findViewById(R.id.title_left_txt);
		leftText.setText(text);
		leftText.setVisibility(View.VISIBLE);
	}
	
	public void setLeftTextRes(int textResId) {
		String text = this.self.getString(textResId);
		this.setLeftText(text);
	}
	
	/**
	 * Hides the right icon, keeping its space, and shows the right text in its place.
	 */
	public void setRightText(String rightText) {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setVisibility(View.INVISIBLE);
			
		TextView leftText = (TextView) this.titleContainer.findViewById(R.id.title_right_txt);
		leftText.setText(rightText);
		leftText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets the background of the right text view but does not change that view's visibility.
	 */
	public void setRightBackground(Drawable drawable) {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setVisibility(View.INVISIBLE);
			
		TextView leftText = (TextView) this.titleContainer.findViewById(R.id.title_right_txt);
		leftText.setBackgroundDrawable(drawable);
	}
	
	/**
	 * The arrow and the title both get the shared clickListener, so a tap on either is handled
	 * there.
	 */
	public void showTitleArrow() {
		ImageView titleArrow = (ImageView) this.titleContainer.findViewById(R.id.title_middle_arrow);
		titleArrow.setVisibility(View.VISIBLE);
		titleArrow.setOnClickListener(clickListener);
		
		TextView title = (TextView) titleContainer.findViewById(R.id.title_title);
		title.setOnClickListener(clickListener);
	}
	
	public void setRightTextRes(int rightTextResId) {
		String rightText = this.self.getString(rightTextResId);
		this.setRightText(rightText);
	}
	
	public void setLeftIconRes(int leftIconResId) {
		ImageView leftIcon = (ImageView) this.titleContainer.findViewById(R.id.title_left_icon);
		leftIcon.setImageResource(leftIconResId);
	}
	
	/**
	 * Unlike setLeftIconRes, this also makes the icon visible.
	 */
	public void setRightIconRes(int rightIconResId) {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setImageResource(rightIconResId);
		rightIcon.setVisibility(View.VISIBLE);
	}
	
	public View getRightIcon() {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		return rightIcon;
	}
	
	public void hideTitleBar() {
		this.titleContainer.setVisibility(View.GONE);
	}
	
	public void hideLeftIcon() {
		ImageView leftIcon = (ImageView) this.titleContainer.findViewById(R.id.title_left_icon);
		leftIcon.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The icon becomes GONE, which frees its space, but the text only becomes INVISIBLE, so the
	 * text still takes its width.
	 */
	public void hideRightIconAndText() {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setVisibility(View.GONE);
		TextView rightText = (TextView) this.titleContainer.findViewById(R.id.title_right_txt);
		rightText.setVisibility(View.INVISIBLE);
	}
	
	public void hideRightIcon() {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_icon);
		rightIcon.setVisibility(View.GONE);
	}
	
	public void hideRightMapIcon() {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_map_icon);
		rightIcon.setVisibility(View.INVISIBLE);
	}
		
	public void setRightMapClickable(boolean enabled) {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_map_icon);
		rightIcon.setClickable(enabled);
	}
	
	public void setRightMapIconRes(int mapIconResId) {
		ImageView rightIcon = (ImageView) this.titleContainer.findViewById(R.id.title_right_map_icon);
		rightIcon.setImageResource(mapIconResId);
	}
	
	/**
	 * GONE removes the icon's space, while hideLeftIcon keeps it.
	 */
	public void dismissLeftIcon() {
		ImageView leftIcon = (ImageView) this.titleContainer.findViewById(R.id.title_left_icon);
		leftIcon.setVisibility(View.GONE);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content is set, and initViews calls
		// setContentView, so this order is required. Android throws if a feature is requested
		// after content exists.
		super.onCreate(savedInstanceState);
		
		/*去掉标题*/
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/*布局载入对象*/
		this.layoutInflater = LayoutInflater.from(this);
		
		/*初始化视图*/
		this.initViews();
		// AppException and every other Exception go to handleException, so a failing initialize
		// leaves the activity open with whatever views initViews built.
		try {
			
			/*初始化*/
			this.initialize(savedInstanceState);
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}
	
	/**
	 * Builds the base container, inflates the common title into title_container and caches the
	 * title sub-views in fields. Every method that shows or hides title parts depends on these
	 * fields, so it must run before any of them.
	 */
	protected void initViews() {
		
		this.setContentView(R.layout.ui_baselayout_container);
		
		titleContainer = (LinearLayout) this.findViewById(R.id.title_container);
		
			View topTitle = this.layoutInflater.inflate(R.layout.ui_common_title, null);
			titleContainer.addView(topTitle);
			
			ImageView leftIcon = (ImageView) titleContainer.findViewById(R.id.title_left_icon);
			leftIcon.setOnClickListener(clickListener);
			TextView	leftText = (TextView) titleContainer.findViewById(R.id.title_left_txt);
			ImageView rightIcon = (ImageView) titleContainer.findViewById(R.id.title_right_icon);
			rightIcon.setOnClickListener(clickListener);
			ImageView rightMapIcon = (ImageView) titleContainer.findViewById(R.id.title_right_map_icon);
			rightMapIcon.setOnClickListener(clickListener);
			TextView	rightTxt = (TextView) titleContainer.findViewById(R.id.title_right_txt);
			rightTxt.setOnClickListener(clickListener);
			
			/*Content*/
			contentContainer = (FrameLayout) this.findViewById(R.id.content_container);
				
			/*Two pages layout*/
			middleLayout = (LinearLayout) titleContainer.findViewById(R.id.middle_ll);
			middleLeftText = (TextView) titleContainer.findViewById(R.id.middle_left_txt);
			middleRightText = (TextView) titleContainer.findViewById(R.id.middle_right_txt);
			middleLeftText.setOnClickListener(clickListener);
			middleRightText.setOnClickListener(clickListener);
			
			/*Right icon layout*/
			rightIconLayout = (LinearLayout) titleContainer.findViewById(R.id.title_right_icon_ll);
			rightRectLayout = (LinearLayout) titleContainer.findViewById(R.id.title_right_rect_ll);
			/*Right timer layout*/
			rightTimerLayout = (LinearLayout) titleContainer.findViewById(R.id.title_right_timer_ll);
			rightTimerText = (TextView) titleContainer.findViewById(R.id.title_right_timer_txt);
			rightTimerLayout.setOnClickListener(clickListener);
			/*Rect TextView*/
			rightRectText = (TextView) titleContainer.findViewById(R.id.title_right_rect_txt);
			rightRectText.setOnClickListener(clickListener);
			
			// The tab strip is looked up on the activity layout, not inside titleContainer. Its
			// indicator, underline, divider and tab background are all transparent, so only the
			// 18-size text shows.
			tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
			/*标签栏样式*/
			tabStrip.setTextSize(18);
			tabStrip.setIndicatorHeight(2);
			tabStrip.setIndicatorColor(Color.TRANSPARENT);
			tabStrip.setUnderlineColor(Color.TRANSPARENT);
			tabStrip.setDividerColor(Color.TRANSPARENT);
			tabStrip.setTabBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each lifecycle wrapper below follows the same pattern: super first, then the hook, with
		// failures sent to handleException instead of crashing the activity.
		try {
			
			this.onRestartTask();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	public void onRestartTask() throws AppException {}

	@Override
	protected void onStart() {
		super.onStart();	
		try {
			
			this.onStartTask();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume call comes before the jump handling, so a failure there has no
		// effect on it.
		MobclickAgent.onResume(this);
		try {
			
			this.handleJumpParam();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}
	
	public void onPageShown() {/*默认什么都不作*/}
	
	protected void onInitData() {/*默认什么都不作*/}
	
	protected void onPageLoaded() {/*默认什么都不作*/}

	/** The title bar's right text, icon or timer was tapped. */
	protected void onViewReady() {/*默认什么都不作*/}

	/** Shows the title bar, which initViews built. */
	protected void initTitleBar() {
		// initViews leaves the title container in its layout state; this only forces it visible
		// again, for example after hideTitleBar.
		this.titleContainer.setVisibility(View.VISIBLE);
	}

	/** Shows the left (back) icon, which finishes the page. */
	protected void initBackButton() {
		this.titleContainer.findViewById(R.id.title_left_icon).setVisibility(View.VISIBLE);
	}

	protected void initTitleLeft() {
		initBackButton();
	}

	/** Shows the right icons. */
	protected void initTitleRight() {
		// Shows the right icon layout without hiding the rect or timer layouts.
		this.rightIconLayout.setVisibility(View.VISIBLE);
	}

	protected void initActionViews() {
		initTitleRight();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void onPageScrolled(int position) {/*默认什么都不作*/}
	
	protected void onPageSelected(int position) {/*默认什么都不作*/}
			
	protected void finishPage() {
		this.finish();
	}
	
	protected void onEvent(int event, String params1) {/*默认什么都不作*/}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// super runs first, so framework view state is written before saveState2 adds its own keys
		// to the same Bundle.
		try {
			
			this.saveState2(outState);
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	public void saveState2(Bundle outState) throws AppException {}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			
			// The hook runs after super.onDestroy has completed.
			this.onDestroyHook();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	public void onDestroyHook() throws AppException {}
	
	@Override
	public void onBackPressed() {
		try {
			
			this.handleBackPressed();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	/**
	 * The default calls FragmentActivity's back handling. An override that does not call super
	 * keeps the activity open on back.
	 */
	public void handleBackPressed() throws AppException {
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause call runs right after super.onPause and before the hook, so a
		// failing hook does not skip it.
		MobclickAgent.onPause(this);

		try {
			
			this.onPauseHook();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	public void onPauseHook() throws AppException {}
	
	protected void onRelease() {/*默认什么都不作*/}
	
	protected void onReload() {/*默认什么都不作*/}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			
			this.handleConfigChange(newConfig);
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			
			this.onStopTask();
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}

	public void onStopTask() throws AppException {}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			
			this.handleNewIntent(intent);
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			
			handleActivityResult(requestCode, resultCode, data);
			
		} catch (AppException e) {
			this.handleException(e);
		} catch (Exception e) {
			this.handleException(e);
		}
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {/*默认什么都不作*/}
	
	/**
	 * Only prints the stack trace. Every wrapper in this class routes both AppException and other
	 * exceptions here.
	 */
	public void handleException(Exception e) {
		e.printStackTrace();
	}
	
	public ContentLoader getLoader() {
		return loader;
	}
	
	public void setLoader(ContentLoader loader) {
		this.loader = loader;
	}	
	
	/**
	 * Returns null if the file cannot be opened or decoded, because exceptions are swallowed. The
	 * first pass reads only the bounds. sampleSize is then doubled while both sides, halved again,
	 * are still at least SIDE. For example, a 4000x3000 image with SIDE 500 goes 1, 2, 4 and stops
	 * at 4, because 3000/4/2 = 375 is less than 500. The result decodes to about 1000x750.
	 */
	protected Bitmap loadBitmapFromFile(File file, int SIDE) {      
		Bitmap bm = null;
		FileInputStream fis = null;
		try {                     
			fis = new FileInputStream(file);            
			// 构造一个BitmapFactory.Options对象用于添加选项以进行加载位图
			BitmapFactory.Options opts = new BitmapFactory.Options();                
			// 在设置这个参数为ture后, decodeXYZ的调用允许返回空(null), 但是仍然可以设置一些选项.
			// 这样可以在真正进行decode之前读取一些关于Bitmap的信息
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, opts);               
			// Compute the dimensions
			int sampleSize = 1;
			while(opts.outWidth / sampleSize / 2 >= SIDE
					&& opts.outHeight / sampleSize / 2 >= SIDE){
				sampleSize *= 2;
			}                  
			// 重新打开文件流，从头读取
			fis.close();
			fis = new FileInputStream(file);
			
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;                
			// 进行decode
			bm = BitmapFactory.decodeStream(fis, null, opts);                
		} catch (Exception e) {                         
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}
		}            
		return bm;
	}

	/**
	 * Decodes bounds first, then decodes again from a reopened stream. When the bounds are unknown
	 * (-1), it returns null. Any failure also yields null.
	 */
	protected Bitmap loadBitmapFromUri(Uri uri, int size) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = this.getContentResolver().openInputStream(uri);
			BitmapFactory.Options o = new BitmapFactory.Options();
			// 在标识位设置成true时，只解析文件的不为Null的信息，即只解析到size，而不解析图片。
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, o);

			// 关闭输入流
			stream.close();

			if ((o.outWidth == -1) || (o.outHeight == -1))
				return bitmap;
			int originalSize = (o.outHeight > o.outWidth) ? o.outHeight
					: o.outWidth;
			// This is integer division before the conversion to double. For example, a longest
			// side of 3000 with size 800 gives 3, which is 3.0.
			double ratio = (originalSize > size) ? (originalSize / size) : 1.0;

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// 设置缩放比例。比如为4时，长宽都为原来的1/4大小。
			int i = (int) Math.floor(ratio);
			// highestOneBit rounds down to a power of two, so a ratio of 3 gives inSampleSize 2. A
			// 3000-pixel side then decodes to 1500, which can stay above size.
			o2.inSampleSize = (i == 0) ? 1 : Integer.highestOneBit(i);

			// 重新打开流并解码图片
			stream = this.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream, null, o2);
		} catch (Exception e) {

		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {

				}
			}
		}

		return bitmap;
	}
	
	/**
	 * Rotates the whole bitmap about its origin with filtering enabled and returns the new bitmap
	 * from createBitmap. The input bitmap is not recycled here.
	 */
	protected Bitmap rotateBitmap(Bitmap bitmap, int degree, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Decodes fileName scaled toward the screen size, rotates it by degree and writes it to
	 * newfileName as JPEG quality 85. It returns false only when creating, writing or flushing the
	 * output file throws.
	 */
	protected boolean compressImage(String fileName, String newfileName, int degree) {		
		
		boolean success = true;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		/*true，读取Bitmap的信息*/
		options.inJustDecodeBounds = true;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int displayHeight = dm.heightPixels;
		int displayWidth = dm.widthPixels;
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
		// no pixels.
		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
		//inJustDecodeBounds设为true时，返回的bitmap为空
		options.inSampleSize = calculateInSampleSize(options, displayWidth, displayHeight);
		/*不重复获取Bitmap*/
		options.inJustDecodeBounds = false;
		/* 根据角度，进行旋转*/
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);  
		/*根据缩放大小，进行压缩*/
		// This is the real decode at the chosen sample size, followed by rotation into a new
		// bitmap.
		bitmap = BitmapFactory.decodeFile(fileName, options);  
		// Rotating afterwards means a 90 or 270 degree turn swaps the decoded width and height.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		/*将bitmap压缩成文件，保存到新文件中*/
		FileOutputStream fos = null;
		try {
			File file = new File(newfileName);
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			fos.flush();
		} catch (Exception e) {
			success = false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {}
		}
		
		return success;
	}
	
	/**
	 * Maps only the three rotate orientations to degrees. Normal, missing, flipped and transposed
	 * tags all give 0. IOException comes from reading the file's EXIF data.
	 */
	protected int getExifRotation(String fileName) throws IOException {
		ExifInterface exifInterface = new ExifInterface(fileName);
		// 获取图片的旋转角度，并据此旋转照片
		int rotation = 0;
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation = 270;
			break;
		default:
			break;
		}
		
		return rotation;
	}
	
	/**
	 * Queries every column of the URI. If there is no cursor, it falls back to the URI's own path.
	 * If there is no DATA column or no row, it returns "". The cursor is closed on the non-null
	 * path.
	 */
	protected String getRealPathFromUri(Uri contentUri) {
		String fileName = "";
		Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			fileName = contentUri.getPath();
		} else {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && index >= 0) {
				fileName = cursor.getString(index);
			}
			cursor.close();
		}
		return fileName;
	}
	
  /**
   * Returns the smaller of the two rounded ratios, so the decode stays at least as large as the
   * request on one side. For example, a 4000x3000 image with a 1080x1920 request gives heightRatio
   * round(1.56) = 2 and widthRatio round(3.70) = 4, so 2. An image already within both bounds
   * keeps 1.
   */
  protected int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * 检查版本，并作出提醒
	 */
	protected void checkAppVersion() {
		// One day before now is the cutoff. A stored timestamp at or before it means the last
		// check is at least a day old, and a timestamp of 0 always passes.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		if (application.timestamp <= calendar.getTime().getTime()) {
			// The timestamp is updated before the request is sent, so another call within the next
			// day makes no request, whatever this request returns.
			application.timestamp = Calendar.getInstance().getTime().getTime();
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			String url = "http://www.groupbuy.example/app/api/versonapply.php?xa=tyapp&act=check";
			// The GET runs asynchronously, and the response goes to CheckVersionHandler, which
			// receives this activity.
			asyncHttpClient.get(url, new CheckVersionHandler(this));
		}
	}
}
