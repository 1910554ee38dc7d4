/*
 * Registration screen at "/app/user/register", driven by OneKeyLoginPresenter. Watchers cache the
 * phone, password and SMS code, and the complete button is enabled only when all three are
 * non-empty and the agreement box is checked. The get-code link checks the trimmed phone before
 * asking for a code and starts a 60-second countdown once showCodeSent arrives. A successful
 * registration saves the user as logged in, posts LOGIN_SUCCESS and closes. The showLogin extra
 * adds a toolbar link to password login and picks the toast shown for error code 1021.
 */
package com.jaldaza.huiyou.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.login.presenter.OneKeyLoginPresenter;
import com.jaldaza.huiyou.weight.CountDownTextTimer;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/user/register")
public class RegisterActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.UserInfoView {

    /**
     * ARouter.inject in initView fills this from the intent, and initData copies it into the phone
     * field.
     */
    @Autowired
    public String phoneNumber;

    /**
     * Stays false unless the "showLogin" extra is passed, because the injector falls back to the
     * field's current value.
     */
    @Autowired
    public boolean showLogin;

    private EditText phoneEditText;

    private TextView errorMsgView;

    private CheckBox agreementCheckBox;

    private Button registerButton;

    private String phone;
    private String password;
    private String smsCode;

    private CountDownTextTimer countDownTimer;

    @Override
    protected Presenter createPresenter() {
        return createRegisterPresenter();
    }

    protected OneKeyLoginPresenter createRegisterPresenter() {
        return new OneKeyLoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper helper = new ToolbarHelper(toolbar).setTitle(getString(R.string.register_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this);
        // The right-hand login text is added only when showLogin is set, and reset is called only
        // on that branch.
        if (showLogin) {
            helper.setRightText(getString(R.string.login_title))
                    .reset();
        }
        // The toolbar is installed as the action bar after its title, icon and listener are set.
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        // Fills phoneNumber and showLogin from the intent before initData reads phoneNumber.
        ARouter.getInstance().inject(this);

        phoneEditText = (EditText) findViewById(R.id.et_register_phone);
        EditText passwordEditText = (EditText) findViewById(R.id.et_register_password);
        EditText smsCodeEditText = (EditText) findViewById(R.id.et_register_sms_code);
        errorMsgView = (TextView) findViewById(R.id.tv_register_error_msg);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_register_agreement);
        registerButton = (Button) findViewById(R.id.bt_register_complete);
        TextView getCodeView = (TextView) findViewById(R.id.tv_regiter_get_code);
        getCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findViewById(R.id.tv_register_agreement).setOnClickListener(this);

        // 60 one-second ticks on the get-code view, started only from showCodeSent after a code
        // request.
        countDownTimer = new CountDownTextTimer(this, getCodeView, 60 * 1000, 1000);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                updateRegisterButton();
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                updateRegisterButton();
            }
        });
        smsCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                smsCode = s.toString();
                updateRegisterButton();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRegisterButton();
            }
        });
    }

    @Override
    protected void initData() {
        // setText fires the phone watcher, so phone is cached from the intent value even if the
        // user never types. A null value leaves the field empty.
        phoneEditText.setText(phoneNumber);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Runs the base handling first, then opens the password login screen.
        AppRouter.navigate("/app/user/password");
    }

    private void submitRegister() {
        // The presenter takes the arguments in the order phone, SMS code, password, all cached as
        // typed.
        if (mBasePresenter != null) {
            ((OneKeyLoginPresenter) mBasePresenter).registerAccount(phone, smsCode, password);
        }
    }

    /**
     * Registration also logs the user in: info and login state are saved, then LOGIN_SUCCESS is
     * posted so other login screens close.
     */
    @Override
    public void showUserInfo(UserInfoBean infoBean) {
        errorMsgView.setVisibility(View.INVISIBLE);
        ToastUtil.showTextShort(getString(R.string.register_success), this);
        UserPrefs.saveUserInfo(this, infoBean);
        UserPrefs.saveLoginState(this, true);
        EventBus.getDefault().post(new Priority(Priority.LOGIN_SUCCESS));
        finish();
    }

    /**
     * 注册失败
     */
    @Override
    public void showError(int code, String message) {

        // Error code 1021 shows a toast instead of using the error line, and showLogin picks which
        // text the toast shows. The error line keeps whatever state it had before.
        if (code == 1021) {
            if (showLogin) {
                ToastUtil.showTextShort(getString(R.string.register_only_new), this);
            } else {
                ToastUtil.showTextShort(getString(R.string.register_to_login), this);
            }
        } else {
            // 显示错误信息
            if (!TextUtils.isEmpty(message)) {
                // Any other code shows a non-empty message in the error line. A null or empty
                // message leaves the line unchanged.
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(message);
            }
        }
    }

    private void sendSmsCode() {
        if (mBasePresenter != null) {
            // The trimmed field text is checked here, not the cached phone. An invalid number gets
            // a toast and no request is sent.
            String phone = phoneEditText.getText().toString().trim();
            if (!PhoneUtils.isPhoneNumber(phone)) {
                showShortToast(getString(R.string.login_phone_error_toast));
            } else {
                ((OneKeyLoginPresenter) mBasePresenter).sendCode(phone);
            }
        }
    }

    @Override
    public void showCodeSent() {
        /**
         * 短信发送
         */
        if (countDownTimer != null && errorMsgView != null) {
            // Starts the 60-second countdown only when the presenter reports the code sent, and
            // clears any earlier error.
            countDownTimer.start();
            errorMsgView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(message);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bt_register_complete:
                submitRegister();
                break;
            case R.id.tv_register_agreement:
                AppRouter.navigateToWebPage("/app/webview", "http://m.shop.example/agreement.html", getString(R.string.about_service_agreement));
                break;
            case R.id.tv_regiter_get_code:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    private void updateRegisterButton() {
        // With any phone, password "abc" and code "1234" but the box unchecked, the button stays
        // disabled. Checking the box fires the listener, which enables it.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode) || !agreementCheckBox.isChecked()) {
            registerButton.setEnabled(false);
        } else {
            registerButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // cancel stops the ticks, then onFinish is called directly so the finish handling still
        // runs when the screen closes mid-countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Subscribe
    public void handleLoginEvents(Priority priority) {
        if (priority != null) {
            // Both a finished login elsewhere (LOGIN_SUCCESS) and WECHAT_AUTHORIZED close the
            // registration screen.
            if (priority.value == Priority.LOGIN_SUCCESS || priority.value == Priority.WECHAT_AUTHORIZED) {
                // The LOGIN_SUCCESS that showUserInfo posts also reaches this handler, which calls
                // finish as well.
                finish();
            }
        }
    }
}
