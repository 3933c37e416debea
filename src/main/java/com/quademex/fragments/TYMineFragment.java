/*
 * Shows the account page. onResume reads the user cached on the application, shows either the
 * logged-out or the logged-in panel, and fills in the name, score, money and the badges for
 * coupons, orders, lottery and sign-in. It then requests fresh badge data, and when the cached
 * extra info is missing or older than 20 seconds it also asks the server to reload the user. Every
 * request uses the application's cookie store and a handler built with this fragment. onClick
 * routes taps, sending logged-out users to login for most entries. bindViews runs in onCreateView,
 * so every view field is set before onResume uses it.
 */
package com.quademex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYAccountActivity;
import com.quademex.activity.TYChouJiangActivity;
import com.quademex.activity.TYFavoriteActivity;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNoPaidListActivity;
import com.quademex.activity.TYPaidListActivity;
import com.quademex.activity.TYStarShopsActivity;
import com.quademex.activity.TYYananQuanListActivity;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.UserInfo;
import com.quademex.model.UserMoreInfo;

import java.util.Calendar;
import java.util.Date;

public class TYMineFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Inflated root of the page; every view field below is looked up inside it.
	 */
	private View rootView;

	/**
	 * Only one of these two panels is visible at a time; onResume toggles them on each resume.
	 */
	LinearLayout unloginLayout;
	LinearLayout loginLayout;

	private Button loginButton;
	private TextView nameText;
	private TextView scoreText;
	private TextView moneyText;

	private LinearLayout ticketsLayout;
	private LinearLayout favorLayout;
	private TextView ticketsNumText;
	private TextView signmentNumText;

	private LinearLayout paidDealLayout;
	private LinearLayout noPaidDealLayout;
	private LinearLayout choujiangLayout;
	private LinearLayout starShopsLayout;
	private LinearLayout myFavoriteLayout;
	private TextView noPaidNumText;
	private TextView paidNumText;
	private TextView choujiangNumText;
	private TextView myFavoriteNumText;
	
	/**
	 * Shared by loadMoreInfo and submitSignment; each call replaces it with a new client, so it
	 * holds only the latest of those requests.
	 */
	private AsyncHttpClient requestClient;
	/**
	 * Replaced with a new client on every reload.
	 */
	private AsyncHttpClient reloadClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root.
		// The casts below assume the host is always TYMainTabActivity, whose shared title bar is
		// set up for this tab.
		rootView = inflater.inflate(R.layout.ui_main_mine_layout, null);
		((TYMainTabActivity)getActivity()).showRightIconOnly();
		((TYMainTabActivity)getActivity()).setTitleRes(R.string.mine_title);
		((TYMainTabActivity)getActivity()).hideLeftText();
		((TYMainTabActivity)getActivity()).setRightIconsVisible(true);
		((TYMainTabActivity)getActivity()).hideRightIcon();
		((TYMainTabActivity)getActivity()).hideRightMapIcon();
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is read again on every resume, so returning from the login or account screen
		// refreshes the page.
		UserInfo userInfo = ((TYApplication)getActivity().getApplication()).getUserInfo();
		if (userInfo != null) {
			unloginLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			showUserInfo(userInfo);
			// Requests fresh badge data, and the cached values are shown right away while the
			// request is pending.
			loadMoreInfo(userInfo.getId());
			showMoreInfo(userInfo.getUserMoreInfo());
			// A missing info object or timestamp always triggers the refresh; otherwise the age in
			// milliseconds is compared with 20000. An update 25,000 ms ago gives 25000 > 20000 and
			// refreshes; one 15,000 ms ago does not.
			if (userInfo.getUserMoreInfo() == null || userInfo.getUserMoreInfo().getUpdateTime() == null ||
					new Date().getTime() - userInfo.getUserMoreInfo().getUpdateTime().getTime() > 20000) {
				// 当登陆信息时间间隔20秒后，重新拉取用户信息
				reloadUserInfo();
				loadMoreInfo(userInfo.getId()); // 重新拉取个人中心小图标数据
			}
		} else {
			unloginLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
			// Passing null hides every count badge and resets the sign-in label to its default
			// prompt.
			showMoreInfo((UserMoreInfo)null);
		}
	}
	
	/**
	 * A null or empty username falls back to a placeholder name. Score and money become text
	 * through string concatenation.
	 */
	private void showUserInfo(UserInfo userInfo) {
		if (userInfo.getUsername() != null && !"".equals(userInfo.getUsername())) {
			nameText.setText(userInfo.getUsername());
		} else {
			nameText.setText("未命名");
		}
		scoreText.setText(userInfo.getScore() + "");
		moneyText.setText(userInfo.getMoney() + "");
	}

	/**
	 * Looks up each view and registers this fragment as the single click listener. Every id must
	 * exist in the inflated layout, since findViewById returns null for a missing id and the
	 * setOnClickListener calls would then throw.
	 */
	private void bindViews(View view) {
		unloginLayout = (LinearLayout) view.findViewById(R.id.mine_unlogin_ll);
		loginLayout = (LinearLayout) view.findViewById(R.id.mine_login_ll);
		loginButton = (Button) view.findViewById(R.id.mine_login_btn);
		nameText = (TextView) view.findViewById(R.id.mine_name_txt);
		scoreText = (TextView) view.findViewById(R.id.mine_score_txt);
		moneyText = (TextView) view.findViewById(R.id.mine_money_txt);
		loginButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);

		ticketsLayout = (LinearLayout) view.findViewById(R.id.mine_tickets_ll);
		favorLayout = (LinearLayout) view.findViewById(R.id.mine_favor_ll);
		ticketsNumText = (TextView) view.findViewById(R.id.mine_tickets_num);
		signmentNumText = (TextView) view.findViewById(R.id.mine_signment_num);
		ticketsLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);

		paidDealLayout = (LinearLayout) view.findViewById(R.id.mine_paid_deal_ll);
		noPaidDealLayout = (LinearLayout) view.findViewById(R.id.mine_no_paid_deal_ll);
		choujiangLayout = (LinearLayout) view.findViewById(R.id.mine_choujiang_ll);
		starShopsLayout = (LinearLayout) view.findViewById(R.id.mine_xingjishangjia_ll);
		myFavoriteLayout = (LinearLayout) view.findViewById(R.id.mine_myfavorite_ll);
		noPaidNumText = (TextView) view.findViewById(R.id.mine_no_paid_num);
		paidNumText = (TextView) view.findViewById(R.id.mine_paid_num);
		choujiangNumText = (TextView) view.findViewById(R.id.mine_choujiang_num);
		myFavoriteNumText = (TextView) view.findViewById(R.id.mine_myfavorite_num);
		paidDealLayout.setOnClickListener(this);
		noPaidDealLayout.setOnClickListener(this);
		choujiangLayout.setOnClickListener(this);
		starShopsLayout.setOnClickListener(this);
		myFavoriteLayout.setOnClickListener(this);
	}
	
	/**
	 * Sends the application's shared cookie store, so the request carries the same session as the
	 * rest of the app; MineReloadHandler receives the reply.
	 */
	private void reloadUserInfo() {
		reloadClient = new AsyncHttpClient();
        reloadClient.setCookieStore(((TYApplication)getActivity().getApplication()).getCookieStore());
        reloadClient.get(getActivity(), "http://www.groupbuy.example/app/api/userapply.php?xa=tyapp&act=reload", new MineReloadHandler(this));
	}
	
	/**
	 * Package-private. It sends the user id as form-encoded params from RequestParamsHelper, with
	 * the shared cookies, and MoreInfoHandler receives the result.
	 */
	void loadMoreInfo(String userId) {
		requestClient = new AsyncHttpClient();
        requestClient.setCookieStore(((TYApplication)getActivity().getApplication()).getCookieStore());
        requestClient.get(getActivity(), "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp", 
				RequestParamsHelper.getMoreInfoParams(userId), "application/x-www-form-urlencoded", 
				new MoreInfoHandler(this));
	}
	
	/**
	 * Follows the same pattern as loadMoreInfo but calls the sign-in endpoint. Only the sign-in
	 * tile calls it, and only when the cached status is "Y".
	 */
	private void submitSignment(String userId) {
		requestClient = new AsyncHttpClient();
        requestClient.setCookieStore(((TYApplication)getActivity().getApplication()).getCookieStore());
        requestClient.get(getActivity(), "http://www.groupbuy.example/app/api/signinapply.php?xa=tyapp", 
				RequestParamsHelper.getSubmitSignmentParams(userId), 
				"application/x-www-form-urlencoded", new SignmentHandler(this));
	}
	
	/**
	 * A count is shown when it is zero or more and hidden when negative, so a value of -1 hides
	 * its badge while 0 still shows "0". The sign-in label shows the default prompt when the
	 * status is "Y" or the streak is 0; otherwise a streak of 3 shows as signed for 3 days.
	 */
	void showMoreInfo(UserMoreInfo userMoreInfo) {
		if (userMoreInfo != null) {
			ticketsNumText.setText(userMoreInfo.getC_coupons() + "");
			noPaidNumText.setText(userMoreInfo.getC_unpayorders() + "");
			paidNumText.setText(userMoreInfo.getC_payorders() + "");
			choujiangNumText.setText(userMoreInfo.getC_lotterys() + "");
			ticketsNumText.setVisibility(userMoreInfo.getC_coupons() >= 0 ? View.VISIBLE : View.INVISIBLE);
			noPaidNumText.setVisibility(userMoreInfo.getC_unpayorders() >= 0 ? View.VISIBLE : View.INVISIBLE);
			paidNumText.setVisibility(userMoreInfo.getC_payorders() >= 0 ? View.VISIBLE : View.INVISIBLE);
			choujiangNumText.setVisibility(userMoreInfo.getC_lotterys() >= 0 ? View.VISIBLE : View.INVISIBLE);
			if ("Y".equals(userMoreInfo.getS_status()) || userMoreInfo.getContinue_day() == 0) {
				signmentNumText.setText("签到领金币");
			} else {
				signmentNumText.setText("已签" + userMoreInfo.getContinue_day() + "天");
			}
		} else {
			// With no info the coupon text is "0" but still hidden, like the other badges.
			ticketsNumText.setText("0");
			noPaidNumText.setText("");
			paidNumText.setText("");
			choujiangNumText.setText("");
			ticketsNumText.setVisibility(View.INVISIBLE);
			noPaidNumText.setVisibility(View.INVISIBLE);
			paidNumText.setVisibility(View.INVISIBLE);
			choujiangNumText.setVisibility(View.INVISIBLE);
			signmentNumText.setText("签到领金币");
		}
	}

	@Override
	public void onClick(View v) {
		// Read at click time, so a login or logout since the last resume is respected.
		UserInfo userInfo = ((TYApplication)getActivity().getApplication()).getUserInfo();
		switch(v.getId()) {
		// The logged-out button always opens login, and tapping the logged-in panel opens the
		// account screen.
		case R.id.mine_login_btn:
			startActivity(new Intent(getActivity(), TYLoginActivity.class));
			break;
		case R.id.mine_login_ll:
			startActivity(new Intent(getActivity(), TYAccountActivity.class));
			break;
		case R.id.mine_tickets_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), TYYananQuanListActivity.class));
			}
			break;
		// With status "Y" the tile submits a sign-in. Otherwise, if the info was updated after
		// local midnight today, a toast says the user has already signed in. With no info, or an
		// earlier update time, nothing happens.
		case R.id.mine_favor_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				if (userInfo.getUserMoreInfo() != null && "Y".equals(userInfo.getUserMoreInfo().getS_status())) {
					/*
					 * 提交签到环节
					 */
					submitSignment(userInfo.getId());
				} else {
					/*
					 * 判断今日是否签到
					 */
					if (userInfo.getUserMoreInfo() != null) {
						// Builds today's local midnight as the cutoff. At 14:05 the cutoff is
						// 00:00 today, so an update at 09:00 today falls after it and shows the
						// toast.
						Calendar nowCalendar = Calendar.getInstance();
						nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
						nowCalendar.set(Calendar.MINUTE, 0);
						nowCalendar.set(Calendar.SECOND, 0);
						if (userInfo.getUserMoreInfo().getUpdateTime() != null && nowCalendar.getTime().before(userInfo.getUserMoreInfo().getUpdateTime())) {
							// 当日已签到
							Toast.makeText(getActivity(), "您今日已签到", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			break;
		case R.id.mine_paid_deal_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), TYPaidListActivity.class));
			}
			break;
		case R.id.mine_no_paid_deal_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), TYNoPaidListActivity.class));
			}
			break;
		case R.id.mine_myfavorite_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), TYFavoriteActivity.class));
			}
			break;
		case R.id.mine_choujiang_ll:
			if (userInfo == null) {
				startActivity(new Intent(getActivity(), TYLoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), TYChouJiangActivity.class));
			}
			break;
		// The only entry opened without checking whether a user is logged in.
		case R.id.mine_xingjishangjia_ll:
			startActivity(new Intent(getActivity(), TYStarShopsActivity.class));
			break;
		}
	}

}
