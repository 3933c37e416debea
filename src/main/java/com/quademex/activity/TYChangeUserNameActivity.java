/*
 * Lets the user submit a new account name. A tap on the submit view checks the text in the edit
 * field. When the text passes, updateAccountName brings up a loading dialog and sends the name
 * with the current user's id in a GET request. That request carries the application's cookie
 * store, and ChangeUserNameHandler handles the reply. A tap on the image view only empties the
 * field.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;

public class TYChangeUserNameActivity extends TYBaseActivity implements
        OnClickListener
{
    private EditText accountNameEdit;
    private TextView submitButton;
    private ImageView clearButton;

    /**
     * Replaced by a fresh client on each submit.
     */
    private AsyncHttpClient httpClient;
    Dialog loadingDialog;

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException
    {
        super.initialize(savedInstanceState);

        addContentLayout(R.layout.ui_change_account_name_layout);

        hideRightIcon();
        hideRightMapIcon();
        setTitleRes(R.string.mine_change_account_title);

        accountNameEdit = (EditText) findViewById(R.id.change_account_edit);
        submitButton = (TextView) findViewById(R.id.change_account_submit);
        clearButton = (ImageView) findViewById(R.id.img);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void updateAccountName(String accountName, String accountId)
    {
        // The dialog is built on the first submit and kept; later submits call show() on that same
        // instance.
        if (loadingDialog == null)
        {
            loadingDialog = AppUtils.createLoadingDialog(this);
        }
        else
        {
            loadingDialog.show();
        }

        httpClient = new AsyncHttpClient();
        // The shared cookie store lets the request carry whatever cookies the application already
        // holds.
        httpClient.setCookieStore(application.getCookieStore());
        httpClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", RequestParamsHelper
                .getChangeAccountParams(accountName, accountId),
                new ChangeUserNameHandler(this, accountName));
    }

    @Override
    protected void finishPage()
    {
        finish();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.change_account_submit)
        {
            // Empty text is rejected before any measuring, so it gets its own toast rather than
            // the length message.
            if ("".equals(accountNameEdit.getText().toString()))
            {
                Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
                return;
            }

            // Length comes from AppUtils.getStringLength, not String.length, and must lie in 4..16
            // inclusive: a measured 3 or 17 is rejected, while 4 and 16 pass.
            int length = AppUtils.getStringLength(accountNameEdit.getText()
                    .toString());
            if (length < 4 || length > 16)
            {
                Toast.makeText(this, "用户名字符数超出限制", Toast.LENGTH_LONG).show();
                return;
            }

            UserInfo user = application.getUserInfo();
            // The text is read again from the field, so the value sent is the one just checked.
            updateAccountName(accountNameEdit.getText().toString(), user.getId());
        }
        else if (v.getId() == R.id.img)
        {
            accountNameEdit.setText("");
        }
    }
}
