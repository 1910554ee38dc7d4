/*
 * Invite screen: it opens the invite records, shares an invite web link, shows a QR code dialog,
 * and fills a scrolling marquee with invite entries. initData asks InviteHomePresenter for the
 * entries, and they come back in showHomeInvites. Sharing builds a web share through ShareBuilder,
 * and activity results are passed on to UMShareAPI. A permission path asks for storage and
 * phone-state permissions. onRequestPermissionsResult then either shares or, on the first denied
 * permission, offers a dialog that either closes the screen or opens the app settings.
 */
package com.jaldaza.huiyou.ui.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.bean.HomeInviteBean;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.HomeInviteView;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.dialog.QrCodeDialog;
import com.jaldaza.huiyou.ui.my.card.InviteHomePresenter;
import com.jaldaza.huiyou.ui.my.wallet.HomeInviteMarqueeAdapter;
import com.jaldaza.huiyou.util.CommonUtils;
import com.jaldaza.share.ShareBuilder;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.PermissionUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.obnolix.common.weight.xmarqueeview.XMarqueeView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/my/invite")
public class MyInviteActivity extends BaseActivity implements View.OnClickListener,
        HomeInviteView {
    private XMarqueeView marqueeView;
    /**
     * Created once in initView and reused on every QR tap.
     */
    private QrCodeDialog qrDialog;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected InviteHomePresenter newPresenter() {
        return new InviteHomePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invite;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.invite_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        qrDialog = new QrCodeDialog();
        marqueeView = findViewById(R.id.marquee2);
        findViewById(R.id.tv_invite_record).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_show_qr).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (mBasePresenter != null) {
            ((InviteHomePresenter)mBasePresenter).loadInviteHome();
        }
    }

    @Override
    public void onClick(View view) {
        // The record and QR taps log analytics events before acting. The share tap goes straight
        // to shareInvite.
        switch (view.getId()) {
            case R.id.tv_invite_record:
                AnalyticsHolder.getInstance().onEvent("share_check_record");
                AppRouter.navigate("/app/my/inviterecord");
                break;
            case R.id.tv_share:
                shareInvite();
                break;
            case R.id.tv_show_qr:
                showQrCode();
                break;
        }
    }

    @Override
    public void showHomeInvites(HomeInviteListBean data) {
        if (data != null ) {
            List<HomeInviteBean> homeInviteBeans = data.getRows();
            // A null or empty row list sets no adapter, so the marquee stays as it was.
            if (homeInviteBeans != null && homeInviteBeans.size() > 0) {
                // The adapter gets the application context rather than this activity, and uses
                // STYLE_TWO.
                HomeInviteMarqueeAdapter adapter = new HomeInviteMarqueeAdapter(homeInviteBeans,
                        YxApplication.getContext(), HomeInviteMarqueeAdapter.STYLE_TWO);
                marqueeView.setAdapter(adapter);
            }
        }
    }

    /**
     * Asks for all three permissions in one request. Sharing starts at once only when
     * PermissionUtil.requestPermissions returns true; otherwise it waits for
     * onRequestPermissionsResult.
     */
    private void checkPermissionsAndShare() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (PermissionUtil.requestPermissions(this, permissionList)) {
            shareInvite();
        }
    }

    private void shareInvite() {
        // The link carries the current user's id, taken from UserPrefs, as the id query parameter.
        String url = "https://m.invite.example/inviteRegister/index.html?id=" +
                UserPrefs.getUserId(BaseApplication.getContext());
        // A web-type share of the url, with the invite title and message strings; share(this)
        // starts it from this activity.
        ShareBuilder builder = ShareBuilder.create();
        builder.setShareType(ShareBuilder.SHARE_TYPE_WEB)
                .setTitle(getString(R.string.invite_platform_title))
                .setUrl(url)
                .setContent(getString(R.string.invite_platform_messge))
                .share(this);
    }

    private void showQrCode() {
        // qrDialog is set in initView, so a tap before then does nothing. The analytics event is
        // logged only when the dialog is actually shown.
        if (qrDialog != null) {
            AnalyticsHolder.getInstance().onEvent("share_qr_code");
            qrDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results carrying PermissionUtil's request code are checked. Any other request code
        // falls through to shareInvite.
        if (requestCode == PermissionUtil.REQUEST_CODE_PERMISSIONS) {
            // Walks the permissions in order and stops at the first denial. Example: with results
            // GRANTED, DENIED, GRANTED, the dialog shows for the second and the method returns
            // without sharing. If grantResults is shorter than permissions, for example empty, the
            // loop breaks and sharing goes ahead.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > i) {
                    // 权限请求失败
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // The dialog uses the pay-order strings. Cancel finishes this activity,
                        // and confirm hands off to CommonUtils.openAppSettings.
                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                                getString(R.string.pay_order_leave_rec_title),
                                getString(R.string.pay_order_leave_rec_message));
                        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                                finish();
                            }

                            @Override
                            public void onConfirm() {
                                CommonUtils.openAppSettings(MyInviteActivity.this);
                            }
                        });
                        confirmDialog.showDialog(getSupportFragmentManager());
                        return;
                    }
                } else {
                    break;
                }
            }
        }
        // Reached when every checked result was granted, the result list ran short, or the request
        // code was a different one.
        shareInvite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the Umeng share API after the base handling, which the
        // share SDK needs to complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
