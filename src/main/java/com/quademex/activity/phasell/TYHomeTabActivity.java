/*
 * Hosts the main screen: a fragment tab host with four tabs, whose title bar is reconfigured
 * whenever the tab changes. currentTab records the selected tab. tabCounts remembers which middle
 * sub-tab (0 or 1) each tab last showed, so onTabChanged can restore it. onInitData and
 * onPageLoaded store that choice and forward it to the current tab's fragment. onViewReady opens
 * the scanner when the first tab is current, and back asks for confirmation before finishing.
 */
package com.quademex.activity.phasell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.callback.OnDialogClickListener;
import com.quademex.exception.AppException;
import com.quademex.fragments.phasell.TYEvalueFragment;
import com.quademex.fragments.phasell.TYMoresFragment;
import com.quademex.fragments.phasell.TYPhasellFragment;
import com.quademex.fragments.phasell.TYStatementFragment;
import com.quademex.fragments.phasell.TYVerifyFragment;
import com.quademex.pushnotification.PushUtils;
import com.quademex.utils.CommonUtils;
import com.quademex.utils.LogUtils;

public class TYHomeTabActivity extends TYBaseActivity implements TabHost.OnTabChangeListener, OnDialogClickListener {
	
	/**
	 * The arrays are parallel by index: fragment class, icon, title and saved sub-tab. Each title
	 * also serves as the tab id and the fragment tag.
	 */
	private Class<?> fragmentClasses[] = {TYVerifyFragment.class, TYEvalueFragment.class, TYStatementFragment.class, TYMoresFragment.class};
	private int tabIcons[] = {R.drawable.tab_yanzheng_selector, R.drawable.tab_pingjia_selector,
							  R.drawable.tab_jiekuan_selector, R.drawable.tab_mores_selector};
	private String tabTitles[] = {"验证", "评价", "结款", "更多"};
	/**
	 * Per tab, the middle sub-tab last selected (0 or 1), passed to selectTab when the tab is
	 * shown again.
	 */
	private Integer[] tabCounts = {0, 0, 0, 0};
	
	private int currentTab = 0;
	
	private LayoutInflater inflater;
	private FragmentTabHost tabHost;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		
		addContentLayout(R.layout.ui_main_tab_layout);
		
		hideLeftIcon();
		
		showMiddleTabs();
		
		setMiddleLeftText("   验证   ");
		setMiddleRightText("   统计   ");

		setRightText("扫一扫");
		setRightBackground(null);
		hideRightMapIcon();
		
		initTabs();

		checkAppVersion();
	}

	@Override
	protected void handleJumpParam() throws AppException {
		super.handleJumpParam();
		
		// 百度消息推送
		if (!PushUtils.isBound(getApplicationContext())) {
			// Push registration starts only while the app is not yet bound, so later launches skip
			// it.
			PushManager.startWork(getApplicationContext(), 0,
					PushUtils.getMetaValue(this, "api_key"));
		}
	}

	@Override
	public void onPauseHook() throws AppException {
		super.onPauseHook();
	}
	
	@Override
	protected void finishPage() {
		
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		
		// Only the verify tab reacts here, by opening the scanner; the other tabs do nothing.
		if (currentTab == 0) {
			Intent intent = new Intent(TYHomeTabActivity.this, TYCaptureActivity.class);
	    	startActivity(intent);
		} else if (currentTab == 1) {
			
		} else if (currentTab == 2) {
			
		}
	}
	
	@Override
	protected void onInitData() {
		// The fragment is found by its tab title and used only once attached; the cast means every
		// fragment reached here must be a TYPhasellFragment.
		if (tabTitles.length > currentTab) {
			if(getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]) != null) {
				TYPhasellFragment phasellFragment = (TYPhasellFragment)getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]);
				if (phasellFragment.isAdded()) {
					// Saves sub-tab 0 for this tab before the fragment is told to show it.
					tabCounts[currentTab] = 0;
					phasellFragment.showFirstTab();
				}
			}
		}
	}
	
	@Override
	protected void onPageLoaded() {
		if (tabTitles.length > currentTab) {
			if(getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]) != null) {
				TYPhasellFragment phasellFragment = (TYPhasellFragment)getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]);
				if (phasellFragment.isAdded()) {
					tabCounts[currentTab] = 1;
					phasellFragment.showSecondTab();
				}
			}
		}
	}
	
	private void initTabs(){
		
		inflater = LayoutInflater.from(this);
		
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		TabHost.TabSpec tabSpec;
		int size = fragmentClasses.length;
		for(int i = 0 ; i < size; i++){
			
			// The title is the tab id that onTabChanged compares against tabTitles.
			tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, fragmentClasses[i], null);
			// Colour 0 is fully transparent, so only the item's icon selector shows.
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(0);
			tabHost.getTabWidget().getChildAt(i).setTag("" + i);
			tabHost.setOnTabChangedListener(this);
		}
	}
	
	private View createTabView(int index){
		View view = inflater.inflate(R.layout.ui_main_tab_item, null);
		((ImageView)view.findViewById(R.id.imageview)).setImageResource(tabIcons[index]);
		return view;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		LogUtils.debug("", "tab id: " + tabId);
		// The verify and statement tabs show the middle switch with their own labels and restore
		// their saved sub-tab; the evaluate and more tabs show a plain title instead.
		if(tabId.equals(tabTitles[0])){

	        setTitle2("");
	        
	        setMiddleLeftText("   验证   ");
			setMiddleRightText("   统计   ");
			
			showMiddleTabs();
			setMiddleClickable(true);
			selectTab(tabCounts[0]);
			
			setRightText("扫一扫");
			setRightBackground(null);
            hideRightMapIcon();
			
			currentTab = 0;
		} else if(tabId.equals(tabTitles[1])){
		    currentTab = 1;
			
			showRightIconOnly();
			hideRightIconAndText();
            hideRightMapIcon();

	        setTitle2("套餐详情");
		} else if(tabId.equals(tabTitles[2])){
			
			currentTab = 2;
			
			setMiddleLeftText("   可结   ");
			setMiddleRightText("   已结   ");
			
			showMiddleTabs();
			setMiddleClickable(true);
			selectTab(tabCounts[2]);

			hideRightIconAndText();
            hideRightMapIcon();
			
		} else if(tabId.equals(tabTitles[3])){
			
			currentTab = 3;

			showRightIconOnly();
			hideRightIconAndText();
            hideRightMapIcon();

			setTitle2("更多");
			
		}
	}

	@Override
	public void handleBackPressed() throws AppException {
		// Back never leaves directly; onConfirm finishes the activity only after the user
		// confirms.
		CommonUtils.showConfirmDialog(this, null, "确定退出商户通？", "退出", "取消", this);
	}

	@Override
	public void onConfirm() {
		finish();
	}

	@Override
	public void onCancel() {
		
	}

}
