/*
 * Screen that resets a forgotten password with an SMS code. The phone field is prefilled from the
 * routed phoneNumber. The get-code button validates the trimmed number and calls sendResetCode,
 * and showCodeSent starts a countdown on that button. Watchers on phone, code and new password
 * store raw text and re-run updateSubmitState, which enables submit only when all three are
 * non-empty. Submitting calls resetPassword with the single new password passed twice; success
 * toasts and finishes, and code or reset errors appear in errorMsgView.
 */
package com.jaldaza.huiyou.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.login.presenter.ForgetPasswordPresenter;
import com.jaldaza.huiyou.weight.CountDownTextTimer;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/user/forget")
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.ProfileEditView {
    /**
     * Set by ARouter.inject in initView; initData then copies it into the phone field.
     */
    @Autowired public String phoneNumber;
    private EditText phoneInput;
    private TextView errorMsgView;
    private Button submitButton;
    private CountDownTextTimer countDownTimer;
    /**
     * These three hold raw, untrimmed watcher text, null until the first change, and submitReset
     * sends them as they are.
     */
    private String phone;
    private String smsCode;
    private String newPassword;

    @Override
    protected Presenter createPresenter() {
        return createForgetPresenter();
    }

    protected ForgetPasswordPresenter createForgetPresenter() {
        return new ForgetPasswordPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_forget_password;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.forget_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Must come before initData reads phoneNumber.
        ARouter.getInstance().inject(this);
        phoneInput = (EditText) findViewById(R.id.et_forget_phone);
        errorMsgView = (TextView) findViewById(R.id.tv_forget_error_msg);
        submitButton = (Button) findViewById(R.id.bt_forget_complete);
        EditText codeInput = (EditText) findViewById(R.id.et_forget_sms_code);
        EditText passwordInput = (EditText) findViewById(R.id.et_forget_new_password);
        TextView getCodeBtn = (TextView) findViewById(R.id.tv_forget_get_code);
        submitButton.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        // Built with 60000 ms total and 1000 ms steps, with the countdown shown on the get-code
        // button.
        countDownTimer = new CountDownTextTimer(this, getCodeBtn, 60000L, 1000L);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fired by the setText in initData, so a prefilled number counts as entered.
                phone = editable.toString();
                updateSubmitState();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                smsCode = editable.toString();
                updateSubmitState();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPassword = editable.toString();
                updateSubmitState();
            }
        });
    }

    @Override
    protected void initData() {
        phoneInput.setText(phoneNumber);
    }

    private void submitReset() {
        // The form has one password field, so newPassword fills both the password and the
        // confirmation arguments.
        if (mBasePresenter != null) {
            ((ForgetPasswordPresenter) mBasePresenter).resetPassword(phone, smsCode,newPassword,newPassword);
        }
    }

    @Override
    public void showPasswordReset() {
        ToastUtil.showTextShort(getString(R.string.forget_password_success), this);
        this.finish();
    }

    @Override
    public void showResetError(String msg) {
        // An empty or null message leaves the error view unchanged.
        if(!TextUtils.isEmpty(msg)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(msg);
        }
    }

    private void requestSmsCode() {
        if(mBasePresenter != null) {
            // Trimmed local copy that shadows the field; an invalid number only shows a toast and
            // no request is made.
            String phone = phoneInput.getText().toString().trim();
            if(!PhoneUtils.isPhoneNumber(phone)) {
                showShortToast(getString(R.string.login_phone_error_toast));
            } else {
                ((ForgetPasswordPresenter) mBasePresenter).sendResetCode(phone);
            }
        }
    }

    @Override
    public void showCodeSent() {
        // The two checks are separate, so the countdown can start even if errorMsgView is null.
        if(null != countDownTimer) {
            countDownTimer.start();
        }
        if(null != errorMsgView) {
            errorMsgView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showCodeError(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_get_code:
                requestSmsCode();
                break;
            case R.id.bt_forget_complete:
                submitReset();
                break;
        }
    }

    private void updateSubmitState() {
        // Example: phone "123" and code "4567" with an empty password keep submit disabled; typing
        // any password enables it.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)|| TextUtils.isEmpty(newPassword)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownTimer) {
            // cancel stops the countdown, then onFinish runs its end-of-countdown handling
            // directly.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

}
