/*
 * Lets someone sign in as either an ordinary user or a merchant on one screen, using shared
 * username and password fields. initialize binds the views, sends every tap to onClick and picks
 * the starting mode from the launch intent. When the screen was not opened for partners only,
 * onPageShown then offers a two-item chooser with that mode preselected. The user and merchant
 * rows flip isUserLogin, which the login button reads to call login or partnerLogin. Both of those
 * post a form with a fresh client on the shared session cookie store and hand the reply to their
 * own callback object.
 */
package com.quademex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.exception.AppException;
import com.quademex.model.BdPushNotificationItem;
import com.quademex.util.AppUtils;

/**
 * 登录页面
 * 
 */
public class TYLoginActivity extends TYBaseActivity implements
		View.OnClickListener
{
	private ImageView leftIcon;
	private EditText usernameField;
	EditText passwordField;
	private TextView registText;
	private TextView loginText;
	// 快速登录
	private TextView fastLoginText;
	/** 用户登录框 */
	private LinearLayout usernameLayout;
	private LinearLayout merchantLayout;
	private LinearLayout titleRightLayout;
	private ImageView usernameImage;
	/** 商家图片 */
	private ImageView merchantImage;
	private AsyncHttpClient httpClient;
	Dialog progressDialog;
	/**
	 * Set from the IS_PARTNER extra; when true the screen starts in merchant mode and onPageShown
	 * shows no chooser.
	 */
	private boolean isPartner;
	/**
	 * 0 means user login and 1 merchant login; it sets the starting row, the chooser's preselected
	 * item and updateLoginView's texts, while the login button follows isUserLogin instead.
	 */
	int loginType = 0;
	SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	/**
	 * Starts true, so a plain launch logs in as a user; only the two row taps change it.
	 */
	private boolean isUserLogin = true;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException
	{
		super.initialize(savedInstanceState);

		setContentView(R.layout.ui_login_layout);

		preferences = getSharedPreferences("app_share",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		leftIcon = (ImageView) findViewById(R.id.title_left_icon);
		titleRightLayout = (LinearLayout) findViewById(R.id.title_right_rect_ll);
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		usernameLayout = (LinearLayout) findViewById(R.id.linear_username);
		usernameImage = (ImageView) findViewById(R.id.image_login_name);
		merchantLayout = (LinearLayout) findViewById(R.id.linear_merchant);
		merchantImage = (ImageView) findViewById(R.id.image_login_merchant);
		registText = (TextView) findViewById(R.id.regist_txt);
		loginText = (TextView) findViewById(R.id.login_txt);
		fastLoginText = (TextView) findViewById(R.id.fast_login_txt);

		titleRightLayout.setOnClickListener(this);
		registText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		fastLoginText.setOnClickListener(this);
		usernameLayout.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		// Either extra gives loginType 1; when both are missing it stays 0.
		isPartner = getIntent().getBooleanExtra("IS_PARTNER",
				false);
		if (isPartner)
		{
			loginType = 1;
		} else
		{
			if (getIntent().getBooleanExtra("IS_EITHER_PARTNER", false))
			{
				loginType = 1;
			}
		}
		// The login type the extras ask for is the one the login button reads: the merchant row
		// is preselected as a tap on it does.
		if (loginType == 1)
		{
			onClick(merchantLayout);
		}
	}

	@Override
	public void onPageShown()
	{
		super.onPageShown();

		if (!isPartner)
		{
			// loginType is 0 or 1 here, so it indexes the two items directly: a merchant start
			// preselects the second item.
			int tempLoginType = loginType;
			String[] items = new String[] { "\u7528\u6237\u767b\u5f55",
					"\u5546\u5bb6\u767b\u5f55" };
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(items, tempLoginType,
							new LoginTypeChoiceListener(this))
					.setNegativeButton("\u53d6\u6d88", null).show();
		}
	}

	final void updateLoginView()
	{
		// Value 0 shows the user title and the register link; any other value shows the merchant
		// title and hides them while keeping their space.
		if (loginType == 0)
		{
			setTitleRes(R.string.mine_login_title);
			rightRectLayout.setVisibility(View.VISIBLE);
			registText.setVisibility(View.VISIBLE);
		} else
		{
			setTitleRes(R.string.mine_partnerlogin_title);
			rightRectLayout.setVisibility(View.INVISIBLE);
			registText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroyHook() throws AppException
	{
		// Dismissing before the base teardown keeps a showing dialog from outliving its window,
		// and nulling it makes a repeat call do nothing.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroyHook();
	}

	@Override
	protected void onViewReady()
	{
		startActivity(new Intent(TYLoginActivity.this, TYForgotPasswordActivity.class));
	}

	@Override
	protected void finishPage()
	{
		finish();
	}

	private void login(String userName, String password)
	{
		// With either field empty nothing is sent and the dialog is left as it was; the text is
		// not trimmed, so a lone space counts as filled.
		if (!"".equals(userName)
				&& !"".equals(password))
		{
			// The first attempt creates the dialog through AppUtils; later attempts show that same
			// instance again.
			if (progressDialog != null)
			{
				progressDialog.show();
			} else
			{
				progressDialog = AppUtils.createProgressDialog(this);
			}

			// Each attempt resets the session cookies and builds a new client bound to that store,
			// so this request runs on the reset session.
			AppSession.resetCookieStore();
			httpClient = new AsyncHttpClient();
			httpClient.setCookieStore(AppSession.getCookieStore());

			// 读取推送绑定信息
			String baiduUserId = null;
			String baiduChannelId = null;
			// Push ids are used only if they were cached earlier; otherwise both stay null and are
			// passed to the params helper that way.
			BdPushNotificationItem pushItem = (BdPushNotificationItem) ResponseCache
					.getDataObject(this, "Quademex_cache",
							"BD_PUSH_NOTIFICATION", null);
			if (pushItem != null)
			{
				baiduUserId = pushItem.getBdUserId();
				baiduChannelId = pushItem.getBdChannelId();
			}
			httpClient.post(
					this,
					"http://www.groupbuy.example/app/api/userlogin.php",
					null,
					RequestParamsHelper.getLoginParams(userName, password,
							baiduUserId, baiduChannelId),
					"application/x-www-form-urlencoded", new LoginCallback(this));
		}
	}

	/**
	 * Merchant login posts its own params to its own callback, and it sends no push ids.
	 */
	private void partnerLogin(String userName, String password)
	{
		if (!"".equals(userName)
				&& !"".equals(password))
		{

			if (progressDialog != null)
			{
				progressDialog.show();
			} else
			{
				progressDialog = AppUtils.createProgressDialog(this);
			}

			AppSession.resetCookieStore();
			httpClient = new AsyncHttpClient();
			httpClient.setCookieStore(AppSession.getCookieStore());

			httpClient.post(this,
					"http://www.groupbuy.example/app/api//partnerlogin.php?xa=tyapp", null,
					RequestParamsHelper.getPartnerLoginParams(userName,
							password), "application/x-www-form-urlencoded", new PartnerLoginCallback(this));
		}
	}

	@Override
	public void onClick(View view)
	{
		// Dispatch is by view id, which is why initialize can call this with merchantLayout to
		// preselect merchant mode.
		switch (view.getId())
		{
			case R.id.title_left_icon:
				finish();

				break;
			case R.id.title_right_rect_ll:
				onViewReady();
				break;
			case R.id.linear_username:// 用户登录
				// Swapping the two indicator images and showing the register link marks user mode;
				// the merchant branch below does the reverse with GONE, so the hidden items take
				// no space.
				usernameImage.setImageResource(R.drawable.im_login_select);
				merchantImage.setImageResource(R.drawable.im_login_norm);
				titleRightLayout.setVisibility(View.VISIBLE);
				registText.setVisibility(View.VISIBLE);
				isUserLogin = true;
				break;
			case R.id.linear_merchant:// 商家登录
				usernameImage.setImageResource(R.drawable.im_login_norm);
				merchantImage.setImageResource(R.drawable.im_login_select);
				titleRightLayout.setVisibility(View.GONE);
				registText.setVisibility(View.GONE);
				isUserLogin = false;
				break;
			case R.id.regist_txt:
				startActivity(new Intent(TYLoginActivity.this,
						TYRegisterActivity.class));
				break;
			case R.id.login_txt:
				if (isUserLogin)
				{
					login(usernameField.getText().toString(),
							passwordField.getText().toString());// 用户登录
				} else
				{
					partnerLogin(usernameField.getText().toString(),
							passwordField.getText().toString());// 商家登录
				}
				break;
			case R.id.fast_login_txt:
				startActivity(new Intent(TYLoginActivity.this,
						TYFastRegisterActivity.class));
				break;
			default:
				break;
		}
	}
}
