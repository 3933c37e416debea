/*
 * Shows search results on two swipeable pages, each a TYSearchListFragment built from the page
 * position plus the category and keyword read from the launching intent. The activity also holds a
 * shop list and a team list, which outside code sets through the accessors. When onRelease runs,
 * it opens TYLocationMapActivity with whichever list matches the visible page.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.fragments.TYSearchListFragment;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import java.util.ArrayList;

public class TYSearchListActivity extends TYBaseActivity {

	private ViewPager pager;
	private MyPagerAdapter pagerAdapter;

	private String keyword;
	private ConfigItem configType;

	/**
	 * Both lists start empty and are never null, so onRelease can always put them into the intent.
	 */
	private ArrayList<ShopPartnerItem> shopList = new ArrayList<ShopPartnerItem>();
	private ArrayList<TeamApplyItem> teamList = new ArrayList<TeamApplyItem>();

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_search_list_layout);

		configType = (ConfigItem) getIntent()
				.getSerializableExtra("ConfigType");
		keyword = getIntent().getStringExtra("Keyword");

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// getCount is the size of the fixed title list, which is two, so the adapter is always set
		// here.
		if (pagerAdapter.getCount() > 0) {
			pager.setAdapter(pagerAdapter);
		}

		// Converts 4 dp to pixels for the gap between pages; for example, at a display density of
		// 2.0 this gives 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setCurrentItem(0);
		bindViewPager(pager);
	}

	@Override
	protected void finishPage() {
		finish();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<String> titles = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// The index of each title is also the position passed to the fragment in getItem, so
			// page 0 is the first title.
			titles.add(0, "团购");
			titles.add(1, "商家");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is built from the position, category and keyword; the shared lists
			// are not passed to it.
			return TYSearchListFragment.newInstance(position, configType,
					keyword);
		}
	}

	@Override
	protected void onRelease() {
		Intent i = new Intent(this, TYLocationMapActivity.class);
		// Page 0 sends the team list and marks the request as a team apply; any other page sends
		// the shop list instead.
		if (pager.getCurrentItem() == 0) {
			i.putExtra("isTeamApply", true);
			i.putExtra("ConfigType", configType);
			i.putExtra("TeamList", teamList);
		} else {
			i.putExtra("isTeamApply", false);
			i.putExtra("ShopList", shopList);
			i.putExtra("ConfigType", configType);
		}
		startActivity(i);
	}
	public ArrayList<ShopPartnerItem> getShopList() {
		return shopList;
	}

	/**
	 * Copies the given items into the list this activity already owns, so the caller's list is not
	 * kept; a null argument leaves the old contents in place.
	 */
	public void setShopList(ArrayList<ShopPartnerItem> shopList) {
		if (shopList != null) {
			this.shopList.clear();
			this.shopList.addAll(shopList);
		}
	}

	public ArrayList<TeamApplyItem> getTeamList() {
		return teamList;
	}

	/**
	 * Unlike setShopList, this keeps the caller's list object by reference; the old list is
	 * emptied first only when it is a different object.
	 */
	public void setTeamList(ArrayList<TeamApplyItem> teamList) {
		if (teamList != null) {
			if (this.teamList != teamList) this.teamList.clear();
			this.teamList = teamList;
		}
	}

}
