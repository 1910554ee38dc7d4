/*
 * Success screen shown after a recharge payment, with no presenter, title bar setup or data
 * loading. The back icon just closes it. The check button opens the recharge card list route and
 * then closes this screen.
 */
package com.jaldaza.huiyou.ui.recharge;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;

@Route(path = "/app/recharge/success")
public class RechargPaySuccessActivity extends BaseActivity {
    @Override
    protected Presenter createPresenter() {
        // Returns no presenter, because the screen makes no server calls.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_pay_success;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_success_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route opens the card list without extras, so the list starts outside select
                // mode.
                AppRouter.navigate("/app/recharge/card");
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
