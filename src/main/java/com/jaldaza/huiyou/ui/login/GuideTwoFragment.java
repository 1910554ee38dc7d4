/*
 * Second page of the guide: a fragment with no presenter and no data to load, shown full screen
 * with the system bars hidden. Its jump button ends the whole guide by calling finishGuide on the
 * hosting GuidePageActivity.
 */
package com.jaldaza.huiyou.ui.login;

import android.view.View;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;

public class GuideTwoFragment extends BaseFragment {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void finish() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_guide_two;
    }

    @Override
    protected void initView(View view) {
        // The cast assumes the host is a GuidePageActivity. The null check drops the click when
        // the fragment is no longer attached to an activity.
        view.findViewById(R.id.iv_jump_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((GuidePageActivity)getActivity()).finishGuide();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initImmersionBar() {
        // Full-screen mode with FLAG_HIDE_BAR hides the system bars while this page is shown.
        ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }
}
