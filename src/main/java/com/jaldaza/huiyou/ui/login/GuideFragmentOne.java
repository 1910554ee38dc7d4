/*
 * Reuses GuideTwoFragment for the first guide page with its own layout; its empty initView means
 * none of the parent's view setup runs here.
 */
package com.jaldaza.huiyou.ui.login;

import android.view.View;

import com.qlkj.shoper.R;

/**
 * First guide page: the last page's setup with its own picture and no leave button, since the
 * guide is left from the last page.
 */
public class GuideFragmentOne extends GuideTwoFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_guide_one;
    }

    @Override
    protected void initView(View view) {
    }
}
