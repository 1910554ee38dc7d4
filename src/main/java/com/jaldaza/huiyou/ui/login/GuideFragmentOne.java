package com.jaldaza.huiyou.ui.login;

import android.view.View;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;

/**
 * First guide page. It only shows its picture; the guide is left from the last page.
 */
public class GuideFragmentOne extends BaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void finish() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_guide_one;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initImmersionBar() {
        // Full screen with the system bars hidden, like the last page.
        ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }
}
