/*
 * Runs a two-step phone registration screen. The user types a phone number, and the screen then
 * switches to code entry while a verification code is requested over HTTP. A matching code opens
 * the password screen with the number attached. The submit view's tag holds the active step, which
 * onClick and onTextChanged both read, and switchStep sets it together with the hint, the button
 * label and the step highlight. A text watcher enables submit only when the current step's input
 * is acceptable, and a 60-second timer held by the activity is cancelled when it is destroyed.
 */
package com.quademex.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.util.Logger;

public class TYRegisterActivity extends TYBaseActivity implements TextWatcher,
        View.OnClickListener {

    /**
     * Replaced on each code request, after any earlier client's requests for this context are
     * cancelled.
     */
    private AsyncHttpClient httpClient; // 下载数据进程
    private TextView submitView, step1View, step2View, step3View;
    private EditText inputEdit;
    private String phoneNumber; // 电话号码
    private static final String TAG_PHONE_NUMBER = "PhoneNumber";
    private static final String TAG_PHONE_CODE = "PhoneCode";
    private static final int STEP_PHONE_NUMBER = 1;
    private static final int STEP_PHONE_CODE = 2;
    /**
     * Zero means no code is held, and verifyPhoneCode rejects every input while it stays zero.
     */
    int phoneCode; // 接收到的电话验证码

    /**
     * 60000 ms in total with a tick every 1000 ms, so 60 ticks; it is cancelled in onDestroyHook.
     */
    CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60000, 1000);

    @Override
    protected void initialize(Bundle savedInstanceState) throws AppException {
        super.initialize(savedInstanceState);
        addContentLayout(R.layout.ui_register_layout);

        hideRightIconAndText();
        hideRightMapIcon();
        hideRightIcon();

        setTitleRes(R.string.mine_register_title);

        // init view
        initContentViews();
        highlightStep(STEP_PHONE_NUMBER);
    }

    @Override
    public void onDestroyHook() throws AppException {
        // Cancel before the base teardown so the timer does not keep calling back into this
        // activity once it is destroyed.
        countDownTimer.cancel();
        super.onDestroyHook();
    }

    private void initContentViews() {
        inputEdit = (EditText) findViewById(R.id.regist_edit);
        submitView = (TextView) findViewById(R.id.regist_submit);
        step1View = (TextView) findViewById(R.id.regist_step1);
        step2View = (TextView) findViewById(R.id.regist_step2);
        step3View = (TextView) findViewById(R.id.regist_step3);

        submitView.setOnClickListener(this);
        // The tag starts the screen at the phone-number step; onClick and onTextChanged read it to
        // decide which step is active.
        submitView.setTag(TAG_PHONE_NUMBER);
        inputEdit.addTextChangedListener(this);
        // Submit stays disabled until a valid entry is typed.
        this.setSubmitEnabled(false);
    }

    private void setSubmitEnabled(boolean enabled) {
        // disable click before phonenumber input, toggle the color
        if (enabled == false)
            submitView.setSelected(true);
        else
            submitView.setSelected(false);

        submitView.setClickable(enabled);
    }

    private void highlightStep(int which) {
        // Exactly one step label is red and the others are gray; any value other than 1, 2 or 3
        // leaves the colors unchanged.
        Resources res = this.getBaseContext().getResources();
        ColorStateList color_red = res.getColorStateList(R.color.TextRed);
        ColorStateList color_gray = res.getColorStateList(R.color.TextGray);

        if (which == STEP_PHONE_NUMBER) {
            step1View.setTextColor(color_red);
            step2View.setTextColor(color_gray);
            step3View.setTextColor(color_gray);
        } else if (which == STEP_PHONE_CODE) {
            step1View.setTextColor(color_gray);
            step2View.setTextColor(color_red);
            step3View.setTextColor(color_gray);
        } else if (which == 3) {
            step1View.setTextColor(color_gray);
            step2View.setTextColor(color_gray);
            step3View.setTextColor(color_red);
        }
    }

    // send phone number to server and get the phone validict code;
    private void requestPhoneCode(String phoneNumber) {
        // Cancel the earlier client's requests for this context before a new one starts.
        if (httpClient != null) {
            httpClient.cancelRequests(this, true);
            httpClient = null;
        }
        // A null number sends nothing, as when onViewReady runs before any number was submitted.
        if (phoneNumber != null) {
            httpClient = new AsyncHttpClient();
            httpClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", RequestParamsHelper.getPhoneCodeParams(phoneNumber), new PhoneCodeHandler(this));
        }
    }

    private void verifyPhoneCode() {
        String inputPhoneCode = inputEdit.getText().toString();
        // Compares the input against the decimal text of the stored code, so input "0042" never
        // matches code 42, and a stored 0 fails every check.
        if (phoneCode != 0 && inputPhoneCode.equals(String.valueOf(phoneCode))) {
            Logger.debug("", "--check phone code success--");
            // return to set password UI
            Intent passwordIntent = new Intent(this, TYSetPasswordActivity.class);
            // The number is passed under the same key that is used as the submit tag, and finish
            // removes this screen once the password screen starts.
            passwordIntent.putExtra(TAG_PHONE_NUMBER, phoneNumber);
            startActivity(passwordIntent);
            finish();
        } else {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clearing the text runs onTextChanged while the old tag is still set, and onClick disables
     * submit again after calling this.
     */
    final void switchStep(int step) {
        if (step == STEP_PHONE_NUMBER) {
            inputEdit.setText("");
            inputEdit.setHint(getString(R.string.mine_register_input_phonenumber));
            submitView.setText(getString(R.string.mine_register_phonenumber_submit));
            submitView.setTag(TAG_PHONE_NUMBER);
            highlightStep(STEP_PHONE_NUMBER);
        } else if (step == STEP_PHONE_CODE) {
            inputEdit.setText("");
            inputEdit.setHint(getString(R.string.mine_register_input_phonecode));
            submitView.setText(getString(R.string.mine_register_phonecode_submit));
            submitView.setTag(TAG_PHONE_CODE);
            highlightStep(STEP_PHONE_CODE);
        }
    }

    private void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles only when an input method is active; HIDE_IMPLICIT_ONLY hides only a keyboard
        // that was not shown explicitly.
        if (mgr.isActive()) {
            mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    protected void finishPage() {
        finish();
    }

    @Override
    protected void onViewReady() {
        setRightTimerVisible(false);
        // phoneNumber is null unless a number was already submitted, in which case the code is
        // requested again.
        requestPhoneCode(phoneNumber);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.regist_submit) {
            if (TAG_PHONE_NUMBER.equals(view.getTag())) {
                // Switch the step before requesting, so the input and tag are ready for code entry
                // while the request runs; submit stays disabled until a code is typed.
                phoneNumber = inputEdit.getText().toString();
                switchStep(STEP_PHONE_CODE);
                requestPhoneCode(phoneNumber);
                this.setSubmitEnabled(false);
            } else if (TAG_PHONE_CODE.equals(view.getTag())) {
                verifyPhoneCode();
            }
            // Runs after either step, including when a code is rejected.
            hideKeyboard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("", "onTextChanged: " + before + " / " + s);
        // In the number step exactly 11 characters enable submit, so 10 or 12 characters keep it
        // disabled; in the code step any non-empty text enables it.
        if (submitView.getTag().equals(TAG_PHONE_NUMBER)) { // phone number
            if (s.length() == 11)
                this.setSubmitEnabled(true);
            else
                this.setSubmitEnabled(false);
        } else if (submitView.getTag().equals(TAG_PHONE_CODE)) { // phone code
            if (s.length() > 0)
                this.setSubmitEnabled(true);
            else
                this.setSubmitEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
