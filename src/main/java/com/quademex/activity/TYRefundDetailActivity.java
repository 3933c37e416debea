/*
 * Shows the state of an order's refund request and lets the user cancel a request that is still
 * processing. The order and the optional status come in as intent extras. Without a status, it is
 * fetched, and RefundStatusHandler handles the reply. showStatus sets which views are visible and
 * their texts. Cancelling asks for a login if there is no user session, then confirms through
 * RefundDetailConfirmListener before cancelRefund sends the raid.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.RefundStatusItem;
import com.quademex.util.AppUtils;

/**
 * 退款详情页
 */
public class TYRefundDetailActivity extends TYBaseActivity implements
        View.OnClickListener {

    public static final int REQUEST_CODE_REFUND_DETAIL = 0x9003;

    private TextView processingText, finishedText, cancelButton;
	/*
	 * 退款详情相关参数
	 */
    private LinearLayout helpLayout, finishedLayout;
    Dialog progressDialog;
    private NoOrPaidItem orderItem;
    RefundStatusItem refundStatus;

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
    }

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException {
        super.initialize(savedInstanceState);
        hideRightIconAndText();
        hideRightIcon();

        addContentLayout(R.layout.ui_refund_detail_layout);
        setTitleRes(R.string.refund_detail_title);
        initContentViews();
    }

    private void initContentViews() {
        helpLayout = (LinearLayout) findViewById(R.id.cancel_refund_help_ll);
        finishedLayout = (LinearLayout) findViewById(R.id.cancel_refund_finished_ll);
        processingText = (TextView) findViewById(R.id.cancel_refund_processing_txt);
        finishedText = (TextView) findViewById(R.id.cancel_refund_finished_txt);
        cancelButton = (TextView) findViewById(R.id.cancel_refund_apply_button);

        cancelButton.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        orderItem = (NoOrPaidItem) getIntent().getSerializableExtra(
                "NoOrPaidItem");
        refundStatus = (RefundStatusItem) getIntent().getSerializableExtra(
                "REFUND_DATA");
        // Every later request needs the order id, so the page closes at once without it.
        if (orderItem == null) {
            finish();
            return;
        }

        if (refundStatus == null) {
            loadRefundStatus(orderItem.getId());
        } else { // 当前退款状态
            showStatus(refundStatus);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_refund_help_ll:
                Intent helpIntent = new Intent(this,
                        TYTermAndConditionActivity.class);
                helpIntent.putExtra("TEMPLATE_MODE", "REFUND_HELPINFO");
                startActivity(helpIntent);
                break;
            case R.id.cancel_refund_apply_button:
                confirmCancel();
                break;
            default:
                break;
        }
    }

    /**
     * The cancel button starts invisible, and only a "processing" status shows it. "refund" shows
     * a trade-number hint. "no_apply" closes the page and returns before the refund-type texts are
     * set. Any other status leaves the layout as it is.
     */
    void showStatus(RefundStatusItem refundData) {
        cancelButton.setVisibility(View.INVISIBLE);
        if ("refund".equals(refundData.getStatus())) {
            finishedText.setText("若您未收到退款，请凭交易号"
                    + refundData.getTrade_no() + "致电银行或支付宝客服查询");
        } else if ("processing".equals(refundData.getStatus())) {
            finishedLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if ("no_apply".equals(refundData.getStatus())) {// 未申请过退款
            Toast.makeText(this, "订单未申请过退款", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // For "web" this replaces the finished text, including the trade-number hint set above for
        // "refund". For "back" nothing changes, so the layout's own texts stay.
        if ("web".equals(refundData.getRtype())) {
            processingText.setText("一个工作日内处理");
            finishedText.setText("已退至您的商城帐户，请注意查询您的余额");
        } else if ("back".equals(refundData.getRtype())) {
        }
    }

    /*
     * 获取退款状态数据
     */
    private void loadRefundStatus(String raid) {
        // Reshows the shared dialog if one exists, otherwise creates it through AppUtils, the same
        // as in cancelRefund.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = AppUtils.createProgressDialog(this);
        }
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setCookieStore(((TYApplication) getApplication())
                .getCookieStore());
        httpClient.get(
                this,
                "http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp",
                RequestParamsHelper.getRefundStatusParams(orderItem.getId()),
                "application/x-www-form-urlencoded",
                new RefundStatusHandler(this));
    }

    /*
     * 撤销退款申请
     */
    final void cancelRefund() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = AppUtils.createProgressDialog(this);
        }
        // The order's raid wins when it is non-zero. Otherwise the raid of refundStatus is used.
        // For example, an order raid of 0 with a status raid of 57 sends 57, so refundStatus must
        // be set when the order carries no raid.
        long raid = (orderItem.getRaid() != 0l) ? orderItem.getRaid()
                : refundStatus.getRaid();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setCookieStore(((TYApplication) getApplication())
                .getCookieStore());
        httpClient.get(
                this,
                "http://www.groupbuy.example/app/api/refundapply.php?xa=tyapp",
                RequestParamsHelper.getCancelApplyRefundParams(raid),
                "application/x-www-form-urlencoded",
                new CancelRefundHandler(this));
    }

    private void confirmCancel() {
        if (AppSession.getUserInfo() == null) {
            Intent keyIntent = new Intent(this, TYLoginActivity.class);
            startActivity(keyIntent);
        } else {
            // Nothing is cancelled here. RefundDetailConfirmListener gets this activity and acts
            // on the user's choice.
            AppUtils.showConfirmDialog(this, null, "确认取消退款申请？", "确认",
                    "取消", new RefundDetailConfirmListener(this));
        }
    }

    @Override
    protected void finishPage() {
        finish();
    }

}
