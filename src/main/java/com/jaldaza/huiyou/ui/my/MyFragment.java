/*
 * Builds the account page from values kept in UserPrefs and keeps them current through
 * UserInfoPresenter. refreshData runs on initData, on every resume and on pull-to-refresh; when
 * the user is logged in it asks the presenter to load. The presenter answers through showValue or
 * showEmpty, and both stop the refresh spinner. showValue stores the fetched bean in UserPrefs
 * before updateViews redraws, so the views read only stored values and never the bean. Clicks
 * route to other pages, and most of them send a logged-out user to the /app/user/sms route
 * instead.
 */
package com.jaldaza.huiyou.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.my.card.UserInfoPresenter;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.SharedPrefs;

/**
 * Serves both as the click listener for every menu row and as the single-value view that the
 * presenter reports user info to.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, UiCallbacks.SingleValueView<UserInfoBean> {
    private ImageView defaultHead;
    private ImageView headImage;
    private TextView nameText;
    private RelativeLayout headLayout;
    private LinearLayout vipLayout;
    private TextView cashText;
    private TextView coinText;
    private TextView payNumText;
    private TextView sendNumText;
    private TextView receiveNumText;
    private RelativeLayout rechargeCardLayout;
    /**
     * Stopped in the logged-out branch of refreshData and in both presenter callbacks.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    protected BasePresenter createPresenter() {
        // refreshData later casts mBasePresenter to UserInfoPresenter, and buildPresenter's return
        // type keeps that cast valid for any override.
        return buildPresenter();
    }

    protected UserInfoPresenter buildPresenter() {
        return new UserInfoPresenter(getActivity(), this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void   initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    protected void initView(View rootView) {
        // Every view that updateViews and refreshData touch is looked up here, so those methods
        // rely on initView having run.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        headLayout = rootView.findViewById(R.id.rl_my_head);
        defaultHead = rootView.findViewById(R.id.iv_my_head_default);
        headImage = rootView.findViewById(R.id.iv_my_head);
        nameText = rootView.findViewById(R.id.tv_my_name);
        vipLayout = rootView.findViewById(R.id.ll_my_vip);
        cashText = rootView.findViewById(R.id.tv_my_cash);
        coinText = rootView.findViewById(R.id.tv_my_coin);
        payNumText = rootView.findViewById(R.id.tv_my_pay_num);
        sendNumText = rootView.findViewById(R.id.tv_my_send_num);
        receiveNumText = rootView.findViewById(R.id.tv_my_receive_num);
        rechargeCardLayout = rootView.findViewById(R.id.rl_my_recharge_card);

        // All of these rows share this fragment's onClick, which tells them apart by view id; a
        // new row needs a listener here and a case there.
        rootView.findViewById(R.id.ll_user_info).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_order).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_location).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_invite).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_pay).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_send).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_receive).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_complete).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_history).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_contract).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_about).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_cash_rebates).setOnClickListener(this);
        rootView.findViewById(R.id.ll_my_gold_coin).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_recharge_card).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_bank_card).setOnClickListener(this);
        rootView.findViewById(R.id.iv_my_setting).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        // Draws whatever UserPrefs already holds, so cached or logged-out content shows before any
        // load finishes.
        updateViews();
    }

    @Override
    protected void initData() {
        refreshData();
    }

    /**
     * Empty body: a finish request reaching this view changes nothing.
     */
    @Override
    public void finish() {

    }

    @Override
    public void onClick(View v) {
        // Every row except about and contract checks UserPrefs.isLogin and opens /app/user/sms
        // when it is false; the order rows do this check inside openOrders.
        switch (v.getId()) {
            case R.id.iv_my_setting:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/my/setting");
                }
                break;
            case R.id.rl_my_about:
                AppRouter.navigate("/app/my/about");
                break;
            case R.id.rl_my_contract:
                // Opens the contact page in the app web view with a localized title; this row
                // needs no login.
                AppRouter.navigateToWebPage("/app/webview", "http://m.store.example/callCenter/index.html",
                        getString(R.string.my_contract_title));
                break;
            case R.id.ll_my_cash_rebates:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/my/cash");
                }
                break;
            case R.id.ll_my_gold_coin:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/my/coin");
                }
                break;
            case R.id.rl_my_bank_card:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/my/bankcard");
                }
                break;
            case R.id.rl_my_location:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    // The only row that opens its page through a result-returning navigation,
                    // passing the hosting activity.
                    AppRouter.navigateForResultFromUserCenter(getActivity(),
                            "/app/location/manager", true, 0);
                }
                break;
            case R.id.rl_my_invite:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigateToWebView("/app/webview", "http://m.store.example/app/inviteCash/index.html",
                            mContext.getString(R.string.invite_title), 1);
                }
                break;
            case R.id.rl_my_recharge_card:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/recharge/card");
                }
                break;
            case R.id.ll_user_info:
                if (!UserPrefs.isLogin(mContext)) {
                    AppRouter.navigate("/app/user/sms");
                } else {
                    AppRouter.navigate("/app/user/info");
                }
                break;
            case R.id.rl_my_order:
                // Each order row logs its own analytics event name before openOrders runs, so the
                // event is logged even when a logged-out user is sent to /app/user/sms.
                AnalyticsHolder.getInstance().trackEvent("order_check_all");
                // Tab positions used are 0 to 4. They are passed to the order page unchanged.
                openOrders(0);
                break;
            case R.id.rl_my_pay:
                AnalyticsHolder.getInstance().trackEvent("order_check_no_pay");
                openOrders(1);
                break;
            case R.id.rl_my_send:
                AnalyticsHolder.getInstance().trackEvent("order_check_no_send");
                openOrders(2);
                break;
            case R.id.rl_my_receive:
                AnalyticsHolder.getInstance().trackEvent("order_check_no_receive");
                openOrders(3);
                break;
            case R.id.rl_my_complete:
                AnalyticsHolder.getInstance().trackEvent("order_check_complete");
                openOrders(4);
                break;
        }
    }

    private void refreshData() {
        // Fetches only when a presenter exists and the user is logged in. Otherwise it stops the
        // spinner at once and redraws from UserPrefs, so a logged-out pull ends immediately and
        // shows the login-or-register text.
        if (mBasePresenter != null && UserPrefs.isLogin(getActivity())) {
            ((UserInfoPresenter) mBasePresenter).loadUserInfo();
        } else {
            refreshLayout.finishRefresh();
            updateViews();
        }
    }

    /**
     * Callback for a loaded profile. The spinner stops, the bean is written to UserPrefs, the
     * experience coin read back from UserPrefs is copied into SharedPrefs under
     * wheel_experience_coin, and the page redraws from the stored values.
     */
    public void showValue(UserInfoBean userInfoBean) {
        refreshLayout.finishRefresh();
        UserPrefs.saveUserBasicInfo(getActivity(), userInfoBean);
        SharedPrefs.putPref(mContext, "wheel_experience_coin", UserPrefs.getExperiCoin(mContext));
        updateViews();
    }

    /**
     * Unlike showValue, nothing is saved or redrawn, so the previous values stay on screen.
     */
    @Override
    public void showEmpty() {
        // Same call as in showValue, so an empty result settles the layout too.
        refreshLayout.finishRefresh();
    }

    /**
     * Reads every value from UserPrefs, so it gives the same picture whether it is called on
     * setup, after a load or while logged out.
     */
    private void updateViews() {
        if (UserPrefs.isLogin(mContext)) {
            nameText.setText(UserPrefs.getUserName(mContext));
        } else {
            nameText.setText(getString(R.string.my_login_or_register));
        }
        // The recharge card row is visible in every state.
        rechargeCardLayout.setVisibility(View.VISIBLE);

        // When logged in, the default avatar is hidden and the head image loads from the stored
        // URL with the _120x120 suffix; when logged out, only the default avatar shows.
        if (UserPrefs.isLogin(mContext)) {
            defaultHead.setVisibility(View.GONE);
            headLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadHeadImageWithSuffix(mContext, UserPrefs.getHeadImageUrl(mContext), "_120x120", headImage);
        } else {
            defaultHead.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
        }

        // Only level 2 shows the VIP row; any other level hides it.
        if (UserPrefs.getLevel(mContext) == 2) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        // Badges appear only for counts above zero. A stored unpaid count of 3 shows the badge
        // with 3 formatted by int_format, while 0 or a negative count hides it. The send and
        // receive badges below follow the same rule.
        int payCount = UserPrefs.getUnpaidCount(mContext);
        if (payCount > 0) {
            payNumText.setVisibility(View.VISIBLE);
            payNumText.setText(String.format(getString(R.string.int_format), payCount));
        } else {
            payNumText.setVisibility(View.GONE);
        }

        int sendCount = UserPrefs.getWaitShipmentsCount(mContext);
        if (sendCount > 0) {
            sendNumText.setVisibility(View.VISIBLE);
            sendNumText.setText(String.format(getString(R.string.int_format), sendCount));
        } else {
            sendNumText.setVisibility(View.GONE);
        }

        int receiveCount = UserPrefs.getWaitReceiveCount(mContext);
        if (receiveCount > 0) {
            receiveNumText.setVisibility(View.VISIBLE);
            receiveNumText.setText(String.format(getString(R.string.int_format), receiveCount));
        } else {
            receiveNumText.setVisibility(View.GONE);
        }

        // Cash is formatted with float_format and coins with int_format.
        cashText.setText(String.format(getString(R.string.float_format),
                UserPrefs.getCash(mContext)));
        coinText.setText(String.format(getString(R.string.int_format),
                UserPrefs.getCoin(mContext)));
    }

    /**
     * Opens the order page at the given tab when the user is logged in; otherwise it opens
     * /app/user/sms.
     */
    private void openOrders(int position) {
        if (UserPrefs.isLogin(mContext)) {
            AppRouter.navigateToTab("/app/my/order", position);
        } else {
            AppRouter.navigate("/app/user/sms");
        }
    }
}
