/*
 * Shows the About screen: the app icon as a rounded image, the current version name, and rows that
 * either run an upgrade check through Bugly's Beta or open the service agreement through the
 * in-app web page route. The screen has no presenter, and the activity itself acts as both the
 * toolbar click listener and the row click listener.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToolbarHelper;
import com.tencent.bugly.beta.Beta;

@Route(path = "/app/my/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected Presenter createPresenter() {
        // No presenter is needed because the screen makes no API calls of its own.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.about_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_about_app);
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_current_version);
        findViewById(R.id.rl_about_check_version).setOnClickListener(this);
        findViewById(R.id.rl_about_service).setOnClickListener(this);
        findViewById(R.id.rl_about_privacy).setOnClickListener(this);

        ImageLoader.loadRoundedImage(this, R.mipmap.ic_launcher, ivIcon);
        // The version name from PhoneUtils is inserted into the about_current_version format
        // string.
        String version = String.format(getString(R.string.about_current_version), PhoneUtils.getVersionName(this));
        tvVersion.setText(version);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_check_version:
                // Bugly's Beta module handles the upgrade check and any resulting prompt.
                Beta.checkUpgrade();
                break;
            case R.id.rl_about_service:
                String url = "http://m.shop.example/agreement.html";
                String title = getString(R.string.about_service_agreement);
                // The page title comes from a string resource, and the web route opens the
                // agreement page under that title.
                AppRouter.navigateToWebPage("/app/webview", url, title);
                break;
            default:
                break;
        }
    }
}
