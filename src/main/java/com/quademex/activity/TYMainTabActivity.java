/*
 * Hosts the app's four main tabs and the actions tied to whichever tab is current. initTabs builds
 * each tab from the same index in three parallel arrays of fragment classes, icons and titles.
 * onTabChanged turns the title-based tab id back into that index in currentTab, which then decides
 * what the title action (onViewReady) and the center button (onRelease) start. Config items and a
 * shop list are held here through setters so onRelease can pass them to the map screen. Leaving
 * the screen asks for confirmation, and tearing it down ends the whole process.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.fragments.TYMineFragment;
import com.quademex.fragments.TYMoreFragment;
import com.quademex.fragments.TYNearlyFragment;
import com.quademex.fragments.TYTuangouFragment;
import com.quademex.listener.ConfirmCallback;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.pushnotification.PushHelper;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选项卡交互页面
 * 
 */
public class TYMainTabActivity extends TYBaseActivity implements
		TabHost.OnTabChangeListener, ConfirmCallback
{
	private FragmentTabHost tabHost;
	/** tab布局器 */
	private LayoutInflater inflater;
	private ImageView centerImage;
	/**
	 * tab 页面
	 */
	private Class<?>[] tabFragments =
	{ TYTuangouFragment.class, TYNearlyFragment.class,
			TYMineFragment.class, TYMoreFragment.class };
	private int[] tabIcons =
	{ R.drawable.tab_tuangou_selector,
			R.drawable.tab_nearly_selector,
			R.drawable.tab_mine_selector, R.drawable.tab_more_selector };
	private int[] tabTitles =
	{ R.string.tab_tuangou_txt, R.string.tab_nearly_txt,
			R.string.tab_mine_txt, R.string.tab_more_txt };
	/**
	 * Ranges 0 to 3, the position of the selected tab; it starts at 0, the first tab added.
	 */
	private int currentTab = 0;
	private ConfigItem configType;
	private ConfigItem configAreaType;
	/**
	 * Kept as one instance: setShopList copies into it rather than replacing it, so a reference
	 * from getShopList stays current.
	 */
	private ArrayList<ShopPartnerItem> shopList = new ArrayList<ShopPartnerItem>();

	@Override
	protected void initialize(Bundle savedInstanceState)
			throws AppException
	{
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_main_tab_layout);

		setLeftTextRes(R.string.app_name);

		initTabs();

		AppSession.init();

		checkAppVersion();
	}

	@Override
	public void handleNewIntent(Intent intent) throws AppException
	{
		super.handleNewIntent(intent);
	}

	@Override
	protected void handleJumpParam() throws AppException
	{
		super.handleJumpParam();
		// Push work is started only when no binding is recorded yet, using the key read from the
		// app's meta-data.
		if (!PushHelper.hasBind(getApplicationContext()))
		{
			PushManager.startWork(getApplicationContext(),
					0,
					PushHelper.getMetaValue(this, "api_key"));
		}
	}

	@Override
	public void onPauseHook() throws AppException
	{
		super.onPauseHook();
	}

	@Override
	public void onDestroyHook() throws AppException
	{
		// The session and its manager are released before the process is killed, and the analytics
		// agent is told first because System.exit leaves no later chance to save.
		AppSession.release();
		if (AppSession.manager != null)
		{
			AppSession.manager.destroy();
			AppSession.manager = null;
		}
		super.onDestroyHook();
		MobclickAgent.onKillProcess(this);
		System.exit(0);
	}

	@Override
	public void handleBackPressed() throws AppException
	{
		// Back never finishes directly: onConfirm finishes the screen, and onCancel does nothing.
		AppUtils.showConfirmDialog(
				TYMainTabActivity.this,
				null,
				"\u786e\u5b9a\u9000\u51fa\u793a\u4f8b\u56e2\uff1f",
				"\u9000\u51fa",
				"\u53d6\u6d88",
				this);
	}

	@Override
	protected void finishPage()
	{
		super.finishPage();
	}

	@Override
	protected void onViewReady()
	{
		super.onViewReady();
		// Only the first tab has a title action; for the other tabs this does nothing beyond the
		// base call.
		if (currentTab == 0)
		{
			startActivity(new Intent(this, TYSearchActivity.class));
		} else if (currentTab == 1)
		{

		} else if (currentTab == 2)
		{

		}
	}

	/** 点击了中间的发送团队申请按钮 */
	@Override
	protected void onRelease()
	{
		super.onRelease();
		Intent intent = new Intent(TYMainTabActivity.this,
				TYLocationMapActivity.class);
		// Tabs 2 and 3 start the map with no extras.
		if (currentTab == 0)
		{// 团购
			intent.putExtra("isTeamApply", true);
			intent.putExtra("isAll", true);
		} else if (currentTab == 1)
		{// 附近
			intent.putExtra("isTeamApply", false);
			// Tab 1 passes the shop list and configs as they stand at the tap, which may be empty
			// or null if no setter has run.
			intent.putExtra("ShopList", shopList);
			intent.putExtra("ConfigType", configType);
			intent.putExtra("ConfigAreaType",
					configAreaType);
		}
		startActivity(intent);
	}

	@Override
	protected void onInitData()
	{
	}

	@Override
	protected void onPageLoaded()
	{
	}

	private void initTabs()
	{
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		centerImage = (ImageView) findViewById(R.id.im_pictur);

		int tabCount = tabFragments.length;
		for (int i = 0; i < tabCount; i++)
		{
			// The title text becomes the tab id that onTabChanged matches against; the view tag
			// holds the index as a string, e.g. "2" for the third tab.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i]))
					.setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabFragments[i], null);
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(0);
			tabHost.getTabWidget().getChildAt(i).setTag(i + "");
			tabHost.setOnTabChangedListener(this);
		}
	}

	private View createTabView(int i)
	{
		View view = inflater.inflate(R.layout.ui_main_tab_item, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[i]);
		return view;
	}

	@Override
	public void onConfirm()
	{
		finish();
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onTabChanged(String tabId)
	{
		Logger.log("", "tab id: " + tabId);
		// For example, selecting the third tab gives the id getString(tabTitles[2]) and sets
		// currentTab to 2; an id that matches no title leaves currentTab unchanged.
		if (tabId.equals(getString(tabTitles[0])))
		{
			currentTab = 0;
		} else if (tabId.equals(getString(tabTitles[1])))
		{
			currentTab = 1;
		} else if (tabId.equals(getString(tabTitles[2])))
		{
			currentTab = 2;
		} else if (tabId.equals(getString(tabTitles[3])))
		{
			currentTab = 3;

		}

	}

	public ConfigItem getConfigAreaType()
	{
		return configAreaType;
	}

	public void setConfigAreaType(ConfigItem configAreaType)
	{
		this.configAreaType = configAreaType;
	}

	public ConfigItem getConfigType()
	{
		return configType;
	}

	public void setConfigType(ConfigItem configType)
	{
		this.configType = configType;
	}

	public ArrayList<ShopPartnerItem> getShopList()
	{
		return shopList;
	}

	public void setShopList(ArrayList<ShopPartnerItem> shopList)
	{
		// A null list is ignored and the current contents stay.
		if (shopList != null)
		{
			this.shopList.clear();
			this.shopList.addAll(shopList);
		}
	}

}
