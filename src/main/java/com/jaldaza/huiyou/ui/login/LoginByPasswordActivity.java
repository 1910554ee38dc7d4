/*
 * Password login screen at "/app/user/password". Watchers cache the phone and password, and the
 * login button is enabled when both are non-empty. Login results return through the view
 * callbacks, which save the user and close through finishLogin, or open the bind screen when the
 * account has no bound mobile. Links send the typed phone to the SMS-login, forgotten-password and
 * register routes. While registered on EventBus, the screen closes on any LOGIN_SUCCESS and starts
 * the WeChat login request on WECHAT_AUTHORIZED.
 */
package com.jaldaza.huiyou.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.login.presenter.UserLoginPresenter;
import com.jaldaza.huiyou.util.WeChatHelper;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/user/password")
public class LoginByPasswordActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.UserProfileView {

    private TextView errorMsgView;

    private Button loginButton;

    /**
     * initData sets no starting text, so both stay null until typed in. The link routes in onClick
     * can therefore pass a null phone.
     */
    private String phone;
    private String password;

    @Override
    protected Presenter createPresenter() {
        return this.createLoginPresenter();
    }

    protected UserLoginPresenter createLoginPresenter() {
        return new UserLoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_password;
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
        EditText phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        EditText passwordEditText = (EditText) findViewById(R.id.et_login_password);
        errorMsgView = (TextView) findViewById(R.id.tv_login_error_msg);
        loginButton = (Button) findViewById(R.id.btn_login_login);

        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_by_sms).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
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
                updateLoginButton();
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
                updateLoginButton();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void submitLogin() {
        // The cached phone and password go to the presenter untrimmed, exactly as typed.
        if (mBasePresenter != null) {
            ((UserLoginPresenter) mBasePresenter).loginWithPassword(phone, password);
        }
    }

    @Override
    public void showUserInfo(UserInfoBean infoBean) {
        // Saves the profile without a token, unlike appendUserInfo, then closes through
        // finishLogin.
        errorMsgView.setVisibility(View.INVISIBLE);
        // 保存
        UserPrefs.saveUserInfo(this, infoBean);
        finishLogin();
    }

    /**
     * A result with getBindMobile() == 1 has its token saved and ends the login. Any other value
     * opens the bind screen with the typed phone; the account is saved first, without the login
     * flag, because the bind screen sends the saved user id.
     */
    @Override
    public void appendUserInfo(UserInfoBean result) {
        errorMsgView.setVisibility(View.INVISIBLE);
        // 判断是否绑定
        if (1 == result.getBindMobile()) {
            // Bound account: the token is saved and the login flag is set in finishLogin.
            UserPrefs.saveUserInfoAndToken(this, result);
            finishLogin();
        } else {
            UserPrefs.saveUserInfoAndToken(this, result);
            // The screen is not finished on this branch. It stays open behind the bind screen
            // until a finish call, such as the LOGIN_SUCCESS handler, closes it.
            AppRouter.navigateWithPhone("/app/user/bind", phone);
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
    public void showCodeSent() {

    }

    @Override
    public void appendMessage(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_login:
                submitLogin();
                break;
            case R.id.tv_login_by_sms:
                // phone is the cached field value and is null if the field was never edited.
                AppRouter.navigateWithPhone("/app/user/sms", phone);
                break;
            case R.id.tv_login_forget:
                AppRouter.navigateWithPhone("/app/user/forget", phone);
                break;
            case R.id.tv_login_register:
                AppRouter.navigateWithPhone("/app/user/register", phone);
                break;
            case R.id.tv_login_wx:
                loginWithWechat();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the user logged in and posts LOGIN_SUCCESS before closing, so other open login screens
     * close as well.
     */
    private void finishLogin() {
        UserPrefs.saveLoginState(this, true);
        EventBus.getDefault().post(new Priority(Priority.LOGIN_SUCCESS));
        finish();
    }

    private void loginWithWechat() {
        // Unlike the SMS screen, no agreement check is made before WeChat login starts.
        WeChatHelper.getInstance().login(this);
    }

    private void requestThirdPartyLogin() {
        // Reached only through handleLoginEvents, after a WECHAT_AUTHORIZED event.
        if (mBasePresenter != null) {
            ((UserLoginPresenter) mBasePresenter).loginWithWechat(this);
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

    private void updateLoginButton() {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts until onDestroy, so the screen can react to LOGIN_SUCCESS and
        // WECHAT_AUTHORIZED posted by other screens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleLoginEvents(Priority priority) {
        if (priority != null) {
            // Any LOGIN_SUCCESS closes the screen, including the one finishLogin posts itself and
            // those posted by other login or registration screens.
            if (priority.value == Priority.LOGIN_SUCCESS) {
                finish();
            } else if (priority.value == Priority.WECHAT_AUTHORIZED) {
                requestThirdPartyLogin();
            }
        }
    }
}
