/*
 * Shows a withdrawal confirmation with the bank name, the last four characters of the card and the
 * amount, all taken from routing extras. A button closes the screen. No presenter is created and
 * no data is loaded.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/my/withdrawalsuccess")
public class WithDrawalRecommendActivity extends BaseActivity {
    @Autowired
    public String bankName;
    @Autowired
    public String bankCard;
    @Autowired
    public String drawalAmount;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_drawal_recommend;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.with_drawal_recommend_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        // Must run before the fields are read below, because it fills bankName, bankCard and
        // drawalAmount from the intent.
        ARouter.getInstance().inject(this);
        findViewById(R.id.bt_recom_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView amountTv = findViewById(R.id.tv_drawal_recommend_amount);
        TextView bankTv = findViewById(R.id.tv_drawal_recommend_bank);
        // bankCard must be non-null and at least four characters long. Example: a 16-character
        // card gives substring(12, 16), its last four characters.
        int count = bankCard.length();
        bankTv.setText(String.format(getString(R.string.with_drawal_reommend_bank_info), bankName,
                bankCard.substring(count - 4, count)));

        // The local variable shadows the field. this.drawalAmount is the extra's string, which
        // must parse as a double or Double.valueOf throws. Example: "100.50" gives 100.5 for the
        // good_price format.
        double drawalAmount = Double.valueOf(this.drawalAmount);
        amountTv.setText(String.format(getString(R.string.good_price), drawalAmount));
    }

    @Override
    protected void initData() {

    }
}
