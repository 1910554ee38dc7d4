/*
 * Shows a static contact screen: a toolbar with a back icon and a text view filled from the
 * my_contract_number string resource, with no presenter and no data loading.
 */
package com.jaldaza.huiyou.ui.my;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.ToolbarHelper;

@Route(path = "/app/contract/us")
public class ContractUsActivity extends BaseActivity {

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_us;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.my_contract_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();

        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        TextView tvNumber = (TextView)findViewById(R.id.tv_contract_us_number);
        // The number is set from resources in initView, so changing it only needs a string
        // resource edit; initData has nothing to load.
        tvNumber.setText(R.string.my_contract_number);
    }

    @Override
    protected void initData() {

    }
}
