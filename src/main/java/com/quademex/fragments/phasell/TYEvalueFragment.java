/*
 * Shows a pull-to-refresh list of partner review items and opens a picture screen for the tapped
 * item. initViews makes this fragment the list's refresh and click listener and starts a refresh.
 * onRefresh resets page to 1, and loadPage sends a GET with the application's cookie store to a
 * StatisticsResponseHandler built from this fragment and the page. showItems replaces or appends
 * rows according to the field page. onResume sends the user to login when no partner user is
 * stored.
 */
package com.quademex.fragments.phasell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.phasell.MealPictureActivity;
import com.quademex.adapter.phasell.TYEvaluateAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.model.PartnerGrouponReviewItem;

import java.util.ArrayList;
import java.util.List;

public class TYEvalueFragment extends TYPhasellFragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls reuse the cached rootView, so the
		// listeners and the first refresh are not repeated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ui_phasell_evaluate, null);
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			initViews();
		} else {
			// A reused view may still be attached to the old container. Detaching it lets the
			// framework add it again without an already-has-parent error.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no partner user, this starts TYLoginActivity flagged as a partner login and
		// finishes the host, so no list is left showing.
		if (getTyApplication().getPartnerUserInfo() == null) {
			Activity activity = getActivity();
			Intent intent = new Intent(activity, TYLoginActivity.class);
			intent.putExtra("IS_EITHER_PARTNER", true);
			startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Read by showItems to choose between replacing and appending rows.
	 */
	int page;
	XListView listView;
	private TYEvaluateAdapter adapter;
	private View rootView;

	private void initViews() {
		listView = (XListView) rootView.findViewById(R.id.evaluete_listview);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until showItems receives a full batch.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new TYEvaluateAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.startRefresh();

	}

	@Override
	public void onRefresh() {
		page = 1;
		// Load-more is disabled while page 1 is reloading.
		listView.setPullLoadEnable(false);
		loadPage(page);
	}

	@Override
	public void onLoadMore() {
		loadPage(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), MealPictureActivity.class);
		// The row comes from the adapter that parent reports, so position is resolved by the
		// adapter the view actually uses.
		intent.putExtra("PartnerGrouponReviewItem", (PartnerGrouponReviewItem) ((Adapter) parent.getAdapter()).getItem(position));
		startActivity(intent);
	}

	/**
	 * The parameter shadows the field page. The request uses the argument, while showItems reads
	 * the field.
	 */
	private void loadPage(final int page) {
		AsyncHttpClient mhttpClient = new AsyncHttpClient();

		// Sharing the application's cookie store makes the request carry the current session.
		mhttpClient.setCookieStore(getTyApplication().getCookieStore());

		mhttpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerMealsListParams(page), "application/x-www-form-urlencoded",
				new StatisticsResponseHandler(this, page));
	}

	void showItems(List<PartnerGrouponReviewItem> juans) {
		// A null or empty batch clears the list only on page 1. Load-more is always switched off.
		if (juans == null || juans.size() <= 0) {
			if (page == 1) {
				adapter.replaceItems(new ArrayList<PartnerGrouponReviewItem>());
			}
			listView.setPullLoadEnable(false);
			return;
		}
		// A batch under 10 is treated as the last one. For example, 7 rows turn load-more off,
		// while exactly 10 keep it on.
		if (juans.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		if (page > 1) {
			adapter.appendItems(juans);
		} else {
			adapter.replaceItems(juans);
		}
	}


}
