/*
 * Builds the settings tab. Each row goes to one click handler, and the page shows the app version
 * and the size of the image cache. A switch mirrors the application's Wi-Fi flag, and its tag
 * string tracks the switch state. Clearing the cache reads the size again. The version row starts
 * a check request whose VersionCheckHandler receives this fragment. As a ConfirmCallback,
 * onConfirm starts DownloadService with downloadUrl once it is set, and onCancel does nothing.
 */
package com.quademex.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYAboutActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYMoreShareActivity;
import com.quademex.activity.TYPayHelpActivity;
import com.quademex.activity.TYSuggestionActivity;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.listener.ConfirmCallback;
import com.quademex.service.DownloadService;
import com.quademex.util.AppUtils;
import com.quademex.util.FileUtils;
import com.quademex.util.Logger;

import java.io.File;

public class TYMoreFragment extends Fragment implements View.OnClickListener, ConfirmCallback{
	
	private View rootView;

	private ImageView switchView;
	private TextView clearNumText;
	private TextView checkVersionNumText;

	private LinearLayout notifyLayout;
	private LinearLayout shareLayout;
	private LinearLayout clearLayout;
	private LinearLayout suggestLayout;
	private LinearLayout payHelpLayout;
	private LinearLayout checkVersionLayout;
	private LinearLayout aboutLayout;
	
	/**
	 * Created on the first version check and reused for later ones.
	 */
	Dialog progressDialog;
	/**
	 * Package-private and null until set elsewhere; onConfirm does nothing while it is null.
	 */
	String downloadUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same title-bar setup as the other tabs; every cast assumes the host is
		// TYMainTabActivity.
		rootView = inflater.inflate(R.layout.ui_main_more_layout, null);
		((TYMainTabActivity)getActivity()).showRightIconOnly();
		((TYMainTabActivity)getActivity()).setTitleRes(R.string.more_title);
		((TYMainTabActivity)getActivity()).hideLeftText();
		((TYMainTabActivity)getActivity()).setRightIconsVisible(true);
		((TYMainTabActivity)getActivity()).hideRightMapIcon();
		((TYMainTabActivity)getActivity()).hideRightIcon();
		bindViews();
		return rootView;
	}

	private void bindViews() {
		switchView = (ImageView) rootView.findViewById(R.id.more_switch);
		clearNumText = (TextView) rootView.findViewById(R.id.more_clear_num);
		checkVersionNumText  = (TextView) rootView.findViewById(R.id.more_checkversion_num);

		notifyLayout = (LinearLayout) rootView.findViewById(R.id.more_notify_ll);
		shareLayout = (LinearLayout) rootView.findViewById(R.id.more_share_ll);
		clearLayout = (LinearLayout) rootView.findViewById(R.id.more_clear_ll);
		suggestLayout = (LinearLayout) rootView.findViewById(R.id.more_suggest_ll);
		payHelpLayout = (LinearLayout) rootView.findViewById(R.id.more_payhelp_ll);
		checkVersionLayout = (LinearLayout) rootView.findViewById(R.id.more_checkvesion_ll);
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.more_about_ll);
		switchView.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
		suggestLayout.setOnClickListener(this);
		payHelpLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		checkVersionNumText.setText("当前版本 V" + AppUtils.getVersionName(getActivity()));
		refreshCacheSize();
		
		// The starting state comes from the application, so the switch matches the stored flag
		// each time the view is created.
		setSwitch(((TYApplication)getActivity().getApplication()).isOnWifi());
	}
	
	/**
	 * Reads the tag that setSwitch writes. Only setSwitch sets the tag, and bindViews calls it
	 * before any click can arrive.
	 */
	private void toggleSwitch() {
		if (switchView.getTag().equals("ON")) {
			setSwitch(false);
		} else {
			setSwitch(true);
		}
	}
	
	/**
	 * Writes the flag to the application first. The selected state then picks the drawable, and
	 * the "ON"/"OFF" tag keeps toggleSwitch in step.
	 */
	private void setSwitch(boolean isOn) {
		((TYApplication)getActivity().getApplication()).setOnWifi(isOn);
		switchView.setSelected(isOn);
		if (isOn) {
			switchView.setTag("ON");
		} else {
			switchView.setTag("OFF");
		}
	}
	
    /**
     * Measures the image loader's cache directory through FileUtils and shows the formatted size.
     * It runs at bind time and after every clear.
     */
    private void refreshCacheSize() {
        File cacheDirectory = com.nostra13.universalimageloader.utils.StorageUtils
                .getCacheDirectory(getActivity().getApplicationContext());
        Logger.log("Imageloader cache: " + cacheDirectory.getPath());

        String cacheSize = FileUtils.getDirectorySize(cacheDirectory.getPath());
        clearNumText.setText(cacheSize);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_switch:
			toggleSwitch();
			break;
		case R.id.more_share_ll:
			startActivity(new Intent(getActivity(), TYMoreShareActivity.class));
			break;
		case R.id.more_clear_ll:
			((TYApplication)getActivity().getApplication()).clearImageCaches();
			Toast.makeText(getActivity(), "缓存已清理！", Toast.LENGTH_LONG).show();
			// Reads the size again so the row shows what remains after clearing.
			refreshCacheSize();
			break;
		case R.id.more_suggest_ll:
	        startActivity(new Intent(getActivity(), TYSuggestionActivity.class));
			break;
		case R.id.more_payhelp_ll:
	        startActivity(new Intent(getActivity(), TYPayHelpActivity.class));
			break;
		case R.id.more_checkvesion_ll:
			checkVersion();
			break;
		case R.id.more_about_ll:
			startActivity(new Intent(getActivity(), TYAboutActivity.class));
			break;
		}
	}
	
	private void checkVersion() {
		// The first check creates the dialog; later checks dismiss and show the same instance
		// again.
		if (progressDialog == null) {
			progressDialog = AppUtils.createLoadingDialog(getActivity());
		} else {
			progressDialog.dismiss();
			progressDialog.show();
		}
		// Uses a new client for each check, with no cookie store, unlike the account requests.
		AsyncHttpClient client = new AsyncHttpClient();
	    client.get("http://www.groupbuy.example/app/api/versonapply.php?xa=tyapp&act=check", new VersionCheckHandler(this));
	}

	@Override
	public void onConfirm() {
		// The URL goes to DownloadService under the "url" extra.
		if (downloadUrl != null) {
			Intent intent = new Intent(getActivity(), DownloadService.class);
			intent.putExtra("url", downloadUrl);
			getActivity().startService(intent);
		}
	}

	@Override
	public void onCancel() {
	}
}
