/*
 * Shows the purchasable recharge packages in a three-column grid and starts payment for the
 * package the user picks. The presenter loads the packages and returns them through showRecharges.
 * Picking a package while logged in saves its gold value, records an analytics event and opens the
 * pay route with the package amount; otherwise it routes to SMS login. After a RechargeEvent
 * arrives over EventBus, the activity finishes at once, or in TYPE_JUST_BACK mode shows a success
 * dialog on the next resume and finishes when that dialog's listener fires.
 */
package com.jaldaza.huiyou.ui.recharge;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.bean.RechargeBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.LoginSuccessDialog;
import com.jaldaza.huiyou.ui.recharge.adapter.RechargeAdapter;
import com.jaldaza.huiyou.ui.recharge.presenter.RechargePresenter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.RechargeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/recharge")
public class BuyRechargeActivity extends BaseActivity implements UiCallbacks.RechargeListView,
        DataListAdapter.OnItemLongClickListener {

    /**
     * Handed to the adapter at construction; later data arrives through adapter.setItems.
     */
    private List<RechargeBean> rechargeList = new ArrayList<>();
    private RechargeAdapter adapter;
    /**
     * Values for buyType. TYPE_JUST_BACK keeps this screen open after a recharge so the success
     * dialog appears here. Any other value lets the recharge event close it.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_JUST_BACK = 1;
    /**
     * Set by handleRechargeEvent and cleared by showRechargeSuccessDialog, so one event yields at
     * most one dialog.
     */
    private boolean rechargePending = false;

    /**
     * Filled from the intent during ARouter injection in initView. It stays 0, which is
     * TYPE_DEFAULT, when the extra is absent.
     */
    @Autowired
    public int buyType;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected RechargePresenter newPresenter() {
        return new RechargePresenter(this, this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    private LinearLayout contentLayout;

    @Override
    public View getLoadingTargetView() {
        // Loading and error layouts target the content layout, which is null until initView
        // assigns it.
        return contentLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.recharge_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);

    }

    @Override
    protected void initView() {
        // Injection must come before the preference write below, which reads buyType.
        ARouter.getInstance().inject(this);
        // The mode is saved under "RECHARGE_JUST_BACK" so that handleRechargeEvent decides from
        // this stored preference rather than from the field.
        SharedPrefs.putPref(this, "RECHARGE_JUST_BACK", buyType == TYPE_JUST_BACK);
        contentLayout = (LinearLayout) findViewById(R.id.ll_recharge_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_store_card);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RechargeAdapter(this, rechargeList);
        // Grid spacing of 10dp converted to pixels and drawn in white.
        recyclerView.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.white)));
        recyclerView.setAdapter(adapter);
        // Package selection arrives through the adapter's OnItemLongClickListener callback.
        adapter.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {
        // When the base class holds no presenter, nothing is loaded.
        if (mBasePresenter != null) {
            ((RechargePresenter) mBasePresenter).loadRecharges();
        }
    }

    @Override
    public void showRecharges(List<RechargeBean> rechargeBeanList) {
        if (adapter != null) {
            adapter.setItems(rechargeBeanList);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (UserPrefs.isLogin(this)) {
            // The package is read from the clicked view's tag, not from the position, so a view
            // without a RechargeBean tag does nothing.
            RechargeBean bean = (RechargeBean) view.getTag();
            if (bean != null) {
                // The package's gold value is saved in preferences before the pay route opens.
                SharedPrefs.putPref(this, "recharge_coin_number", bean.getGold());
                AnalyticsHolder.getInstance().track("pay_package_type_selected", "" + bean.getAmount());
                // The amount is cast to double for the pay-amount route.
                AppRouter.navigateToPayAmount(this, "/app/order/pay", (double) bean.getAmount());
            }
        } else {
            AppRouter.navigate("/app/user/sms");
        }
    }

    private void showRechargeSuccessDialog() {
        // Nothing happens unless a recharge event arrived. The flag is cleared before the dialog
        // is built, so a later resume does not show it again.
        if (rechargePending) {
            rechargePending = false;
            LoginSuccessDialog successDialog = new LoginSuccessDialog();
            successDialog.setListener(new LoginSuccessDialog.LoginSuccessListener() {
                @Override
                public void onFinished() {
                    finish();
                }
            });
            successDialog.show(getSupportFragmentManager(), getString(R.string.dialog_recharge_success_title));
            AnalyticsHolder.getInstance().track("dialog_recharge_success");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events are received even while the activity
        // is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the dialog is shown from onResume, an event that arrives in the background
        // produces the dialog only once the activity resumes.
        showRechargeSuccessDialog();
    }

    // Shows the success dialog on the next resume, or closes right away unless opened to come back here.
    @Subscribe
    public void handleRechargeEvent(RechargeEvent event) {
        rechargePending = true;
        // The preference defaults to false, so a missing value closes the activity.
        if (!(boolean) SharedPrefs.getPref(this, "RECHARGE_JUST_BACK", false)) {
            finish();
        }
    }
}
