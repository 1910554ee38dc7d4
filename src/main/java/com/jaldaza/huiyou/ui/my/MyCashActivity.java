/*
 * Shows the user's cash balance stored in UserPrefs and links to the cash record and withdrawal
 * screens. The balance and the state of the withdraw button are refreshed in onResume rather than
 * initData. Returning from another screen therefore shows whatever UserPrefs holds at that point.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/my/cash")
public class MyCashActivity extends BaseActivity {

    private TextView tvCash;
    private Button btnWithdrawal;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cash;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.cash_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();

        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        tvCash = (TextView) findViewById(R.id.tv_my_cash);

        findViewById(R.id.rl_my_cash_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both routes are plain navigations with no result coming back; onResume picks up
                // any change afterwards.
                AppRouter.navigate("/app/my/cashrecord");
            }
        });

        btnWithdrawal = (Button) findViewById(R.id.bt_with_drawal);
        btnWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.navigate("/app/my/withdrawal");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // btnWithdrawal is used without a null check, so initView must have run before onResume.
        updateWithdrawButton();
        if (tvCash != null) {
            float cash = UserPrefs.getCash(this);
            // The float is shown through the float_format string resource.
            tvCash.setText(String.format(getString(R.string.float_format), cash));
        }
    }

    private void updateWithdrawButton() {
        float cash = UserPrefs.getCash(this);
        // Withdrawal needs a balance of at least 10: 9.99 disables the button, while 10.00 enables
        // it.
        if (cash >= 10f) {
            btnWithdrawal.setEnabled(true);
        } else {
            btnWithdrawal.setEnabled(false);
        }
    }
}
