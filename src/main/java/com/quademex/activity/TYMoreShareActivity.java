/*
 * Shows a sharing settings screen with one row each for the SINA, RENREN and QZONE platforms,
 * backed by a social service obtained once in initialize. Taps go through onClick to OAuth
 * verification, to fetching platform info, or, for RENREN only, to deleting an existing
 * authorization. Each of these hands the service a callback object built with this activity.
 * Results from single sign-on screens come back through onActivityResult and are forwarded to the
 * service's SSO handler.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

public class TYMoreShareActivity extends TYBaseActivity implements View.OnClickListener {

    private UMSocialService shareService;

    LinearLayout sinaLayout;
    LinearLayout renrenLayout;
    LinearLayout qzoneLayout;
    TextView sinaName;
    TextView renrenName;
    TextView qzoneName;
    ImageView sinaArrow;
    ImageView renrenArrow;
    ImageView qzoneArrow;

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException {
        super.initialize(savedInstanceState);
        addContentLayout(R.layout.ui_more_share_layout);
        hideRightMapIcon();
        hideRightIcon();
        setTitleRes(R.string.more_share_title);
        sinaLayout = (LinearLayout) findViewById(R.id.share_xinlangweibo_ll);
        sinaLayout.setOnClickListener(this);
        renrenLayout = (LinearLayout) findViewById(R.id.share_renren_ll);
        renrenLayout.setOnClickListener(this);
        qzoneLayout = (LinearLayout) findViewById(R.id.share_qzone_ll);
        qzoneLayout.setOnClickListener(this);
        sinaName = (TextView) findViewById(R.id.share_xinlangweibo_name);
        renrenName = (TextView) findViewById(R.id.share_renren_name);
        qzoneName = (TextView) findViewById(R.id.share_qzone_name);
        sinaArrow = (ImageView) findViewById(R.id.share_sina_arrow);
        renrenArrow = (ImageView) findViewById(R.id.share_renren_arrow);
        qzoneArrow = (ImageView) findViewById(R.id.share_qzone_arrow);
        // Created before the status check below because fetchPlatformInfo relies on it;
        // onActivityResult also dereferences it, so it has to exist before any authorization
        // screen returns.
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // initialize status
        if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)) {
            fetchPlatformInfo(SHARE_MEDIA.SINA);
        } else if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.RENREN)) {
            fetchPlatformInfo(SHARE_MEDIA.RENREN);
        } else if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.QZONE)) {
            fetchPlatformInfo(SHARE_MEDIA.QZONE);
        }
    }

    @Override
    protected void handleJumpParam() throws AppException {
        super.handleJumpParam();
    }

    @Override
    protected void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_xinlangweibo_ll:
            authorizeAndShare(SHARE_MEDIA.SINA);
            break;
        case R.id.share_renren_ll:
            // Only the RENREN row toggles: tapping it while authenticated removes the
            // authorization instead of fetching info, whereas the SINA and QZONE rows always go
            // through authorizeAndShare.
            if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.RENREN)) {
                deleteAuthorization(SHARE_MEDIA.RENREN);
            } else {
                authorizeAndShare(SHARE_MEDIA.RENREN);
            }
            break;
        case R.id.share_qzone_ll:
            authorizeAndShare(SHARE_MEDIA.QZONE);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only when the service config holds an SSO handler for this
        // request code; results for any other request code are left to the superclass call above.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    void deleteAuthorization(final SHARE_MEDIA platform) {
        shareService.deleteOauth(TYMoreShareActivity.this, platform, new DeleteOauthCallback(this));
    }

    // verify and get platform info, may display app's authorized activity
    private void authorizeAndShare(final SHARE_MEDIA platform) {
        // Unauthenticated platforms start OAuth verification with a callback bound to this
        // activity and platform; already authenticated ones go straight to fetching platform info.
        if (!OauthHelper.isAuthenticated(this, platform)) {
            shareService.doOauthVerify(this, platform, new OauthVerifyCallback(this, platform));
        } else {
            fetchPlatformInfo(platform);
        }
    }

    // fetch platform info
    private void fetchPlatformInfo(final SHARE_MEDIA platform) {
        shareService.getPlatformInfo(this, platform, new PlatformInfoCallback(this, platform));
    }
}
