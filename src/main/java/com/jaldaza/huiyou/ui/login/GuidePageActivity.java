/*
 * Shows a two-page introduction in a ViewPager and leaves it when the user swipes left on the last
 * page. onPageSelected keeps currentPage up to date, and a touch listener compares the finger's
 * down and up x positions. On the last page, a leftward drag of at least a quarter of the screen
 * width calls finishGuide. finishGuide records an analytics event, stores is_first_open as false,
 * routes to /app/main and closes this activity.
 */
package com.jaldaza.huiyou.ui.login;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.ui.login.adapter.LoginPagerAdapter;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/guide")
public class GuidePageActivity extends BaseActivity {

    private List<Fragment> fragments;
    /**
     * Starts at 0, matching the pager's first page, and changes only in onPageSelected.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        fragments.add(new GuideFragmentOne());
        fragments.add(new GuideTwoFragment());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_introduction);

        //设置适配器
        mViewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager(), fragments));

        //注册监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //设置当前页面，当页面被选择时调用，传过来的position是当前被选择了的页面的位置
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //控制滑动
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so that ACTION_UP can compare against the ACTION_DOWN position.
            float downX;
            float downY;
            float upX;
            float upY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // The screen width is read again on each release.
                        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        final int screenWidth = size.x;
                        // The last index is fragments.size() - 1, which is 1 for the two pages
                        // added above.
                        if (currentPage == fragments.size() - 1) {
                            // Example: a width of 1080 gives 1080 / 4 = 270 by integer division;
                            // down at 800 and up at 500 is a 300 px move left, so the guide
                            // finishes, while a 200 px drag does not.
                            if (downX - upX > 0 && downX - upX >= screenWidth / 4) {
                                finishGuide();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so paging still works.
                return false;
            }
        });
    }

    public void finishGuide(){
        AnalyticsHolder.getInstance().trackEvent("click_Introduc_to_main");
        SharedPrefs.putPref(this,"is_first_open", false);
        AppRouter.navigate("/app/main");
        this.finish();
    }
}
