/*
 * Shows a payment sheet whose methods come from the server and whose payment runs in a web page.
 * initData asks PayMethodPresenter for the methods for payAmount, and showPayMethods lists them
 * with the first one preselected. The commit button requests pay info for the selected method.
 * showPayInfo opens the returned URL, stores outTradeNo and sets awaitingPayResult, so the next
 * onResume queries the status and showStatus handles a success. selectedMethod and
 * selectedPosition track the single selected row.
 */
package com.jaldaza.huiyou.ui.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.bean.OtherPayInfoBean;
import com.jaldaza.huiyou.bean.PayMethodBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.cart.adapter.PayMethodAdapter;
import com.jaldaza.huiyou.ui.cart.presenter.PayMethodPresenter;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.event.OrderPaySuccessEvent;
import com.obnolix.common.event.RechargeSuccessEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ActivityHelper;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.TextHelper;
import com.obnolix.common.ui.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/order/pay")
public class NewCheckstandActivity extends BaseActivity
        implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener,
        UiCallbacks.PayMethodView {

    // 1 充值，2 订单，3 奖品领取
    @Autowired
    public int payType;
    @Autowired
    public double payAmount;
    @Autowired
    public String orderCode;
    @Autowired
    public boolean needJump;
    // 奖品领取用
    @Autowired
    public int prizeId;


    private RecyclerView methodRecycler;
    private PayMethodAdapter methodAdapter;
    private RelativeLayout contentLayout;
    private TextView amountText, commitButton;
    private ImageView selectedIcon;
    private PayMethodBean selectedMethod;
    /**
     * Adapter position of selectedMethod; it starts at 0, which matches the first item that
     * showPayMethods preselects.
     */
    private int selectedPosition;

    /**
     * Trade number from the last showPayInfo; queryPayResult sends it with payType to
     * loadPayStatus.
     */
    private String outTradeNo;
    /**
     * Set by showPayInfo and cleared by showStatus; while it is true, each onResume runs a status
     * query.
     */
    private boolean awaitingPayResult = false;


    @Override
    protected Presenter createPresenter() {
        return createPayMethodPresenter();
    }

    protected PayMethodPresenter createPayMethodPresenter() {
        return new PayMethodPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkstand_new;
    }

    @Override
    public View getLoadingTargetView() {
        return methodRecycler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * onResume also runs on first start, but the flag is false then. Once a payment page has been
     * opened and this activity comes back to the front, it triggers a status query.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPayResult) {
            queryPayResult();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    /**
     * super is not called, so the back key never closes the sheet: for orders it opens the leave
     * dialog, and for other pay types it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (payType == 2) {
            showLeaveDialog();
        }
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        // Fills the routed fields from the intent; initData, onBackPressed and the click handlers
        // all depend on them.
        ARouter.getInstance().inject(this);
        methodRecycler = findViewById(R.id.rv_dialog_pay_method);
        contentLayout = findViewById(R.id.dialog_content_layout);
        amountText = findViewById(R.id.tv_check_stand_amount);
        commitButton = findViewById(R.id.tv_check_stand_commit);

        findViewById(R.id.tv_dialog_pay_method_close).setOnClickListener(this);
        findViewById(R.id.tv_check_stand_commit).setOnClickListener(this);

        // Each row uses item_pay_method; with this activity as the listener, row taps arrive in
        // onItemChildClick.
        methodAdapter = new PayMethodAdapter(R.layout.item_pay_method);
        methodAdapter.setOnItemClickListener(this);
        methodRecycler.setLayoutManager(new LinearLayoutManager(this));
        methodRecycler.setAdapter(methodAdapter);


        // 加载动画
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_in);
        contentLayout.startAnimation(showAnim);
    }

    @Override
    protected void initData() {
        // Same coloring as in CheckstandActivity: red from index 2 to the end, and skipped for
        // text of 2 characters or fewer.
        String amoutnContent = String.format(getString(R.string.check_amout_format), payAmount);
        if (!TextUtils.isEmpty(amoutnContent) && amoutnContent.length() > 2) {
            TextHelper.setColoredText(YxApplication.getContext(), amountText,
                    amoutnContent,
                    2, amoutnContent.length(),
                    R.color.common_red);
        }

        // Loads the methods for payAmount; the list is shown through showPayMethods.
        requestPayInfo();
    }

    private void requestPayInfo() {
        if (mBasePresenter != null) {
            ((PayMethodPresenter) mBasePresenter).loadPayMethods(payAmount);
        }
    }

    /**
     * The first item is marked selected before setData, so it is drawn selected and
     * selectedPosition 0 points at it. A null or empty list disables the commit button and shows
     * the empty-method message. A null adapter makes the call do nothing.
     */
    @Override
    public void showPayMethods(List<PayMethodBean> list) {
        if (methodAdapter != null) {
            if (list != null && list.size() > 0) {
                selectedMethod = list.get(0);
                selectedMethod.setSelected(true);
                methodAdapter.setData(list);
            } else {
                commitButton.setEnabled(false);
                showErrorLayout(true, getString(R.string.check_method_empty));
            }
        }
    }

    /**
     * payOpenType 1 opens prepay_url and 2 opens url in the web view. Any other type opens nothing
     * but still stores outTradeNo and arms the flag, so the next onResume queries the status. A
     * null result changes nothing.
     */
    @Override
    public void showPayInfo(OtherPayInfoBean result) {
        if (result != null) {
            if (result.getPayOpenType() == 1) {
                AppRouter.navigateToWebPage("/app/webview",
                        result.getPrepay_url(), "");
            } else if (result.getPayOpenType() == 2) {
                AppRouter.navigateToWebPage("/app/webview",
                        result.getUrl(), "");
            }
            outTradeNo = result.getOutTradeNo();
            awaitingPayResult = true;
        }
    }


    private void queryPayResult() {
        if (mBasePresenter != null) {
            ((PayMethodPresenter) mBasePresenter).loadPayStatus(payType, outTradeNo);
        }
    }


    /**
     * Clears the flag first, so a non-success status stops further queries on resume until the
     * next submit, and leaves the sheet open with no message. Status 1 runs the per-type success
     * routing, shows a toast and finishes without the out animation.
     */
    @Override
    public void showStatus(int status) {
        awaitingPayResult = false;
        if (status == 1) {
            if (payType == 2) {
                EventBus.getDefault().post(new OrderPaySuccessEvent());
                AppRouter.navigate("/app/order/payresult");
            } else if (payType == 1) {
                EventBus.getDefault().post(new RechargeSuccessEvent());
                boolean isRoot = (boolean) SharedPrefs.getPref(NewCheckstandActivity.this,
                        "RECHARGE_JUST_BACK", false);
                if (!isRoot) {
                    AppRouter.navigate("/app/recharge/success");
                }
            } else if (payType == 3) {
                // 表示成功
                AppRouter.navigate("/app/receive/success");
            }
            ToastUtil.showTextShort(getString(R.string.pay_result_success), this);
            finish();
        }
    }

    /**
     * Closing an order opens the leave dialog, as the back key does; other pay types close
     * straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_pay_method_close:
                if (payType == 2) {
                    showLeaveDialog();
                } else {
                    exitWithAnimation();
                }
                break;
            case R.id.tv_check_stand_commit:
                submitPay();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the selection to the tapped row. The first updateSelectedIcon runs while
     * selectedMethod and selectedPosition still point at the old row, whose flag was just cleared,
     * so it unticks that icon. The second call runs after both have moved and ticks the new one.
     * Moving from row 0 to row 2 unticks row 0, then ticks row 2. Tapping the row already
     * selected, or a row with no bean tag, changes nothing. The tap is always reported as handled.
     */
    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        PayMethodBean bean = (PayMethodBean) view.getTag();
        if (bean != null && !bean.isSelected()) {
            if (selectedMethod != null) {
                selectedMethod.setSelected(false);
            }
            bean.setSelected(true);
            updateSelectedIcon();
            selectedMethod = bean;
            selectedPosition = position;
            updateSelectedIcon();
        }
        return true;
    }

    /**
     * Looks up the check icon of the row at selectedPosition and mirrors selectedMethod's flag on
     * it; when the lookup returns null, only the bean's flag has changed.
     */
    private void updateSelectedIcon() {
        selectedIcon = (ImageView) methodAdapter.getItemView(methodRecycler, selectedPosition,
                R.id.iv_pay_method_select);
        if (selectedIcon != null) {
            selectedIcon.setSelected(selectedMethod.isSelected());
        }
    }

    /**
     * Only orders reach this dialog, from the back key or the close button. The show event is
     * tracked after the dialog is shown.
     */
    private void showLeaveDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.pay_order_leave_rec_title),
                getString(R.string.pay_order_leave_rec_message));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                AnalyticsHolder.getInstance().trackEvent("dialog_pay_leave_cancel");
            }

            @Override
            public void onConfirm() {
                AnalyticsHolder.getInstance().trackEvent("dialog_pay_leave_finish");
                if (needJump) {
                    // Leaving with needJump switches the home screen to the My tab (3), closes the
                    // sheet with its animation and opens the order list on tab index 1. Cancelling
                    // only logs and stays here.
                    postPayStatus(3);
                    AppRouter.navigateToTab("/app/my/order", 1);
                } else {
                    exitWithAnimation();
                }
            }
        });
        dialog.show(getSupportFragmentManager());
        AnalyticsHolder.getInstance().trackEvent("dialog_pay_leave_show");
    }

    /**
     * exitWithAnimation only starts the animation, so any navigation the caller does next runs
     * before this activity finishes.
     */
    private void postPayStatus(int result) {
        EventBus.getDefault().post(new CartChangeEvent(result));
        exitWithAnimation();
    }

    /**
     * The second argument depends on payType: the order code for orders, the amount as text for
     * recharges (12.5 becomes "12.5" and 100 becomes "100.0"), and the prize id as text for prizes
     * (7 becomes "7"). Nothing is requested without a selected method, without a presenter or for
     * an unknown payType.
     */
    private void submitPay() {
        if (mBasePresenter != null && selectedMethod != null) {
            if (payType == 2) {
                ((PayMethodPresenter) mBasePresenter).loadOtherPayInfo(payType, orderCode,
                        selectedMethod.getPayMethod());
            } else if (payType == 1) {
                ((PayMethodPresenter) mBasePresenter).loadOtherPayInfo(payType, payAmount + "",
                        selectedMethod.getPayMethod());
            } else if (payType == 3) {
                ((PayMethodPresenter) mBasePresenter).loadOtherPayInfo(payType, prizeId + "",
                        selectedMethod.getPayMethod());
            }
        }
    }


    /**
     * finish runs only after the out animation ends.
     */
    private Animation.AnimationListener dismissListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            finish();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Every animated close ends here, whether it comes from the close button, the leave dialog or
     * postPayStatus; showStatus calls finish directly instead.
     */
    private void exitWithAnimation() {
        Animation hideAnim = AnimationUtils.loadAnimation(NewCheckstandActivity.this, R.anim.anim_dialog_out);
        hideAnim.setAnimationListener(dismissListener);
        contentLayout.startAnimation(hideAnim);
    }

}
