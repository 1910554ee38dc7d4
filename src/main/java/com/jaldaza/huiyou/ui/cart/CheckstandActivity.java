/*
 * Shows a payment sheet that lets the user pay a recharge, an order or a prize claim by WeChat or
 * Alipay. Routed extras set the pay type and amount, and the commit button asks
 * PayRequestPresenter to sign the payment. Signed data goes either to Alipay's PayTask on a worker
 * thread or to the WeChat helper. Alipay results come back on the main thread through
 * messageHandler and WeChat results through an EventBus TaggedValue. Both success paths meet in
 * showEmpty, and every close runs the out animation before finishing.
 */
package com.jaldaza.huiyou.ui.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.cart.presenter.PayRequestPresenter;
import com.jaldaza.huiyou.util.WeChatHelper;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.event.OrderPaySuccessEvent;
import com.obnolix.common.event.RechargeSuccessEvent;
import com.obnolix.common.event.TaggedValue;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.ActivityHelper;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.TextHelper;
import com.obnolix.common.ui.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckstandActivity extends BaseActivity
        implements View.OnClickListener, UiCallbacks.NicknameView {

    /**
     * The `what` code of the only message messageHandler acts on; showNickname's worker thread
     * sets it on the message that carries the Alipay result.
     */
    private static final int MSG_ALI_PAY_RESULT = 1;

    // 1 充值，2 订单，3 奖品领取
    @Autowired
    public int payType;
    @Autowired
    public double payAmount;
    @Autowired
    public String orderCode;
    @Autowired
    public boolean needJump;
    // 用户储值使用
    @Autowired
    public int storeCardId;
    // 奖品领取用
    @Autowired
    public int prizeId;

    /**
     * Panel that initData animates in and exitWithAnimation animates out; the activity finishes
     * only after its out animation ends.
     */
    private RelativeLayout contentLayout;
    private TextView amountText;
    private ImageView wxCheckIcon, aliCheckIcon;

    /**
     * True when WeChat is the chosen method; commitPay reads it to pick between the WeChat and
     * Alipay signing calls, and initView starts it as true.
     */
    private boolean wxChecked;

    /**
     * Created while the activity is constructed on the main thread, so it delivers the worker
     * thread's Alipay result back to that thread, where toasts and navigation can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAY_RESULT:
                    // msg.obj is the map returned by PayTask.payV2; AlipayResult parses it to get
                    // the status string switched on below.
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    result.parse();
                    String resultStatus = result.getResultStatus();
                    switch (resultStatus) {
                        // 9000 is handled as success and takes the same path as a WeChat success,
                        // closing the sheet.
                        case "9000":
                            showEmpty();
                            break;

                        case "5000":
                            AnalyticsHolder.getInstance().trackEvent("pay_partner_ali_failure", "5000");
                            ToastUtil.showTextShort(getString(R.string.pay_order_result_repeat),
                                    CheckstandActivity.this);
                            break;

                        case "4000":
                            AnalyticsHolder.getInstance().trackEvent("pay_partner_ali_failure", "4000");
                            ToastUtil.showTextShort(getString(R.string.pay_order_result_failed),
                                    CheckstandActivity.this);
                            break;

                        case "6002":
                            AnalyticsHolder.getInstance().trackEvent("pay_partner_ali_failure", "6002");
                            ToastUtil.showTextShort(getString(R.string.pay_order_result_net_error),
                                    CheckstandActivity.this);
                            break;

                        // Any other status only records its code in analytics; the sheet stays
                        // open so the user can commit again.
                        default:
                            AnalyticsHolder.getInstance().trackEvent("pay_partner_ali_failure", resultStatus + "");
                            break;
                    }
                    break;
            }
        }
    };


    /**
     * commitPay casts mBasePresenter to PayRequestPresenter, so the presenter built here must be
     * of that type.
     */
    @Override
    protected Presenter createPresenter() {
        return createCheckstandPresenter();
    }


    /**
     * Receives WeChat payment results posted on EventBus, only between the register in onCreate
     * and the unregister in onDestroy. Tags other than 0 and -1 are ignored.
     */
    @Subscribe
    public void handleSendedEvents(TaggedValue event) {
        if (event != null) {
            int tag = event.getTag();
            // 微信支付结果：0 成功，-1 失败
            switch (tag) {
                case 0:
                    showEmpty();
                    break;

                case -1:
                    AnalyticsHolder.getInstance().trackEvent("pay_partner_wx_failure", tag + "");
                    ToastUtil.showTextShort(getString(R.string.pay_order_result_failed), this);
                    break;
                default:
                    break;
            }
        }
    }

    protected PayRequestPresenter createCheckstandPresenter() {
        return new PayRequestPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkstand;
    }

    /**
     * The theme is applied before super.onCreate, so it is in place before the base class runs its
     * own setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without this registration handleSendedEvents
        // would never receive WeChat results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passing 0 as the enter animation lets the next screen appear without one, while this screen
     * leaves with alpha_out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        // Injection must come first: it fills payType, payAmount and the other routed fields from
        // the intent, and payAmount is read a few lines below.
        ARouter.getInstance().inject(this);
        amountText = findViewById(R.id.tv_check_stand_amount);
        contentLayout = findViewById(R.id.dialog_content_layout);
        LinearLayout aliPayLayout = findViewById(R.id.ll_check_stand_ali);
        wxCheckIcon = findViewById(R.id.iv_check_stand_wx);
        aliCheckIcon = findViewById(R.id.iv_check_stand_ali);

        // 50元及其以下，不允许使用支付宝
        if (payAmount > 50) {
            aliPayLayout.setVisibility(View.VISIBLE);
        } else {
            aliPayLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.ll_check_stand_wx).setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        findViewById(R.id.tv_dialog_pay_method_close).setOnClickListener(this);
        findViewById(R.id.tv_check_stand_commit).setOnClickListener(this);

        // 默认微信支付
        selectPayMethod(true);
    }

    @Override
    protected void initData() {
        // The formatted amount is colored red from index 2 to its end, so the first two characters
        // keep the default color. For a 7-character text, characters 2 to 6 turn red. Text of 2
        // characters or fewer is not set on amountText at all.
        String amoutnContent = String.format(getString(R.string.check_amout_format), payAmount);
        if (!TextUtils.isEmpty(amoutnContent) && amoutnContent.length() > 2) {
            TextHelper.setColoredText(YxApplication.getContext(), amountText,
                    amoutnContent,
                    2, amoutnContent.length(),
                    R.color.common_red);
        }

        // 加载动画
        Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_in);
        contentLayout.startAnimation(showAnim);
    }



    /**
     * Takes the signed Alipay order string and runs PayTask.payV2 on a new thread, because that
     * call blocks until the Alipay flow ends. The returned map is posted to messageHandler as
     * MSG_ALI_PAY_RESULT.
     */
    @Override
    public void showNickname(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CheckstandActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result map travels as obj; handleMessage casts it back to Map<String,
                // String>.
                Message msg = new Message();
                msg.what = MSG_ALI_PAY_RESULT;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The success event is tracked as soon as the signed payload arrives, before the WeChat call.
     * A false return from pay shows the failure toast at once; the payment outcome itself is
     * delivered later through handleSendedEvents.
     */
    @Override
    public void showNicknameResult(String result) {
        AnalyticsHolder.getInstance().trackEvent("pay_result_success");
        boolean isSucc = WeChatHelper.getInstance().pay(this, result);
        if (!isSucc) {
            ToastUtil.showTextShort(getString(R.string.pay_order_result_failed), this);
        }
    }

    /**
     * Shared success path for both channels. Orders post OrderPaySuccessEvent and open the pay
     * result page. Recharges post RechargeSuccessEvent and open the success page unless
     * RECHARGE_JUST_BACK is true. Prize claims only navigate. Every case, including an unknown
     * payType, then closes the sheet with the out animation.
     */
    @Override
    public void showEmpty() {
        if (payType == 2) {
            EventBus.getDefault().post(new OrderPaySuccessEvent());
            AppRouter.navigate("/app/order/payresult");
        } else if (payType == 1) {
            EventBus.getDefault().post(new RechargeSuccessEvent());
            // Read with false as the default, so a missing pref still opens the recharge success
            // page.
            boolean isRoot = (boolean) SharedPrefs.getPref(CheckstandActivity.this, "RECHARGE_JUST_BACK", false);
            if (!isRoot) {
                AppRouter.navigate("/app/recharge/success");
            }
        } else if (payType == 3) {
            // 表示成功
            AppRouter.navigate("/app/receive/success");
        }
        exitWithAnimation();
    }

    /**
     * Tapping a method row only changes the selection; payment starts only from the commit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_stand_wx:
                selectPayMethod(true);
                break;
            case R.id.ll_check_stand_ali:
                selectPayMethod(false);
                break;
            case R.id.tv_dialog_pay_method_close:
                exitWithAnimation();
                break;
            case R.id.tv_check_stand_commit:
                commitPay();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the user to confirm leaving without paying. Confirming with needJump posts
     * CartChangeEvent(3) and starts the closing animation. It then opens the order list at tab 1
     * right away, since the animation does not delay the navigation. Without needJump, confirming
     * only closes the sheet, and cancelling only logs.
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
     * Posts the value as a CartChangeEvent, then starts the out animation; the activity finishes
     * when that animation ends.
     */
    private void postPayStatus(int result) {
        EventBus.getDefault().post(new CartChangeEvent(result));
        exitWithAnimation();
    }

    /**
     * Chooses one of six signing calls from wxChecked and payType: orders send orderCode,
     * recharges send storeCardId and prize claims send prizeId. A payType outside 1 to 3, or a
     * null presenter, sends nothing, and the click has no effect.
     */
    private void commitPay() {
        if (mBasePresenter != null) {
            if (wxChecked) {
                if (payType == 2) {
                    ((PayRequestPresenter) mBasePresenter).signOrderWxPay(orderCode);
                } else if (payType == 1) {
                    ((PayRequestPresenter) mBasePresenter).signRechargeWxPay(storeCardId);
                } else if (payType == 3) {
                    ((PayRequestPresenter) mBasePresenter).signPrizeWxPay(prizeId);
                }
            } else {
                if (payType == 2) {
                    ((PayRequestPresenter) mBasePresenter).signOrderAliPay(orderCode);
                } else if (payType == 1) {
                    ((PayRequestPresenter) mBasePresenter).signRechargeAliPay(storeCardId);
                } else if (payType == 3) {
                    ((PayRequestPresenter) mBasePresenter).signPrizeAliPay(prizeId);
                }
            }
        }
    }

    /**
     * Finishes the activity only when the out animation ends, so the panel is seen animating out
     * before the window closes.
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
     * Every close path goes through here; the activity is not finished until dismissListener sees
     * the animation end.
     */
    private void exitWithAnimation() {
        Animation hideAnim = AnimationUtils.loadAnimation(CheckstandActivity.this, R.anim.anim_dialog_out);
        hideAnim.setAnimationListener(dismissListener);
        contentLayout.startAnimation(hideAnim);
    }

    /**
     * Keeps wxChecked and the two check icons in step, with exactly one icon selected: true
     * selects WeChat and false selects Alipay.
     */
    private void selectPayMethod(boolean isWxPay) {
        wxChecked = isWxPay;
        wxCheckIcon.setSelected(isWxPay);
        aliCheckIcon.setSelected(!isWxPay);
    }
}
