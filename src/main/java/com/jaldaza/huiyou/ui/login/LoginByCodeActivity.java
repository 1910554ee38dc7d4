/*
 * SMS-code login screen, opened at "/app/user/sms" with an optional phone number. Text watchers
 * cache the phone and code and enable the login button when both are set. The get-code link checks
 * the number, asks the presenter for a code, and starts a 60-second countdown when the presenter
 * reports the code sent. Login results come back through the view callbacks, which save the user
 * and run one shared completion path that binds push, posts LOGIN_SUCCESS on EventBus and shows a
 * success dialog. While this screen is registered, a WECHAT_AUTHORIZED event starts the WeChat
 * login request through the same presenter.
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
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.push.PushCallback;
import com.jaldaza.huiyou.push.PushFacade;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.LoginSuccessDialog;
import com.jaldaza.huiyou.ui.login.presenter.UserLoginPresenter;
import com.jaldaza.huiyou.util.WeChatHelper;
import com.jaldaza.huiyou.weight.CountDownTextTimer;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.LogHelper;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/user/sms")
public class LoginByCodeActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.UserProfileView {

    /**
     * ARouter.inject in initView fills this from the "phoneNumber" intent extra, and initData
     * copies it into the phone field.
     */
    @Autowired
    public String phoneNumber;

    private EditText phoneEditText;

    private TextView errorMsgView;

    private Button loginButton;

    /**
     * Latest text of the phone and code fields, cached by the watchers below; each stays null
     * until its field's watcher first fires.
     */
    private String phone;
    private String code;

    private CountDownTextTimer countDownTimer;

    private CheckBox agreementCheckBox;

    @Override
    protected Presenter createPresenter() {
        return this.createLoginPresenter();
    }

    /**
     * Protected factory behind createPresenter, so a subclass can supply its own presenter; every
     * cast to UserLoginPresenter in this class relies on it returning that type.
     */
    protected UserLoginPresenter createLoginPresenter() {
        return new UserLoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // This fills phoneNumber from the intent, so the value is there when initData copies it
        // into the field.
        ARouter.getInstance().inject(this);

        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        EditText codeEditText = (EditText) findViewById(R.id.et_login_code);
        errorMsgView = (TextView) findViewById(R.id.tv_login_error_msg);
        loginButton = (Button) findViewById(R.id.btn_login_login);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_login_agreement);
        TextView getCodeView = (TextView) findViewById(R.id.tv_login_get_code);

        getCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_agreement).setOnClickListener(this);

        // Counts down 60 * 1000 ms in 1000 ms steps, which is 60 one-second ticks on the get-code
        // view. It is started only from showCodeSent.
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
                // Every edit re-caches the text and rechecks the button. Because of this, the
                // setText call in initData also sets phone.
                phone = s.toString();
                updateLoginButton();
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString();
                updateLoginButton();
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton();
            }
        });
    }

    @Override
    protected void initData() {
        // setText fires the phone watcher, so phone is cached and the button state is recomputed
        // without any typing. A null phoneNumber leaves the field empty.
        phoneEditText.setText(phoneNumber);
    }

    private void submitLogin() {
        // The event is tracked on every tap, even when there is no presenter to send the request.
        AnalyticsHolder.getInstance().track("login_by_sms_code");
        // The cached phone and code are sent untrimmed, exactly as typed, through the presenter's
        // loginWithPassword.
        if (mBasePresenter != null) {
            ((UserLoginPresenter) mBasePresenter).loginWithPassword(phone, code);
        }
    }

    @Override
    public void showUserInfo(UserInfoBean infoBean) {
        // Saves the profile only, while appendUserInfo below saves the profile and the token. Both
        // hide the error line and then finish through onLoginComplete.
        errorMsgView.setVisibility(View.INVISIBLE);
        UserPrefs.saveUserInfo(this, infoBean);
        onLoginComplete();
    }

    @Override
    public void appendUserInfo(UserInfoBean result) {
        errorMsgView.setVisibility(View.INVISIBLE);
        UserPrefs.saveUserInfoAndToken(this, result);
        onLoginComplete();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Only non-empty messages are tracked and shown. A null or empty message leaves the
            // error line as it was.
            AnalyticsHolder.getInstance().track("login_failure", message);
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(message);
        }
    }

    /**
     * The trimmed field text is checked here, not the cached phone value. Only a number that
     * passes PhoneUtils.isPhoneNumber reaches the presenter; anything else gets a toast and no
     * request.
     */
    private void sendSmsCode() {
        if (mBasePresenter != null) {
            String phone = phoneEditText.getText().toString().trim();
            if (!PhoneUtils.isPhoneNumber(phone)) {
                showShortToast(getString(R.string.login_phone_error_toast));
            } else {
                ((UserLoginPresenter) mBasePresenter).sendCode(phone);
            }
        }
    }

    @Override
    public void showCodeSent() {
        /**
         * 短信发送
         */
        if (countDownTimer != null && errorMsgView != null) {
            // The presenter calls this back after a code request, and only then does the countdown
            // start. The null checks skip it if the views have not been set up.
            countDownTimer.start();
            errorMsgView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void appendMessage(String message) {
        // Same display as showMessage, but no failure event is tracked.
        if (!TextUtils.isEmpty(message)) {
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(message);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_login_login:
                submitLogin();
                break;
            case R.id.tv_login_agreement:
                // Opens the agreement page through the in-app webview route, with the localized
                // agreement title.
                AppRouter.navigateToWebPage("/app/webview", "http://m.shop.example/agreement.html", getString(R.string.about_service_agreement));
                break;
            case R.id.tv_login_get_code:
                sendSmsCode();
                break;
            case R.id.tv_login_wx:
                loginByWechat();
            default:
                break;
        }
    }

    /**
     * Common success path. It binds push, marks the user logged in, and posts LOGIN_SUCCESS so other
     * login screens listening for it can close. This screen itself closes only when the success
     * dialog calls back.
     */
    private void onLoginComplete() {
        // bindAccount reads the saved user id. Both callers save the user before they get here, so
        // that save has to stay ahead of this call.
        registerPushAlias();
        UserPrefs.saveLoginState(this, true);
        EventBus.getDefault().post(new Priority(Priority.LOGIN_SUCCESS));

        // The dialog's callback is the only thing on this path that finishes the activity. The tag
        // passed to show is the login_success string.
        LoginSuccessDialog dialog = new LoginSuccessDialog();
        dialog.setListener(new LoginSuccessDialog.LoginSuccessListener() {
            @Override
            public void onFinished() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), getString(R.string.login_success));

        // The cached cart is uploaded right after the dialog is shown, without waiting for it to
        // close.
        uploadCachedCart();

        AnalyticsHolder.getInstance().track("login_success");
    }

    private void registerPushAlias() {
        // Appending "" turns the numeric user id into the alias string. Success is ignored and
        // failures are only logged.
        PushFacade.getInstance().bindAccount(this, UserPrefs.getUserId(this) + "", new PushCallback() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onFailure(String message) {
                LogHelper.log(message);
            }
        });
    }

    private void unbindPushAccount() {
        // Runs from onCreate each time the screen opens. Both success and failure are only logged.
        PushFacade.getInstance().unbindAccount(this, new PushCallback() {
            @Override
            public void onSuccess(String message) {
                LogHelper.log(message);
            }

            @Override
            public void onFailure(String message) {
                LogHelper.log(message);
            }
        });
    }

    private void clearPushTags() {
        /**
         * 重置标签
         */
        String tags[] = {};
        // Binds an empty tag array. Only a failure is logged.
        PushFacade.getInstance().bindTags(this, tags, new PushCallback() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFailure(String message) {
                LogHelper.log(message);
            }
        });
    }

    private void loginByWechat() {
        // The click is tracked even if the agreement is not checked. Without the check a reminder
        // toast appears and no WeChat login starts.
        AnalyticsHolder.getInstance().track("login_by_wx");
        // 验证协议
        if (agreementCheckBox.isChecked()) {
            WeChatHelper.getInstance().login(this);
        } else {
            ToastUtil.showTextShort(getString(R.string.login_other_agreement_remind), this);
        }
    }

    private void requestThirdPartyLogin() {
        // Reached only through handleLoginEvents, after a WECHAT_AUTHORIZED event.
        if (mBasePresenter != null) {
            ((UserLoginPresenter) mBasePresenter).loginWithWechat(this);
        }
    }

    private void updateLoginButton() {
        // The button is enabled only while both the cached phone and the cached code are
        // non-empty. For example, a phone with an empty code keeps it disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * 登陆成功上传信息
     */
    private void uploadCachedCart() {
        if (mBasePresenter != null) {
            ((UserLoginPresenter) mBasePresenter).uploadCachedCart();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts until onDestroy unregisters it. It has to be active before the
        // WeChat flow posts WECHAT_AUTHORIZED.
        EventBus.getDefault().register(this);
        // Any push account binding is dropped when the screen opens. registerPushAlias binds it
        // again after a successful login.
        unbindPushAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // cancel stops the ticks, then onFinish is called directly so the finish handling runs
        // even when the countdown was cut short.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Subscribe
    public void handleLoginEvents(Priority event) {
        // Only WECHAT_AUTHORIZED is acted on. LOGIN_SUCCESS, including the one onLoginComplete
        // posts, is ignored here, so closing is left to the dialog.
        if (event != null && event.value == Priority.WECHAT_AUTHORIZED) {
            requestThirdPartyLogin();
        }
    }
}
