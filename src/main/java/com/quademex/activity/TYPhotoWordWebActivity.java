/*
 * Shows the detail page of one team-buy item in an embedded browser. The item comes from the
 * "TeamApplyItem" intent extra, and its team id is formatted into TEAM_DETAIL_URL. A progress
 * dialog is created and the page is loaded with JavaScript enabled through a
 * PhotoWordWebViewClient. Without the extra, only the titled layout is shown and nothing is
 * loaded.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

public class TYPhotoWordWebActivity extends TYBaseActivity {

    private WebView webView;
    /**
     * The single %s placeholder takes the team id from getTeam_id().
     */
    private static final String TEAM_DETAIL_URL = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp&teamid=%s&act=getonetdetailbyhtml";
    Dialog dialog;

    /**
     * This is built when the activity object is constructed, so the same client instance is
     * installed on the WebView in initialize.
     */
    WebViewClient webViewClient = new PhotoWordWebViewClient(this);

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException
    {
        super.initialize(savedInstanceState);

        addContentLayout(R.layout.ui_photo_word_layout);
        hideRightIcon();
        hideRightMapIcon();

        setTitleRes(R.string.tuangou_photo_word_title);

        TeamApplyItem teamItem = (TeamApplyItem) getIntent().getSerializableExtra("TeamApplyItem");
        if (teamItem != null) {
            dialog = AppUtils.createProgressDialog(this);
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(this.webViewClient);

            String url = String.format(TEAM_DETAIL_URL, teamItem.getTeam_id());
            Logger.info("", "webview url: " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void finishPage() {
        finish();
    }
}
