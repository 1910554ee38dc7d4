/*
 * Hosts the order tabs: a PagerSlidingTabStrip over a ViewPager whose pages come from
 * OrderPagerAdapter, one per title in the order_page_title string array. initView injects the
 * routed fields first, so currentItem already holds the requested tab when the pager selects it.
 * The strip is bound to the pager before the start page is set, and styling follows last. No
 * presenter backs this screen, and initData loads nothing because each page loads its own data.
 */
package com.jaldaza.huiyou.ui.order;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.ui.order.adapter.OrderPagerAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.ToolbarHelper;
import com.obnolix.common.weight.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 我的订单页面容器
 **/
@Route(path = "/app/my/order")
public class MyOrderPageActivity extends BaseActivity {

    /**
     * Filled from the "mCurrentItem" extra during ARouter injection; it is the index of the tab to
     * open, 0 when not supplied.
     */
    @Autowired public int currentItem;

    private DisplayMetrics displayMetrics;
    private ArrayList<String> pageTitles = new ArrayList<>();
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_page;
    }

    @Override
    protected void initTitleBar() {

        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.my_order_details_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Must come before setCurrentItem below, or currentItem would still be 0 and the requested
        // tab would be ignored.
        ARouter.getInstance().inject(this);
        displayMetrics = getResources().getDisplayMetrics();

        tabStrip = findViewById(R.id.order_page_tabs);
        viewPager = findViewById(R.id.vp_order_page);

        String[] pageTitlesArr = getResources().getStringArray(R.array.order_page_title);
        // The titles list decides how many pages the adapter creates, one per string in the array.
        pageTitles.addAll(Arrays.asList(pageTitlesArr));

        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), pageTitles);
        viewPager.setAdapter(pagerAdapter);

        // The strip reads its tabs from the pager's adapter, so the adapter has to be set before
        // this call.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(currentItem);
        // ViewPager keeps up to six pages retained on each side of the current one, so switching
        // tabs reuses existing fragments instead of recreating them.
        viewPager.setOffscreenPageLimit(6);

        initTabStyle();
    }

    private void initTabStyle(){

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 1.5dp to pixels for the current density; at density 2.0 this gives 3px.
        tabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm));
        tabStrip.setIndicatorColorResource(R.color.tab_select);
        tabStrip.setIndicatorinFollowerTv(true);
        tabStrip.setMsgToastPager(true);
        tabStrip.setTextColorResource(R.color.tab_normal);
        // The sp size is converted and then truncated to int; at a scaled density of 3.0, 13sp
        // becomes 39px.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        tabStrip.setSelectedTextColorResource(R.color.tab_select);
        tabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        tabStrip.setTabBackground(0);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabsScroll(true);
    }

    @Override
    protected void initData() {

    }


}
