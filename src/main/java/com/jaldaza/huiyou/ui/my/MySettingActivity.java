/*
 * Routes each tap on the settings rows either to its own screen or to the logout flow. That flow
 * runs ConfirmDialog, then logout, then the presenter's call back into showLoggedOut. Nothing is
 * loaded at start, because initData is empty.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.push.PushCallback;
import com.jaldaza.huiyou.push.PushFacade;
import com.jaldaza.huiyou.ui.UiCallbacks.LoadingView;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.my.card.AccountActionPresenter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.LogHelper;
import com.obnolix.common.ui.ToolbarHelper;

/**
 * Settings screen with password reset, delivery address management and logout. Logout goes through
 * AccountActionPresenter, and this activity finishes it in showLoggedOut.
 */
@Route(path = "/app/my/setting")
public class MySettingActivity extends BaseActivity implements View.OnClickListener,
        LoadingView{


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected AccountActionPresenter newPresenter() {
        return new AccountActionPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.my_setting))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_setting_forget_pwd).setOnClickListener(this);
        findViewById(R.id.rl_setting_receive_location).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_forget_pwd:
                AppRouter.navigate("/app/user/forget");
                break;
            case R.id.rl_setting_receive_location:
                // Started for a result through the user-center navigation variant, with the
                // arguments true and 0, unlike the plain navigate calls.
                AppRouter.navigateForResultFromUserCenter(this, "/app/location/manager",
                        true, 0);
                break;
            case R.id.tv_setting_logout:
                showLogoutDialog();
                break;
        }
    }


    private void showLogoutDialog() {
        // A new dialog is built on each logout tap, with only a message string.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.my_setting_logout_sure));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                logout();
            }
        });
        confirmDialog.showDialog(getSupportFragmentManager());
    }

    private void logout() {
        // Without a presenter the confirm does nothing, and no logout request is sent.
        if (mBasePresenter != null) {
            ((AccountActionPresenter)mBasePresenter).logout();
        }
    }


    @Override
    public void showLoggedOut() {
        // The presenter calls this once the user is logged out. It unbinds push, clears the stored
        // user and closes this screen.
        PushFacade.getInstance().unbindAccount(this, new PushCallback() {
            @Override
            public void onSuccess(String msg) {
                LogHelper.log(msg);
            }

            @Override
            public void onFailure(String msg) {
                LogHelper.log(msg);
            }
        });
        // Runs straight after the unbind call rather than inside its callback, so the user is
        // cleared and the screen is closed whatever the unbind outcome. Both callback branches
        // only log the message.
        UserPrefs.clearUser(this);
        finish();
    }
}
