/*
 * Shows one order's details. After initView injects orderCode, initData asks OrderDetailPresenter
 * to load it, and showDetail receives the bean through OrderDetailsView, stores it and passes it
 * to helpers that set texts, visibility and progress marks from the numeric status. Button taps
 * either open other routes or go back to the presenter to cancel, confirm receipt or buy again.
 * The success callbacks set shared-preference flags so the order list pages reload, then reload
 * this order. An EventBus subscription, held from onCreate to onDestroy, reloads at once on order
 * events and defers one reload to onResume after a shipped event.
 */
package com.jaldaza.huiyou.ui.order;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.dialog.CancelReasonDialog;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.order.adapter.OrderGoodsAdapter;
import com.jaldaza.huiyou.ui.order.presenter.OrderDetailPresenter;
import com.jaldaza.huiyou.ui.UiCallbacks.OrderDetailsView;
import com.jaldaza.huiyou.weight.CountDownTextTimer;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.event.OrderEvent;
import com.obnolix.common.event.OrderSendedEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DateUtil;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情界面
 */

@Route(path = "/app/my/order/details")
public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener, OrderDetailsView, DataListAdapter.OnItemLongClickListener {
    private ImageView logisMoreIcon;
    private TextView sendCodeText;
    private TextView sendCompanyText;
    private LinearLayout sendMethodLayout;
    private TextView messageText;
    private RecyclerView goodsRecycler;

    private TextView payMethodText;
    private RelativeLayout downPayLayout;
    private TextView realPriceText;
    private TextView downPayPriceText;
    private RelativeLayout finalPayLayout;
    private TextView actualAmountText;
    private LinearLayout deductLayout;

    private RelativeLayout deductCashLayout;
    private RelativeLayout deductCoinLayout;
    private RelativeLayout deductCardLayout;
    private TextView deductCashText;
    private TextView deductCoinText;
    private TextView deductCardText;
    private LinearLayout opeLayout;
    private TextView cancelText;
    private TextView payText;
    private TextView confirmText;
    private TextView buyAgainText;
    private TextView servicesText;
    private TextView saleText;

    private LinearLayout orderTimeLayout;
    private RelativeLayout payTimeLayout;
    private TextView layoutOrderCodeText;
    private TextView layoutPlaceTimeText;
    private TextView layoutPayTimeText;

    private TextView receiveRecommendText;

    /**
     * Latest loaded order, set in showDetail and null until the first load; most helpers read this
     * field rather than a parameter, so it must be assigned before they run.
     */
    private OrderDetailsBean orderDetails;
    /**
     * Holds at most one running countdown; a new load cancels the old timer before starting
     * another, and onDestroy cancels it.
     */
    private CountDownTextTimer countDownTimer;
    /**
     * Set by handleSendedEvents and cleared in onResume, so a shipped event causes exactly one
     * reload the next time this screen resumes.
     */
    private boolean needRefresh;

    /**
     * Recomputed on every load by checkAfterSaleGoods; while true, the pay, confirm, buy-again and
     * after-sale taps only show the refund notice dialog.
     */
    private boolean hasAfterSaleGoods;



    private NestedScrollView scrollView;
    private TextView orderCodeText;
    private TextView countDownText;

    private TextView lineNoSend;
    private TextView lineNoReceive;
    private TextView lineNoComplete;

    private ImageView iconNoPay;
    private TextView textNoPay;

    private ImageView iconNoSend;
    private TextView textNoSend;

    private ImageView iconNoReceive;
    private TextView textNoReceive;
    private ImageView iconComplete;
    private TextView textComplete;
    private TextView receiverName;
    private TextView receiverMobile;
    private TextView receiverLocation;


    /**
     * Injected from the Intent and used for the initial load, every reload and buyAgain, while
     * cancel and confirm use the loaded order's own number.
     */
    @Autowired
    public String orderCode;

    /**
     * A value of 1 shows the shipping row without the more icon, blocks the logistics tap, and is
     * passed on to the goods adapter.
     */
    @Autowired
    public int isSampleOrder;

    @Autowired
    public int pageType;

    @Override
    protected Presenter createPresenter() {
        // initData and the action helpers cast mBasePresenter to OrderDetailPresenter, so anything
        // buildPresenter returns must be of that type.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_details;
    }

    @Override
    public View getLoadingTargetView() {
        // Returns the scroll view looked up in initView, so it is null if asked for before
        // initView runs.
        return scrollView;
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
        // Fills orderCode, isSampleOrder and pageType from the launch Intent; initData and the
        // view helpers read these fields, so injection has to happen before they run.
        ARouter.getInstance().inject(this);
        scrollView = findViewById(R.id.sv_order_details);
        orderCodeText = findViewById(R.id.tv_order_details_code);
        countDownText = findViewById(R.id.tv_order_details_count_down);
        lineNoSend = findViewById(R.id.tv_order_details_line_no_send);
        lineNoReceive = findViewById(R.id.tv_order_details_line_no_receive);
        lineNoComplete = findViewById(R.id.tv_order_details_line_no_complete);
        iconNoPay = findViewById(R.id.iv_order_details_progress_no_pay);
        textNoPay = findViewById(R.id.tv_order_details_progress_no_pay);
        iconNoSend = findViewById(R.id.iv_order_details_progress_no_send);
        textNoSend = findViewById(R.id.tv_order_details_progress_no_send);
        iconNoReceive = findViewById(R.id.iv_order_details_progress_no_receive);
        textNoReceive = findViewById(R.id.tv_order_details_progress_no_receive);
        iconComplete = findViewById(R.id.iv_order_details_progress_complete);
        textComplete = findViewById(R.id.tv_order_details_progress_complete);
        receiverName = findViewById(R.id.tv_order_details_receiver_name);
        receiverMobile = findViewById(R.id.tv_order_details_receiver_mobile);
        receiverLocation = findViewById(R.id.tv_order_details_receiver_location);
        sendMethodLayout = findViewById(R.id.rl_order_details_send_method);
        sendCompanyText = findViewById(R.id.tv_order_details_send_company);
        sendCodeText = findViewById(R.id.tv_order_details_send_code);
        logisMoreIcon = findViewById(R.id.iv_order_details_logis_more);
        goodsRecycler = findViewById(R.id.rv_order_details_goods);
        messageText = findViewById(R.id.tv_order_details_message);
        payMethodText = findViewById(R.id.tv_order_details_pay_method);
        downPayLayout = findViewById(R.id.rl_order_details_down_pay);
        realPriceText = findViewById(R.id.tv_order_details_real_price);
        downPayPriceText = findViewById(R.id.tv_order_details_down_pay_price);
        finalPayLayout = findViewById(R.id.rl_order_details_final_pay);
        actualAmountText = findViewById(R.id.tv_order_details_actual_amount);
        deductLayout = findViewById(R.id.ll_order_details_deduct);
        deductCashLayout = findViewById(R.id.rl_order_details_deduct_cash);
        deductCoinLayout = findViewById(R.id.rl_order_details_deduct_coin);
        deductCardLayout = findViewById(R.id.rl_order_details_deduct_card);
        deductCashText = findViewById(R.id.tv_order_details_deduct_cash);
        deductCoinText = findViewById(R.id.tv_order_details_deduct_coin);
        deductCardText = findViewById(R.id.tv_order_details_deduct_card);
        opeLayout = findViewById(R.id.ll_order_details_ope);
        cancelText = findViewById(R.id.tv_order_details_cancel);
        payText = findViewById(R.id.tv_order_details_pay);
        confirmText = findViewById(R.id.tv_order_details_confirm);
        buyAgainText = findViewById(R.id.tv_order_details_buy_again);
        servicesText = findViewById(R.id.tv_order_details_services);
        saleText = findViewById(R.id.tv_order_details_sale);
        orderTimeLayout = findViewById(R.id.ll_order_details_order_time);
        payTimeLayout = findViewById(R.id.rl_order_details_layout_pay_time);
        layoutOrderCodeText = findViewById(R.id.tv_order_details_layout_order_code);
        layoutPlaceTimeText = findViewById(R.id.tv_order_details_layout_place_time);
        layoutPayTimeText = findViewById(R.id.tv_order_details_layout_pay_time);
        receiveRecommendText = findViewById(R.id.tv_order_details_receive_recommend);

        // This activity is the only click listener; onClick dispatches on the view id.
        sendMethodLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        payText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        buyAgainText.setOnClickListener(this);
        servicesText.setOnClickListener(this);
        saleText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Also the reload path used after cancel, after receipt confirmation, at the end of the
        // countdown, on order events and on resume; with no presenter it does nothing.
        if (mBasePresenter != null) {
            ((OrderDetailPresenter) mBasePresenter).loadOrderDetail(orderCode);
        }
    }

    @Override
    public void showDetail(OrderDetailsBean details) {
        // A null bean leaves every view and the stored order as they were.
        if (details != null) {
            // updateOperationButtons below sets this bar to GONE again and shows it only for
            // statuses 0, 5, 6, 7 and 8.
            opeLayout.setVisibility(View.VISIBLE);

            // Stored before the helpers run because checkAfterSaleGoods, showLogisticsInfo,
            // showReceiverInfo, showDeductions and others read the field.
            orderDetails = details;

            //显示订单号
            orderCodeText.setText(String.format(getString(R.string.order_state_code), details.getOrderNo()));
            //显示买家留言
            if (!TextUtils.isEmpty(details.getRemark())) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(String.format(getString(R.string.order_details_message), details.getRemark()));
            }
            //显示实付款和定金
            actualAmountText.setText(String.format(getString(R.string.good_price), details.getUsePayAmount()));
            // The real-price row shows the same amount as the actual amount; it sits in the
            // down-payment layout beside the deposit, and showPayMethod decides which of the two
            // layouts is visible.
            realPriceText.setText(String.format(getString(R.string.good_price), details.getUsePayAmount()));
            downPayPriceText.setText(String.format(getString(R.string.good_price), details.getDepositAmount()));

            // Must run before updateOperationButtons and before any tap handler, because they read
            // hasAfterSaleGoods.
            checkAfterSaleGoods();

            //显示商品列表
            setupGoodsList(details);
            //显示物流状态信息
            showLogisticsInfo(details.getStatus());
            //开始倒计时
            startCountDown(details.getStatus());
            //显示付款方式
            showPayMethod(details.getPayMethod(), details.getToPay());
            //显示付款信息
            showPayTimeLayout(details.getPayMethod(), details.getToPay());
            //更新进度标识
            updateProgress(details.getStatus());
            //显示收货人信息
            showReceiverInfo();
            //显示操作按钮
            updateOperationButtons(details.getStatus(), details.getSaleApplyStatus());
            //显示下单及支付时间
            showOrderTime(details.getStatus());
            //显示优惠列表
            showDeductions();
            //显示确认收货后推荐
            showReceiveRecommend(details.getStatus());
        }
    }

    /**
     * Called after receipt is confirmed. It flags the to-receive and completed lists and reloads
     * this order. The key strings are shared with showOrderCancelled, the countdown and
     * handleSendedEvents, so keep them identical.
     */
    @Override
    public void showReceiptConfirmed() {
        //标记待收货页面更新数据
        SharedPrefs.putPref(this, "my_order_need_refresh_no_receive", true);
        //标记已完成页面更新数据
        SharedPrefs.putPref(this, "my_order_need_refresh_complete", true);
        ToastUtil.showTextShort(getString(R.string.order_details_complete_success_recommend), this);
        // Reloads so the progress marks, buttons and receipt recommendation follow the new status.
        initData();
    }

    /**
     * Sets the same two list flags as the end of the countdown, then reloads so the screen shows
     * the cancelled state.
     */
    @Override
    public void showOrderCancelled() {
        //标记待支付页面更新数据
        SharedPrefs.putPref(this, "my_order_need_refresh_no_pay", true);
        //标记已取消页面更新数据
        SharedPrefs.putPref(this, "my_order_need_refresh_cancel", true);
        ToastUtil.showTextShort(getString(R.string.order_details_cancel_success_recommend), this);
        initData();
    }

    @Override
    public void showBuyAgainResult(int status) {
        // A status of 1 only adds the off-shelf toast; every status still posts the cart change
        // event and closes this screen.
        if (status == 1) {
            //商品已下架
            ToastUtil.showTextShort(getString(R.string.order_details_shelves_recommend), this);
        }
        EventBus.getDefault().post(new CartChangeEvent(2));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_order_details_send_method:
                AnalyticsHolder.getInstance().track("order_details_check_logistics");
                // Only a loaded, non-sample order with express type 1 opens the logistics route;
                // any other tap is tracked and does nothing else.
                if (orderDetails != null && isSampleOrder != 1) {
                    int expressOrderType = orderDetails.getExpressOrderType();
                    if (expressOrderType == 1) {
                        AppRouter.navigateToOrderDetail("/app/my/logistics",
                                orderDetails.getOrderNo());
                    }
                }

                break;
            case R.id.tv_order_details_cancel:
                //取消订单
                showCancelDialog();

                break;
            case R.id.tv_order_details_pay:
                AnalyticsHolder.getInstance().track("order_details_pay");

                //付款
                if (hasAfterSaleGoods) {
                    //售后取消提示
                    showRefundDialog();
                    // Returns before the payment code; the dialog only informs, because both of
                    // its listener methods are empty.
                    return;
                }

                if (orderDetails != null) {
                    // Method 2 pays the deposit and method 1 pays usePayAmount. For example,
                    // method 2 with a deposit of 50 opens the pay route with 50. Any other method
                    // value opens nothing.
                    if (orderDetails.getPayMethod() == 2) {
                        AppRouter.navigateToPayWithOrder(this, "/app/order/pay", orderDetails.getOrderNo(),
                                orderDetails.getDepositAmount());
                    } else if (orderDetails.getPayMethod() == 1) {
                        AppRouter.navigateToPayWithOrder(this, "/app/order/pay", orderDetails.getOrderNo(),
                                orderDetails.getUsePayAmount());
                    }
                }
                break;
            case R.id.tv_order_details_confirm:
                AnalyticsHolder.getInstance().track("order_details_complete");
                //确认收货
                if (hasAfterSaleGoods) {
                    //售后取消提示
                    showRefundDialog();
                    return;
                }
                showConfirmDialog();
                break;

            case R.id.tv_order_details_buy_again:
                AnalyticsHolder.getInstance().track("order_details_buy_again");

                //再次购买
                if (hasAfterSaleGoods) {
                    //售后取消提示
                    showRefundDialog();
                    return;
                }
                buyAgain();

                break;
            case R.id.tv_order_details_services:
                if (hasAfterSaleGoods) {
                    //售后取消提示
                    showRefundDialog();
                    return;
                }

                /*
                 *申请售后
                 */
                if (orderDetails != null) {
                    // Type 1 sends the whole order, and the per-item service tap in
                    // onItemLongClick sends type 2 with a single product.
                    gotoAfterSale(orderDetails, 1);
                }
                break;

            case R.id.tv_order_details_sale:
                AnalyticsHolder.getInstance().track("order_details_sale");

                AppRouter.navigateToSaleType("/app/prize/sale", 2, 0, orderDetails.getOrderNo());
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // The adapter reports long clicks from both the item layout and the item's service view,
        // and each view's tag carries its CartGoodsBean.
        switch (v.getId()) {
            case R.id.ll_item_order_good_layout:
                CartGoodsBean goodsBean = (CartGoodsBean) v.getTag();
                if (goodsBean == null) {
                    return;
                }
                // A product with an after-sale in progress (see hasAfterSale) opens that
                // application's detail by applyId; any other product opens its goods page by SKU.
                if (hasAfterSale(goodsBean)) {
                    AppRouter.navigateToApplyDetail(this,
                            "/app/my/afsadetails",
                            goodsBean.getApplyId());
                } else {
                    AppRouter.navigateToProductSku("/app/goods/details",
                            goodsBean.getProductSku());
                }
                break;
            case R.id.tv_item_order_service:

                if (orderDetails != null) {
                    // The product list is swapped for a one-item list only for the duration of
                    // gotoAfterSale, which serializes it to JSON at once, and is restored right
                    // after, so the stored order keeps all its products.
                    List<CartGoodsBean> oldGoods = orderDetails.getProducts();
                    CartGoodsBean single = (CartGoodsBean) v.getTag();

                    List<CartGoodsBean> list = new ArrayList<>();
                    list.add(single);

                    orderDetails.setProducts(list);

                    gotoAfterSale(orderDetails, 2);

                    orderDetails.setProducts(oldGoods);
                }

                break;
        }
    }

    private void showConfirmDialog() {
        // Confirming goes to confirmReceive; cancelling closes the dialog with no further action.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.order_details_comfirm_recommend));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                confirmReceive();
            }
        });

        dialog.show(getSupportFragmentManager());
    }


    /**
     * Serializes the given bean, but takes the null check and the order number from the
     * orderDetails field; every caller passes that field, so they agree.
     */
    private void gotoAfterSale(OrderDetailsBean orderBean, int type){
        if (orderDetails != null) {
            String product = new Gson().toJson(orderBean);
            AppRouter.navigateToReturnDetail(this, "/app/my/afsatype",
                    orderDetails.getOrderNo(), product, type);
        }
    }


    /**
     * Uses the injected orderCode, so it works even when the loaded bean is missing; the result
     * arrives in showBuyAgainResult.
     */
    private void buyAgain() {
        if (mBasePresenter != null) {
            ((OrderDetailPresenter) mBasePresenter).buyAgain(orderCode);
        }
    }

    /**
     * Reads orderDetails without a null check; the confirm button becomes visible only after
     * showDetail has stored a bean with status 5 or 6.
     */
    private void confirmReceive() {
        if (mBasePresenter != null) {
            ((OrderDetailPresenter) mBasePresenter).confirmReceipt(orderDetails.getOrderNo());
        }
    }

    /**
     * Needs both a presenter and a loaded order; the result arrives in showOrderCancelled.
     */
    private void cancelOrder(String reason) {
        if (mBasePresenter != null && orderDetails != null) {
            ((OrderDetailPresenter) mBasePresenter).cancelOrder(orderDetails.getOrderNo(), reason);
        }
    }

    private void showCancelDialog() {
        CancelReasonDialog dialog = new CancelReasonDialog();
        // Logs the chosen reason for analytics before passing it to the cancel request.
        dialog.showWithListener(getSupportFragmentManager(), new CancelReasonDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                AnalyticsHolder.getInstance().track("order_cancel", reason);
                MyOrderDetailsActivity.this.cancelOrder(reason);
            }
        });

    }

    private void showRefundDialog() {
        // Both listener methods are empty, so the dialog only informs the user and every button
        // just closes it.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.order_refund_dialog_title));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });

        dialog.show(getSupportFragmentManager());
    }

    /**
     * Sets the flag as soon as one product has an active after-sale. Each load starts it false, so
     * an after-sale that ended no longer counts.
     */
    private void checkAfterSaleGoods() {
        hasAfterSaleGoods = false;
        // Reads the stored field, so showDetail must assign orderDetails before calling this.
        List<CartGoodsBean> list = orderDetails.getProducts();
        if (list != null && list.size() > 0) {
            for (CartGoodsBean bean : list) {
                if (hasAfterSale(bean)){
                    hasAfterSaleGoods = true;
                    break;
                }
            }
        }
    }

    private boolean hasAfterSale(CartGoodsBean bean) {
        if (bean != null) {
            // Both applyId and applyStatus must be non-null. For example, applyId 12 with status 1
            // counts as in progress, the same id with status 2 does not, and a null id never
            // counts whatever the status.
            Integer id = bean.getApplyId();
            Integer status = bean.getApplyStatus();
            //申请状态为 0、2、5 时不算进行中的售后
            return id != null && status != null &&
                    status != 0
                    && status != 2
                    && status != 5;
        }
        return false;
    }

    private void setupGoodsList(OrderDetailsBean orderDetails) {
        int status = orderDetails.getStatus();
        OrderGoodsAdapter adapter;

        // Statuses 0, 1 and 9 pass false as the adapter's last argument and every other status
        // passes true; statuses 0, 1 and 9 are also the ones that hide the order-time block.
        if (status == 0
                || status == 1
                || status == 9) {
            adapter = new OrderGoodsAdapter(this,
                    orderDetails.getProducts(),
                    isSampleOrder,
                    orderDetails.getSaleApplyStatus(),
                    orderDetails.getStatus(),
                    false);
        } else {
            adapter = new OrderGoodsAdapter(this,
                    orderDetails.getProducts(),
                    isSampleOrder,
                    orderDetails.getSaleApplyStatus(),
                    orderDetails.getStatus(),
                    true);
        }

        // A fresh layout manager and adapter are set on every load, so a reload replaces the whole
        // list.
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsRecycler.setAdapter(adapter);
        // Long clicks on product rows and on their service views come back to onItemLongClick.
        adapter.setOnItemLongClickListener(this);
    }

    private void showLogisticsInfo(int status) {
        // Statuses below 5 leave the shipping row as it is. For status 5 and above, a sample order
        // shows company and tracking number without the more icon; other orders depend on
        // expressOrderType.
        if (status >= 5) {
            //已发货及之后的状态
            if (isSampleOrder == 1) {
                sendMethodLayout.setVisibility(View.VISIBLE);
                logisMoreIcon.setVisibility(View.GONE);
                sendCompanyText.setText(orderDetails.getExpressCompany());
                sendCodeText.setText(String.format(getString(R.string.order_details_express_number),
                        orderDetails.getShippingNo()));
            } else {
                // Type 1 shows the more icon, which matches the only case where tapping the row
                // opens logistics; type 3 shows the prescription text, or a default string if it
                // is empty; other types leave the row as it is.
                int expressOrderType = orderDetails.getExpressOrderType();
                if (expressOrderType == 1) {
                    //物流
                    sendMethodLayout.setVisibility(View.VISIBLE);
                    logisMoreIcon.setVisibility(View.VISIBLE);
                    sendCompanyText.setText(orderDetails.getExpressCompany());
                    sendCodeText.setText(String.format(getString(R.string.order_details_express_number),
                            orderDetails.getShippingNo()));
                }
                if (expressOrderType == 3) {
                    //处方
                    sendMethodLayout.setVisibility(View.VISIBLE);
                    logisMoreIcon.setVisibility(View.GONE);
                    sendCompanyText.setText(orderDetails.getExpressCompany());
                    String prescription = orderDetails.getPrescription();
                    if (TextUtils.isEmpty(prescription)) {
                        sendCodeText.setText(getString(R.string.order_details_express_default));
                    } else {
                        sendCodeText.setText(prescription);
                    }
                }
            }
        }

    }

    private void startCountDown(int status) {
        if (orderDetails != null && status == 0) {
            //待付款状态才需要显示倒计时
            long interval = orderDetails.getOverTime() - System.currentTimeMillis();
            if (interval > 0) {
                // A reload replaces the countdown of the one before.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTextTimer(this,
                        countDownText,
                        1, interval, 1000);
                // When the countdown ends, the pending-payment and cancelled lists are flagged and
                // the order reloads so its new status shows.
                countDownTimer.setOnFinishListener(new CountDownTextTimer.OnFinishListener() {
                    @Override
                    public void onFinished() {
                        //倒计时结束,更新订单列表
                        SharedPrefs.putPref(MyOrderDetailsActivity.this,
                                "my_order_need_refresh_no_pay", true);
                        SharedPrefs.putPref(MyOrderDetailsActivity.this,
                                "my_order_need_refresh_cancel", true);
                        initData();
                    }
                });
                countDownTimer.start();
            }
        } else {
            // Only statuses other than 0, or a missing order, hide the countdown text; this method
            // never makes it visible again.
            countDownText.setVisibility(View.GONE);
        }
    }

    private void showPayMethod(int payMethod, int toPay) {
        // Method 1 always shows the final-payment layout. Any other method shows it only when
        // toPay is 0; a nonzero toPay shows the down-payment layout instead, with the deposit
        // amount.
        if (payMethod == 1) {
            //在线支付
            payMethodText.setText(getString(R.string.order_details_online_pay));
            downPayLayout.setVisibility(View.GONE);
            finalPayLayout.setVisibility(View.VISIBLE);
        } else {
            payMethodText.setText(getString(R.string.order_details_pay_delivery));
            if (toPay == 0) {
                //全部已付
                downPayLayout.setVisibility(View.GONE);
                finalPayLayout.setVisibility(View.VISIBLE);
            } else {
                downPayLayout.setVisibility(View.VISIBLE);
                finalPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showPayTimeLayout(int payMethod, int toPay) {
        // The pay time is hidden only when method 2 has toPay 0; every other combination,
        // including method 1, shows it.
        if (payMethod == 2 && toPay == 0) {
            //货到付款且无待付金额时隐藏支付时间
            payTimeLayout.setVisibility(View.GONE);
        } else {
            payTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int status) {
        // Nothing is reset before the switch. Each case sets only the views it lists, later
        // statuses mark every earlier step and rename its label, and statuses outside 0 to 8 (such
        // as 9) change nothing.
        switch (status) {
            case 0:
                iconNoPay.setSelected(true);
                textNoPay.setSelected(true);
                break;
            case 1:
                iconNoPay.setSelected(false);
                textNoPay.setSelected(false);
                iconNoSend.setSelected(false);
                textNoSend.setSelected(false);
                // Status 1 clears the pay and send marks and draws the first line in the normal
                // colour, unlike the selected colour used from status 2 on.
                lineNoSend.setBackgroundColor(getResources().getColor(R.color.order_type_line_normal));
                break;
            case 2:
            case 3:
            case 4:
                iconNoPay.setSelected(true);
                textNoPay.setSelected(true);
                iconNoSend.setSelected(true);
                textNoSend.setSelected(true);
                textNoPay.setText(R.string.order_state_payed);
                lineNoSend.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                break;
            case 5:
            case 6:
                iconNoPay.setSelected(true);
                textNoPay.setSelected(true);
                iconNoSend.setSelected(true);
                textNoSend.setSelected(true);
                iconNoReceive.setSelected(true);
                textNoReceive.setSelected(true);
                textNoPay.setText(R.string.order_state_payed);
                textNoSend.setText(R.string.order_state_sended);
                lineNoSend.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                lineNoReceive.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                break;
            case 7:
            case 8:
                iconNoPay.setSelected(true);
                textNoPay.setSelected(true);
                iconNoSend.setSelected(true);
                textNoSend.setSelected(true);
                lineNoSend.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                iconNoReceive.setSelected(true);
                textNoReceive.setSelected(true);
                iconComplete.setSelected(true);
                textComplete.setSelected(true);
                textNoPay.setText(R.string.order_state_payed);
                textNoSend.setText(R.string.order_state_sended);
                textNoReceive.setText(R.string.order_state_received);
                lineNoReceive.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                lineNoComplete.setBackgroundColor(getResources().getColor(R.color.order_type_line_selected));
                break;
        }
    }

    protected OrderDetailPresenter buildPresenter() {
        return new OrderDetailPresenter(this, this);
    }

    private void showReceiverInfo() {
        if (orderDetails != null) {
            receiverName.setText(orderDetails.getReceiveName());
            receiverMobile.setText(orderDetails.getReceiveMobile());
            // The format string receives four values in order: province, city, area and street
            // detail.
            receiverLocation.setText(String.format(getString(R.string.order_details_location_format),
                    orderDetails.getProvinceName(), orderDetails.getCityName(),
                    orderDetails.getAreaName(), orderDetails.getAddressDetail()));
        }
    }

    private void updateOperationButtons(int status, int saleApplyStatus) {
        // Every button and the bar are hidden first so a reload never keeps buttons from an
        // earlier status; then status 0 shows cancel and pay, statuses 5 and 6 show confirm, and
        // statuses 7 and 8 show buy again.
        opeLayout.setVisibility(View.GONE);
        buyAgainText.setVisibility(View.GONE);
        confirmText.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        payText.setVisibility(View.GONE);
        servicesText.setVisibility(View.GONE);
        saleText.setVisibility(View.GONE);

        if (status == 0) {
            //待付款状态,显示取消和付款按钮
            opeLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            payText.setVisibility(View.VISIBLE);
        }

        if ((status == 2
                || status == 3
                || status == 4)
                && hasAfterSaleGoods){
            servicesText.setVisibility(View.GONE);
        }

        if (status == 5
                || status == 6) {
            //待收货和配送状态
            opeLayout.setVisibility(View.VISIBLE);
            confirmText.setVisibility(View.VISIBLE);
            if (!hasAfterSaleGoods) {
            }
        }
        if (status == 7
                || status == 8) {
            //已完成状态
            opeLayout.setVisibility(View.VISIBLE);
            buyAgainText.setVisibility(View.VISIBLE);
            if (!hasAfterSaleGoods) {
            }
        }
    }

    private void showDeductions() {

        // Balance maps to the cash row, gold to the coin row and svc to the card row. For example,
        // a balance of 5.0 with the others 0 shows the section with only the cash row; all three
        // at 0 or below hide the whole section.
        double balanceDiscount = orderDetails.getUseBalanceAmount();
        double svcDiscount = orderDetails.getSvcAmount();
        double pointDiscount = orderDetails.getUseGoldAmount();
        if (balanceDiscount > 0 || svcDiscount > 0 || pointDiscount > 0) {
            //显示优惠列表布局
            deductLayout.setVisibility(View.VISIBLE);
            if (balanceDiscount > 0) {
                deductCashLayout.setVisibility(View.VISIBLE);
                deductCashText.setText(String.format(getString(R.string.order_details_de_format),
                        balanceDiscount));
            } else {
                deductCashLayout.setVisibility(View.GONE);
            }

            if (pointDiscount > 0) {
                deductCoinLayout.setVisibility(View.VISIBLE);
                deductCoinText.setText(String.format(getString(R.string.order_details_de_format),
                        pointDiscount));
            } else {
                deductCoinLayout.setVisibility(View.GONE);
            }

            if (svcDiscount > 0) {
                deductCardLayout.setVisibility(View.VISIBLE);
                deductCardText.setText(String.format(getString(R.string.order_details_de_format),
                        svcDiscount));
            } else {
                deductCardLayout.setVisibility(View.GONE);
            }
        } else {
            deductLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The order number here comes from the loaded bean, not from the injected orderCode, and both
     * times use the same date pattern.
     */
    private void showOrderTime(int status) {
        //待付款和已取消状态无需显示下单及付款时间
        if (status == 0 ||
                status == 1 ||
                status == 9) {
            // Statuses 0, 1 and 9 hide the block; every other status shows it, so a reload from a
            // later status to one of these hides it again.
            orderTimeLayout.setVisibility(View.GONE);
        } else {
            orderTimeLayout.setVisibility(View.VISIBLE);
            if (orderDetails != null) {
                layoutOrderCodeText.setText(orderDetails.getOrderNo());
                layoutPlaceTimeText.setText(DateUtil.formatMillis(orderDetails.getCreateTime(),
                        "yyyy-MM-dd HH:mm:ss"));
                layoutPayTimeText.setText(DateUtil.formatMillis(orderDetails.getPayTime(),
                        "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    /**
     * The same statuses, 5 and 6, also show the confirm button in updateOperationButtons, so the
     * hint appears together with it.
     */
    private void showReceiveRecommend(int status) {
        //待收货和配送中状态才显示确认收货后推荐
        if (status == 5
                || status == 6) {
            receiveRecommendText.setVisibility(View.VISIBLE);
        } else {
            receiveRecommendText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here must stay paired with the unregister in onDestroy; otherwise events
        // would reach a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling prevents the finish callback from writing preferences and calling initData
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one shipped event gives one reload however
        // often the screen resumes.
        if (needRefresh) {
            needRefresh = false;
            initData();
        }
    }

    @Subscribe
    public void handleSendedEvents(OrderSendedEvent event) {
        if (event != null) {
            // The reload is deferred to onResume instead of happening at once, while the
            // pending-payment and pending-shipment list flags are set immediately.
            needRefresh = true;
            //刷新待支付和待发货的列表
            SharedPrefs.putPref(this,
                    "my_order_need_refresh_no_pay", true);
            SharedPrefs.putPref(this,
                    "my_order_need_refresh_no_send", true);
        }
    }


    /**
     * 收到订单事件后重新请求订单数据
     * @param event 订单事件
     */
    @Subscribe
    public void handleOrderEvents(OrderEvent event) {
        // Any non-null order event reloads at once, whatever the event contains.
        if (event != null){
            initData();
        }
    }
}
