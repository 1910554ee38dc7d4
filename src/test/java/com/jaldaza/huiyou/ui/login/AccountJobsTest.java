/*
 * Runs the account flows on Robolectric: SMS, password and WeChat login, phone binding,
 * registration, password reset and change, logout and sessions ended by the server. Each test
 * opens its screen through ARouter with route or from settings, types into fields and taps
 * buttons. It then checks the outcome in UserPrefs, in the push service's bound account, through
 * direct HuiyouApi calls and in toasts or inline error text. SMS codes are read with
 * server.smsCode after the app has requested one. WeChat replies are built by wechatAnswers and
 * delivered to WXEntryActivity through the SDK's message channel. Network results are awaited with
 * waitUntil, and timers are run by idling the main looper for a set duration.
 */
package com.jaldaza.huiyou.ui.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.LocalCloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.my.MySettingActivity;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.network.ResponseObserver;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;
import com.qlkj.shoper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs A1-A9, each run from its screen against the server stand-in.
 */
public class AccountJobsTest extends AppTestCase {

    /**
     * The Robolectric application is the context for every UserPrefs read and for the package name
     * in WeChat messages.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void a1SmsLoginSavesUserBindsPushAndUploadsLocalCart() {
        // One checked cart line with count 2 is put in the local cart before login, so a
        // successful login must upload it.
        CartGoodsBean line = new CartGoodsBean();
        line.setSku("10001-10002-10003");
        line.setCount(2);
        line.setIsCheck(1);
        CartManager.addToCart(line);
        String mobile = "13911000001";
        LoginByCodeActivity screen = route("/app/user/sms");
        TextView getCode = screen.findViewById(R.id.tv_login_get_code);
        type(screen, R.id.et_login_phone, mobile);
        // With only the phone typed, the login button stays disabled until a code is entered.
        assertFalse(screen.findViewById(R.id.btn_login_login).isEnabled());
        getCode.performClick();
        // The check accepts 60 or 59, since a second of the countdown may already have passed when
        // the text is read.
        waitUntil(() -> "60秒后重发".equals(getCode.getText().toString()) || "59秒后重发".equals(getCode.getText().toString()));
        // The code is read from the server only after the app has asked for one.
        type(screen, R.id.et_login_code, server.smsCode(mobile));
        assertTrue(screen.findViewById(R.id.btn_login_login).isEnabled());
        screen.findViewById(R.id.btn_login_login).performClick();
        waitUntil(() -> UserPrefs.isLogin(app));
        int userId = UserPrefs.getUserId(app);
        assertEquals(mobile, UserPrefs.getMobile(app));
        assertFalse(UserPrefs.getToken(app).isEmpty());
        // The push service is bound to the user id as a string.
        assertEquals(String.valueOf(userId), pushService().getBoundAccount());
        // The login success dialog is found by its fragment tag recharge_remind.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("recharge_remind");
        assertEquals("登录成功", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_title)).getText().toString());
        // The local cart empties once the upload is done, and the server cart then holds the same
        // sku and count.
        waitUntil(() -> CartManager.getAllGoods().isEmpty());
        CartListBean cart = HuiyouApi.getInstance().getCart(userId).blockingFirst().getData();
        assertEquals("10001-10002-10003", cart.getItemList().get(0).getSku());
        assertEquals(2, cart.getItemList().get(0).getCount());
        // The screen closes shortly after the success dialog, so one second of looper time is run
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        // The get-code text counts down 60 s and then offers a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void a1SmsLoginRules() {
        LoginByCodeActivity screen = route("/app/user/sms");
        // Five digits fail the phone check before any request is made, so the server never stores
        // a code for that number.
        type(screen, R.id.et_login_phone, "12345");
        screen.findViewById(R.id.tv_login_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("12345"));
        type(screen, R.id.et_login_phone, "13911000002");
        // A wrong code reaches the server, and the refusal appears in the inline error view rather
        // than in a toast.
        type(screen, R.id.et_login_code, "000000");
        screen.findViewById(R.id.btn_login_login).performClick();
        TextView error = screen.findViewById(R.id.tv_login_error_msg);
        waitUntil(() -> "验证码或密码错误".contentEquals(error.getText()));
        assertFalse(UserPrefs.isLogin(app));
        // WeChat login needs the agreement.
        screen.findViewById(R.id.tv_login_wx).performClick();
        assertEquals("请先阅读并同意用户服务协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a2WechatLoginOnSmsScreen() {
        LoginByCodeActivity screen = route("/app/user/sms");
        ((CheckBox) screen.findViewById(R.id.cb_login_agreement)).setChecked(true);
        screen.findViewById(R.id.tv_login_wx).performClick();
        // WXEntryActivity receives the reply, passes the code on and closes itself.
        WXEntryActivity entry = wechatAnswers("微信小明");
        waitUntil(() -> UserPrefs.isLogin(app));
        assertTrue(entry.isFinishing());
        // The WeChat openid, access and refresh tokens, and the WeChat nickname as user name, are
        // all stored after login.
        assertTrue(UserPrefs.getWxOpenId(app).startsWith("o"));
        assertFalse(UserPrefs.getWxAccessToken(app).isEmpty());
        assertFalse(UserPrefs.getWxRefreshToken(app).isEmpty());
        assertEquals("微信小明", UserPrefs.getUserName(app));
        assertEquals(String.valueOf(UserPrefs.getUserId(app)), pushService().getBoundAccount());
        // The same one-second delay runs before the login screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }

    /** A2 on the password screen with a WeChat account without a mobile, then A6: bind the phone and log in. */
    @Test
    public void a2a6WechatWithoutMobileBindsPhoneThenLogsIn() {
        String mobile = "13911000003";
        LoginByPasswordActivity screen = route("/app/user/password");
        // The phone typed here is carried over into the bind screen.
        type(screen, R.id.et_login_phone, mobile);
        screen.findViewById(R.id.tv_login_wx).performClick();
        wechatAnswers("微信小红");
        // The bind screen starts only after the server has answered the WeChat code, so the test
        // waits until an activity has been started.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        BindPhoneActivity bind = nextActivity();
        assertEquals(mobile, ((EditText) bind.findViewById(R.id.et_bind_phone)).getText().toString());
        // Binding is still pending, so nothing is stored as logged in yet.
        assertFalse(UserPrefs.isLogin(app));
        bind.findViewById(R.id.tv_bind_agreement).performClick();
        // The agreement link opens WebViewActivity with the agreement title in its toolbar.
        assertEquals("用户服务协议", text((WebViewActivity) nextActivity(), R.id.toolbar_tittle));
        bind.findViewById(R.id.tv_bind_get_code).performClick();
        waitUntil(() -> server.smsCode(mobile) != null);
        type(bind, R.id.et_bind_sms_code, server.smsCode(mobile));
        // Phone and code are both filled, but completion stays disabled until the agreement box is
        // checked.
        assertFalse(bind.findViewById(R.id.bt_bind_complete).isEnabled());
        ((CheckBox) bind.findViewById(R.id.cb_bind_agreement)).setChecked(true);
        bind.findViewById(R.id.bt_bind_complete).performClick();
        waitUntil(bind::isFinishing);
        // A successful bind ends the screen with RESULT_BIND_SUCCESS and stores the bound mobile.
        assertEquals(BindPhoneActivity.RESULT_BIND_SUCCESS, shadowOf(bind).getResultCode());
        assertEquals(mobile, UserPrefs.getMobile(app));
        // Back on the password screen, WeChat now logs the bound account in.
        screen.findViewById(R.id.tv_login_wx).performClick();
        wechatAnswers("微信小红");
        waitUntil(() -> UserPrefs.isLogin(app));
        assertTrue(screen.isFinishing());
        assertEquals(mobile, UserPrefs.getMobile(app));
    }

    @Test
    public void a3PasswordLogin() {
        String mobile = "13911000004";
        // The account exists on the server but is not logged in on the device.
        UserInfoBean user = register(mobile, "secret1");
        LoginByPasswordActivity screen = route("/app/user/password");
        type(screen, R.id.et_login_phone, mobile);
        type(screen, R.id.et_login_password, "wrong1");
        screen.findViewById(R.id.btn_login_login).performClick();
        TextView error = screen.findViewById(R.id.tv_login_error_msg);
        waitUntil(() -> "验证码或密码错误".contentEquals(error.getText()));
        // Clearing the password disables the login button again.
        type(screen, R.id.et_login_password, "");
        assertFalse(screen.findViewById(R.id.btn_login_login).isEnabled());
        type(screen, R.id.et_login_password, "secret1");
        screen.findViewById(R.id.btn_login_login).performClick();
        waitUntil(() -> UserPrefs.isLogin(app));
        assertEquals(user.getId(), UserPrefs.getUserId(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void a4RegisterLogsTheNewAccountIn() {
        String mobile = "13911000005";
        RegisterActivity screen = route("/app/user/register");
        type(screen, R.id.et_register_phone, mobile);
        // The id tv_regiter_get_code is spelled this way in the layout.
        screen.findViewById(R.id.tv_regiter_get_code).performClick();
        waitUntil(() -> server.smsCode(mobile) != null);
        type(screen, R.id.et_register_password, "secret1");
        type(screen, R.id.et_register_sms_code, server.smsCode(mobile));
        // All fields are valid, but the button stays disabled until the agreement is checked.
        assertFalse(screen.findViewById(R.id.bt_register_complete).isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_register_agreement)).setChecked(true);
        screen.findViewById(R.id.bt_register_complete).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.isLogin(app));
        assertEquals(mobile, UserPrefs.getMobile(app));
        // The password sent at registration now works for a direct server login.
        assertTrue(HuiyouApi.getInstance().loginWithPassword(mobile, "secret1", "test").blockingFirst().isSuccess());
    }

    @Test
    public void a4RegisterRules() {
        String mobile = "13911000006";
        register(mobile, "secret1");
        RegisterActivity screen = route("/app/user/register");
        // Seven digits fail the phone check before any code is requested.
        type(screen, R.id.et_register_phone, "1391100");
        screen.findViewById(R.id.tv_regiter_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A mobile already registered: code 1021, worded by showLogin.
        fillRegister(screen, mobile);
        waitUntil(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        // The showLogin extra changes only how the already-registered refusal is worded.
        ARouter.getInstance().build("/app/user/register").withBoolean("showLogin", true).navigation();
        RegisterActivity withLogin = nextActivity();
        fillRegister(withLogin, mobile);
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPrefs.isLogin(app));
    }

    @Test
    public void a5ResetForgottenPasswordFromSettings() {
        String mobile = "13911000007";
        register(mobile, "secret1");
        // Settings is built directly with open, not routed, and the forgotten-password entry is
        // reached from there.
        MySettingActivity settings = open(MySettingActivity.class, null).get();
        settings.findViewById(R.id.rl_setting_forget_pwd).performClick();
        ForgetPasswordActivity screen = nextActivity();
        type(screen, R.id.et_forget_phone, "139");
        screen.findViewById(R.id.tv_forget_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_forget_phone, mobile);
        screen.findViewById(R.id.tv_forget_get_code).performClick();
        waitUntil(() -> server.smsCode(mobile) != null);
        type(screen, R.id.et_forget_new_password, "secret2");
        // A new password alone does not enable the button; a code is needed as well.
        assertFalse(screen.findViewById(R.id.bt_forget_complete).isEnabled());
        // A well-formed but wrong code goes to the server, and the refusal shows inline.
        type(screen, R.id.et_forget_sms_code, "000000");
        screen.findViewById(R.id.bt_forget_complete).performClick();
        TextView error = screen.findViewById(R.id.tv_forget_error_msg);
        waitUntil(() -> "验证码错误或已过期".contentEquals(error.getText()));
        type(screen, R.id.et_forget_sms_code, server.smsCode(mobile));
        screen.findViewById(R.id.bt_forget_complete).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(HuiyouApi.getInstance().loginWithPassword(mobile, "secret2", "test").blockingFirst().isSuccess());
    }

    @Test
    public void a7ChangePassword() {
        String mobile = "13911000008";
        register(mobile, "secret1");
        login(mobile);
        ChangePasswordActivity screen = route("/app/user/changepwd");
        TextView error = screen.findViewById(R.id.tv_change_error_msg);
        // Moving focus to the new password while the old one is empty shows the prompt for the old
        // password.
        screen.findViewById(R.id.et_change_password_new).requestFocus();
        assertEquals("请输入原密码", error.getText().toString());
        // Submitting with every field empty reports the new-password length rule.
        screen.findViewById(R.id.btn_change_pwd).performClick();
        assertEquals("请输入6-16位新密码", error.getText().toString());
        type(screen, R.id.et_change_password_old, "wrong1");
        type(screen, R.id.et_change_password_new, "secret2");
        // A mismatched repeat is caught locally, with no server call.
        type(screen, R.id.et_change_password_new_repeat, "secret3");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        assertEquals("两次输入的新密码不一致", error.getText().toString());
        // The repeat with surrounding spaces is accepted as matching secret2. The request then
        // reaches the server, which refuses the wrong old password with a toast.
        type(screen, R.id.et_change_password_new_repeat, " secret2 ");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        waitUntil(() -> "原密码或验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_change_password_old, "secret1");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The changed password now works for a direct server login.
        assertTrue(HuiyouApi.getInstance().loginWithPassword(mobile, "secret2", "test").blockingFirst().isSuccess());
    }

    @Test
    public void a8LogoutFromSettings() {
        UserInfoBean user = login("13911000009");
        // The push account is bound by hand so the logout can be shown to unbind it. Its callbacks
        // do nothing.
        pushService().bindAccount(String.valueOf(user.getId()), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        MySettingActivity settings = route("/app/my/setting");
        settings.findViewById(R.id.tv_setting_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation is found by its fragment tag confirm.
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("confirm");
        assertEquals("确定退出登录吗？", ((TextView) confirm.getView().findViewById(R.id.tv_confirm_Title)).getText().toString());
        confirm.getView().findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(settings::isFinishing);
        assertFalse(UserPrefs.isLogin(app));
        // Logout resets the stored user id to 0 and clears the bound push account.
        assertEquals(0, UserPrefs.getUserId(app));
        assertNull(pushService().getBoundAccount());
        // The server ended the session: its token is refused.
        UserPrefs.saveUserInfoAndToken(app, user);
        UserPrefs.saveLoginState(app, true);
        assertEquals(9999, HuiyouApi.getInstance().getUserInfo(user.getId()).blockingFirst().getCode());
    }

    @Test
    public void a9ServerEndsSessionAndClosesScreens() {
        UserInfoBean user = login("13911000010");
        // Opening home may start other screens, so the started list is cleared to leave only what
        // the 9999 answer opens.
        HomeActivity home = open(HomeActivity.class, null).get();
        shadowOf(app).clearNextStartedActivities();
        // The session ends on the server (logged out elsewhere); the next call gets 9999.
        assertTrue(HuiyouApi.getInstance().logout(user.getId()).blockingFirst().isSuccess());
        // Switching to the my tab makes a call that gets 9999. That clears the login state and
        // opens the SMS login screen.
        home.findViewById(R.id.rb_home_my).performClick();
        waitUntil(() -> !UserPrefs.isLogin(app));
        LoginByCodeActivity sms = nextActivity();
        // No server rule answers 501/502 (api.md); the broadcast ResponseObserver sends for them
        // closes every screen through the receiver YxApplication registers.
        List<String> calls = new ArrayList<>();
        // Each code gets a fresh settings screen. A response carrying only that code is fed
        // straight into a ResponseObserver's onNext, with no request made.
        for (int code : new int[]{501, 502}) {
            FragmentActivity settings = route("/app/my/setting");
            BaseResponse<Void> response = new BaseResponse<>();
            response.setCode(code);
            new ResponseObserver<>(app, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    calls.add("success");
                }

                @Override
                public void onFailure(int c, String msg) {
                    calls.add("failure");
                }

                @Override
                public void onComplete() {
                    calls.add("complete " + code);
                }
            }).onNext(response);
            shadowOf(Looper.getMainLooper()).idle();
            // The broadcast sent for the code has closed the settings screen once the looper has
            // run.
            assertTrue(settings.isFinishing());
        }
        assertTrue(home.isFinishing());
        assertTrue(sms.isFinishing());
        // The callback never sees success or failure. Only onComplete runs, and only for 501; 502
        // reaches none of the callbacks.
        assertEquals("[complete 501]", calls.toString());
    }

    private <T extends Activity> T route(String path) {
        // Navigation has no context or request code, and nextActivity returns the screen it
        // started.
        ARouter.getInstance().build(path).navigation();
        return nextActivity();
    }

    private static LocalCloudPushService pushService() {
        // The cast to LocalCloudPushService gives access to getBoundAccount for the checks.
        return (LocalCloudPushService) PushServiceFactory.getCloudPushService();
    }

    /** An account registered through the app's API, not logged in on this device. */
    private static UserInfoBean register(String mobile, String password) {
        // Sends a code first so server.smsCode has one to read, then registers with it, passing
        // "test" as the last argument.
        HuiyouApi.getInstance().sendVerifyCode(mobile).blockingFirst();
        BaseResponse<UserInfoBean> response = HuiyouApi.getInstance()
                .register(mobile, server.smsCode(mobile), password, "test").blockingFirst();
        assertTrue(response.getDesc(), response.isSuccess());
        return response.getData();
    }

    private static void fillRegister(RegisterActivity screen, String mobile) {
        // A fresh code is sent for each fill and every field is valid, so only the
        // already-registered rule can stop the submit.
        HuiyouApi.getInstance().sendVerifyCode(mobile).blockingFirst();
        type(screen, R.id.et_register_phone, mobile);
        type(screen, R.id.et_register_password, "secret1");
        type(screen, R.id.et_register_sms_code, server.smsCode(mobile));
        ((CheckBox) screen.findViewById(R.id.cb_register_agreement)).setChecked(true);
        screen.findViewById(R.id.bt_register_complete).performClick();
    }

    /**
     * WeChat's answer to the login request: a SendAuth.Resp with a fresh code for the WeChat user,
     * sent to the app's WXEntryActivity through the SDK's own message channel, as WeChat sends it.
     */
    private WXEntryActivity wechatAnswers(String wxUser) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is one the server issued for this WeChat user, so each call gets a new one for
        // the same account.
        resp.code = server.wechatCode(wxUser);
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is added next to the response fields. The message targets the app's
        // package, with content built from the app id in the resources.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
        args.bundle = bundle;
        // send must report that the message went out before the started WXEntryActivity is taken.
        assertTrue(MMessageActV2.send(app, args));
        return nextActivity();
    }
}
