/*
 * Runs the app's main screen, with four bottom tabs that each show one fragment in a shared
 * container. initData builds the fragment list before its first switchTab(0). currentIndex then
 * records the visible tab, so each later switch knows which fragment to hide. On start it also
 * asks ChannelPresenter to activate the install channel and runs a Bugly upgrade check. Between
 * onCreate and onDestroy it listens on the default EventBus: a cart change event jumps to the tab
 * it names, and a logout event clears the stored user and opens SMS login.
 */
package com.jaldaza.huiyou.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.jaldaza.huiyou.ui.cart.CartFragment;
import com.jaldaza.huiyou.ui.category.CategoryFragment;
import com.jaldaza.huiyou.ui.goods.GoodsHomeFragment;
import com.jaldaza.huiyou.ui.home.presenter.ChannelPresenter;
import com.jaldaza.huiyou.ui.my.MyFragment;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.CommonBaseFragment;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.event.Priority;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/main")
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index in fragments of the tab last shown. It starts at 0, which matches the first
     * switchTab(0), so that call sees the same fragment as both source and target.
     */
    private int currentIndex;

    /**
     * The order is the contract: positions 0 to 3 are goods home, category, cart and my, the same
     * indices used by onClick, updateTabState and the tab index of CartChangeEvent.
     */
    private ArrayList<CommonBaseFragment> fragments = new ArrayList<>();
    private RadioButton mainTab;
    private RadioButton categoryTab;
    private RadioButton orderTab;
    private RadioButton myTab;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press on the home tab always shows the hint.
     */
    private long lastBackTime;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ChannelPresenter newPresenter() {
        return new ChannelPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.colorPrimary).init();
    }

    @Override
    protected void initView() {
        mainTab = (RadioButton) findViewById(R.id.rb_home_main);
        categoryTab = (RadioButton) findViewById(R.id.rb_home_category);
        orderTab = (RadioButton) findViewById(R.id.rb_home_goods_order);
        myTab = (RadioButton) findViewById(R.id.rb_home_my);

        mainTab.setSelected(true);
        mainTab.setOnClickListener(this);
        categoryTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The cast relies on mBasePresenter being the ChannelPresenter built by createPresenter.
        if (mBasePresenter != null) {
            //通知服务器激活渠道
            ((ChannelPresenter) mBasePresenter).activateChannel();
        }

        // Bugly upgrade check run as an automatic, non-silent check.
        Beta.checkUpgrade(false, false);

        // The list must be filled before switchTab reads it by index.
        initFragments();
        switchTab(0);
    }

    @Override
    public void onClick(View view) {
        // The order tab id maps to position 2, which holds CartFragment.
        switch (view.getId()) {
            case R.id.rb_home_category:
                switchTab(1);
                break;
            case R.id.rb_home_goods_order:
                switchTab(2);
                break;
            case R.id.rb_home_main:
                switchTab(0);
                break;
            case R.id.rb_home_my:
                switchTab(3);
                break;
            default:
                break;
        }
    }

    //初始化 Fragments
    private void initFragments() {
        // Called once from initData, because calling it again would append a second set and push
        // the indices past 3.
        fragments.add(new GoodsHomeFragment());
        fragments.add(new CategoryFragment());
        fragments.add(new CartFragment());
        fragments.add(new MyFragment());
    }

    //切换菜单
    private void switchTab(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The tab highlight is updated before the fragment transaction is built or committed.
        updateTabState(position);

        if (null == fragments) {
            initFragments();
        }
        try {
            // A position outside 0 to 3 throws here, as can an event's tab index. The catch below
            // shows the message as a toast and leaves currentIndex unchanged.
            CommonBaseFragment toFrgm = fragments.get(position);
            CommonBaseFragment fromFrgm = fragments.get(currentIndex);

            if (!toFrgm.isAdded()) {
                // Only the first call reaches this branch: with currentIndex 0 and position 0,
                // source and target are the same unadded fragment, so it is added without hiding
                // anything.
                if (currentIndex == position) {
                    transaction.add(R.id.sp_main_content, toFrgm)
                            .commitAllowingStateLoss();
                } else {
                    // First visit to another tab hides the visible fragment and adds the target.
                    // From then on it counts as added and takes the show branch.
                    transaction.hide(fromFrgm)
                            .add(R.id.sp_main_content, toFrgm)
                            .commitAllowingStateLoss();
                }
            } else {
                // commitAllowingStateLoss lets the switch go through even after the activity saved
                // its state, for example from an event while in the background. If that happens,
                // the change can be lost on restore.
                transaction.hide(fromFrgm)
                        .show(toFrgm)
                        .commitAllowingStateLoss();
            }

            // Runs on every switch, including a tap on the tab already shown.
            toFrgm.prepareShowPage();
            currentIndex = position;
        } catch (Exception e) {
            ToastUtil.showTextLong(e.getMessage(), this);
        }
    }

    /**
     * Clears all four tabs and then selects one; a position outside 0 to 3 leaves none selected.
     */
    private void updateTabState(int position) {
        mainTab.setSelected(false);
        categoryTab.setSelected(false);
        orderTab.setSelected(false);
        myTab.setSelected(false);

        switch (position) {
            case 0:
                mainTab.setSelected(true);
                break;
            case 1:
                categoryTab.setSelected(true);
                break;
            case 2:
                orderTab.setSelected(true);
                break;
            case 3:
                myTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the home tab, two back presses within 2000 ms end the process. For example: a
                // press at 10000 shows the hint; a press at 11500 (1500 ms later) exits; a press
                // at 12500 (2500 ms later) shows the hint again.
                if (currentIndex == 0) {
                    //当切换到首页时的双击走退出
                    if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                        ToastUtil.showTextShort(getString(R.string.home_exit_app), this);
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        System.exit(0);
                    }
                } else {
                    //切到首页
                    switchTab(0);
                }
                // Back is consumed in both branches, so the default handling never finishes the
                // activity.
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation until destruction, so events arrive while the activity is in
        // the background too.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleSendedEvents(CartChangeEvent event) {
        if (event != null) {
            // The event's tab index goes straight into switchTab. The route then opened is this
            // activity's own /app/main, which brings the main screen forward.
            switchTab(event.getTabIndex());
            AppRouter.navigate("/app/main");
        }
    }

    @Subscribe
    public void handleLoginEvents(Priority event) {
        // Only LOGOUT clears the stored login and opens SMS login. Any other value is ignored.
        if (event != null && event.value == Priority.LOGOUT) {
            UserPrefs.clearUser(this);
            AppRouter.navigate("/app/user/sms");
        }
    }

}
