/*
 * Shows one after-sales application and lets the user cancel it or submit return shipping details.
 * initView binds the views, injects applyId and wires the listeners, and initData asks the
 * AfterSalesPresenter to load that id. The presenter answers through showDetail, which stores the
 * bean, fills the fixed detail rows and then calls updateStatusView to choose which panels appear
 * for the refund type and status. Cancel and submit also go through the presenter; their success
 * callbacks post an OrderChangeEvent and reload through initData, so the screen is redrawn from
 * fresh server data.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.bean.AfterSalesDetailsBean;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.afterSales.adapter.RefundGoodsAdapter;
import com.jaldaza.huiyou.ui.afterSales.presenter.AfterSalesPresenter;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.event.OrderChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/my/afsadetails")
public class AfterSalesDetailsActivity extends BaseActivity implements
        View.OnClickListener, UiCallbacks.AfterSalesDetailView, DataListAdapter.OnItemLongClickListener {

    /**
     * Used as the key for loading, cancelling and submitting logistics; it stays 0 unless the
     * injection in initView finds the extra.
     */
    @Autowired
    public int applyId;

    /**
     * 申请阶段
     */
    private static final int STATUS_CANCEL = 0;
    /**
     * Compared against the bean's status: refunds (type 1) handle 0, 1, 5 and 6, returns (type 2)
     * handle all seven, and any other value gets only the hide-everything reset.
     */
    private static final int STATUS_APPLY = 1;
    private static final int STATUS_MAIL_FAILED = 2;
    private static final int STATUS_RETURNING = 3;
    private static final int STATUS_REAPPLY = 4;
    private static final int STATUS_REFUND_FAILED = 5;
    private static final int STATUS_SUCCESS = 6;

    /**
     * Latest text of the two logistics inputs, null until the user types; passed unchecked to
     * submitLogistics.
     */
    private String logisticsCompany;
    private String logisticsNum;

    /**
     * Set by showDetail before updateStatusView runs; updateStatusView does nothing while it is
     * null, and the show helpers read it without their own null check.
     */
    private AfterSalesDetailsBean details;

    /**
     * 页面状态内容
     */
    private NestedScrollView scrollView;

    private ImageView stateIcon;

    private TextView stateTitle;

    /**
     * 取消入口
     */
    private LinearLayout operateLayout;

    private TextView callServiceButton;

    private TextView cancelButton;

    private TextView applyButton;

    /**
     * 申请错误状态
     */
    private LinearLayout refundErrorLayout;

    private TextView refuseReasonText;

    /**
     * 申请成功状态
     */
    private LinearLayout refundSuccessLayout;

    private RelativeLayout payAmountLayout;

    private RelativeLayout balanceAmountLayout;

    private TextView totalAmountText;

    private TextView payMethodText;

    private TextView payAmountText;

    private TextView balanceAmountText;

    /**
     * 提交信息
     */
    private LinearLayout regoodsLocationLayout;

    private TextView receiverNameText;

    private TextView receiverMobileText;

    private TextView receiverAddressText;

    private LinearLayout logisticsLayout;

    private EditText logisticsCompanyInput;

    private TextView logisticsCompanyText;

    private EditText logisticsNumInput;

    private TextView logisticsNumText;

    /**
     * 申请详情
     */
    private RecyclerView goodsList;

    private TextView reasonText;

    private TextView amountText;

    private TextView timeText;

    private TextView applyNumText;

    private Button completeButton;

    @Override
    protected Presenter createPresenter() {
        // The casts of mBasePresenter to AfterSalesPresenter elsewhere hold only while
        // newPresenter returns that type.
        return newPresenter();
    }

    protected AfterSalesPresenter newPresenter() {
        return new AfterSalesPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sales_details;
    }

    @Override
    public View getLoadingTargetView() {
        // Null until initView assigns it, so loading state can only target the scroll view after
        // the views are bound.
        return scrollView;
    }

    @Override
    protected void initTitleBar() {
        ToolbarHelper toolbarHelper = new ToolbarHelper(toolbar);
        toolbarHelper.setTitle(getString(R.string.refund_details_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        // Fills applyId from the intent; every later presenter call sends whatever value this
        // leaves.
        ARouter.getInstance().inject(this);
        scrollView = findViewById(R.id.sv_refund_layout);
        stateIcon = findViewById(R.id.iv_refund_state_head);
        stateTitle = findViewById(R.id.tv_refund_state_title);
        operateLayout = findViewById(R.id.ll_refund_details_operate);
        callServiceButton = findViewById(R.id.tv_refund_details_call_service);
        cancelButton = findViewById(R.id.tv_refund_details_cancel);
        applyButton = findViewById(R.id.tv_refund_details_refund_apply);
        refundErrorLayout = findViewById(R.id.ll_refund_details_refund_error);
        refuseReasonText = findViewById(R.id.tv_refund_details_refund_reason);
        refundSuccessLayout = findViewById(R.id.ll_refund_details_refund_success);
        payAmountLayout = findViewById(R.id.rl_refund_details_refund_pay_amount);
        balanceAmountLayout = findViewById(R.id.rl_refund_details_refund_balance_amount);
        totalAmountText = findViewById(R.id.tv_refund_details_refund_total_amount);
        payMethodText = findViewById(R.id.tv_refund_details_refund_pay_method);
        payAmountText = findViewById(R.id.tv_refund_details_refund_type_amount);
        balanceAmountText = findViewById(R.id.tv_refund_details_refund_balance_amount);
        regoodsLocationLayout = findViewById(R.id.ll_refund_details_regoods_location);
        receiverNameText = findViewById(R.id.tv_refund_details_location_name);
        receiverMobileText = findViewById(R.id.tv_refund_details_location_mobile);
        receiverAddressText = findViewById(R.id.tv_refund_details_location_desc);
        logisticsLayout = findViewById(R.id.ll_refund_details_logistics_info);
        logisticsCompanyInput = findViewById(R.id.et_refund_details_logistics_company);
        logisticsCompanyText = findViewById(R.id.tv_refund_details_logistics_company);
        logisticsNumInput = findViewById(R.id.et_refund_details_logistics_num);
        logisticsNumText = findViewById(R.id.tv_refund_details_logistics_num);
        goodsList = findViewById(R.id.rv_refund_details_goods);
        reasonText = findViewById(R.id.tv_refund_details_reason);
        amountText = findViewById(R.id.tv_refund_details_amout);
        timeText = findViewById(R.id.tv_refund_details_time);
        applyNumText = findViewById(R.id.tv_refund_details_apply_num);
        completeButton = findViewById(R.id.bt_refund_details_complete);
        // 监听事件
        callServiceButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        // Each edit stores the full current text and re-evaluates whether the complete button may
        // be enabled.
        logisticsCompanyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                logisticsCompany = editable.toString();
                // Runs on every keystroke, so clearing either field disables the button again at
                // once.
                updateCompleteButton();
            }
        });
        logisticsNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                logisticsNum = editable.toString();
                updateCompleteButton();
            }
        });
    }

    @Override
    protected void initData() {
        // Also serves as the reload after a successful submit or cancel; without a presenter
        // nothing is requested and the screen stays as it is.
        if (mBasePresenter != null) {
            ((AfterSalesPresenter) mBasePresenter).loadDetails(applyId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_refund_details_call_service:
                // 呼叫平台客服
                PhoneUtils.callPhone(this, "010-00000000");
                break;
            case R.id.tv_refund_details_cancel:
                // 取消申请
                cancelRefund();
                break;
            case R.id.bt_refund_details_complete:
                // 完成确认
                submitRefundInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        // Only a view carrying a CartGoodsBean tag opens the product page; an untagged view is
        // ignored.
        CartGoodsBean tag = (CartGoodsBean) v.getTag();
        if (tag != null) {
            // 跳转到商品详情
            AppRouter.navigateToProductSku("/app/goods/details", tag.getProductSku());
        }
    }

    @Override
    public void showDetail(AfterSalesDetailsBean data) {
        // Must be assigned first: updateStatusView and its helpers read details rather than the
        // data parameter.
        this.details = data;
        // 商品列表
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        RefundGoodsAdapter goodsAdapter = new RefundGoodsAdapter(this, data.getList());
        goodsList.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemLongClickListener(this);
        // 申请原因：有退款原因
        String refundReason = data.getRefundReason();
        // The optional rows are only ever made visible here, never hidden, so a row shown by an
        // earlier load keeps its old text if a reload returns an empty value.
        if (!TextUtils.isEmpty(refundReason)) {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(String.format(getString(R.string.refund_details_reason), refundReason));
        }
        // 退款总金额
        double refundTotalAmount = data.getRefundTotalAmount();
        // A total of zero or less leaves the amount row as the layout sets it.
        if (refundTotalAmount > 0) {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText(String.format(getString(R.string.refund_details_amount), refundTotalAmount));
        }
        // 申请时间
        String applyTime = data.getApplyTime();
        if (!TextUtils.isEmpty(applyTime)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(String.format(getString(R.string.refund_details_time), applyTime));
        }
        // 申请单号
        String refundSerialNum = data.getRefundSerialNum();
        if (!TextUtils.isEmpty(refundSerialNum)) {
            applyNumText.setVisibility(View.VISIBLE);
            applyNumText.setText(String.format(getString(R.string.refund_details_num), refundSerialNum));
        }
        // 更新状态
        int refundType = data.getType();
        int applyStatus = data.getStatus();
        // Type and status together pick the panels; for example type 2 with status 3 shows the
        // receiver address and editable logistics inputs.
        updateStatusView(refundType, applyStatus);
    }

    @Override
    public void showLogisticsSubmitted() {
        // 发送更新通知
        EventBus.getDefault().post(new OrderChangeEvent());
        // 重新拉取
        initData();
    }

    /**
     * Same as showLogisticsSubmitted: notify the list screen, then refetch so the status view
     * matches the server.
     */
    @Override
    public void showApplyCancelled() {
        // 发送更新通知
        EventBus.getDefault().post(new OrderChangeEvent());
        // 重新拉取
        initData();
    }

    /**
     * 取消申请确认
     */
    private void cancelRefund() {
        // The cancel request is sent only from onConfirm; dismissing through onCancel does
        // nothing.
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.refund_details_cancel_confirm));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (mBasePresenter != null) {
                    ((AfterSalesPresenter) mBasePresenter).cancelApply(applyId);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 提交物流信息
     */
    private void submitRefundInfo() {
        // No value check happens here; the only gate is the enabled state that
        // updateCompleteButton gives the complete button, and either value may still be null.
        if (mBasePresenter != null) {
            ((AfterSalesPresenter) mBasePresenter).submitLogistics(applyId, logisticsCompany, logisticsNum);
        }
    }

    /**
     * Hides every conditional panel and button first, then the matching case reveals its own; the
     * header icon and title are not reset. Example: after logistics are submitted in status 3 the
     * reload may bring status 4, and the reset hides the complete button and inputs before
     * read-only logistics are shown.
     */
    private void updateStatusView(int refundType, int applyStatus) {
        if (details != null) {
            logisticsLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.GONE);
            refundSuccessLayout.setVisibility(View.GONE);
            refundErrorLayout.setVisibility(View.GONE);
            regoodsLocationLayout.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.GONE);
            // 退款
            if (refundType == 1) {
                switch (applyStatus) {
                    case STATUS_CANCEL:
                        showStatusHeader(R.mipmap.ic_refund_cancel, getString(R.string.refund_details_title_refund_cancel));
                        break;
                    case STATUS_APPLY:
                        showStatusHeader(R.mipmap.ic_refund_apply, getString(R.string.refund_details_title_apply));
                        showApplyButton();
                        showCancelOption(true);
                        break;
                    case STATUS_REFUND_FAILED:
                        showStatusHeader(R.mipmap.ic_refund_failed, getString(R.string.refund_details_title_refund_failed));
                        showRefuseReason(details.getRefuseRefundReason());
                        // false shows the service row without the cancel button, because only the
                        // reset above hides cancel.
                        showCancelOption(false);
                        break;
                    case STATUS_SUCCESS:
                        showStatusHeader(R.mipmap.ic_refund_success, getString(R.string.refund_details_title_refund_success));
                        showRefundSuccessInfo();
                        break;
                }

            // 退货
            } else if (refundType == 2) {
                switch (applyStatus) {
                    case STATUS_CANCEL:
                        showStatusHeader(R.mipmap.ic_refund_cancel, getString(R.string.refund_details_title_refund_cancel));
                        break;
                    case STATUS_APPLY:
                        showStatusHeader(R.mipmap.ic_refund_apply, getString(R.string.refund_details_title_apply));
                        showApplyButton();
                        showCancelOption(true);
                        break;
                    case STATUS_MAIL_FAILED:
                        showStatusHeader(R.mipmap.ic_refund_failed, getString(R.string.refund_details_title_regoods_failed));
                        showRefuseReason(details.getRefuseMailReason());
                        showCancelOption(false);
                        break;
                    case STATUS_RETURNING:
                        // Only makes the button visible; whether it is enabled still depends on
                        // both logistics fields being filled.
                        showCompleteButton();
                        showStatusHeader(R.mipmap.ic_refund_apply, getString(R.string.refund_details_title_regoods));
                        showReceiveInfo();
                        // true shows empty inputs for the user to fill; the other return statuses
                        // show the saved express info read-only.
                        showLogisticsInfo(true);
                        break;
                    case STATUS_REAPPLY:
                        showStatusHeader(R.mipmap.ic_refund_apply, getString(R.string.refund_details_title_apply));
                        showApplyButton();
                        showCancelOption(false);
                        showLogisticsInfo(false);
                        break;
                    case STATUS_REFUND_FAILED:
                        showStatusHeader(R.mipmap.ic_refund_failed, getString(R.string.refund_details_title_regoods_failed));
                        showRefuseReason(details.getRefuseRefundReason());
                        showLogisticsInfo(false);
                        break;
                    case STATUS_SUCCESS:
                        showStatusHeader(R.mipmap.ic_refund_success, getString(R.string.refund_details_title_regoods_success));
                        showRefundSuccessInfo();
                        showLogisticsInfo(false);
                        break;
                }
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCompleteButton() {
        // TextUtils.isEmpty treats null as empty, so the button stays disabled until both fields
        // have at least one character.
        if (!TextUtils.isEmpty(logisticsCompany) && !TextUtils.isEmpty(logisticsNum)) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }
    }

    private void showCompleteButton() {
        completeButton.setVisibility(View.VISIBLE);
    }

    private void showStatusHeader(int resId, String titleText) {
        // 状态图标
        stateIcon.setImageResource(resId);
        // 状态文案
        stateTitle.setText(titleText);
    }

    /**
     * The operate row is always shown, with the service call entry; cancel is only ever switched
     * on here, never off.
     */
    private void showCancelOption(boolean hasCancel) {
        operateLayout.setVisibility(View.VISIBLE);
        // 取消按钮
        if (hasCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    private void showLogisticsInfo(boolean isEdited) {
        // All four views are hidden first so exactly one pair, inputs or read-only texts, is
        // visible afterwards.
        logisticsCompanyText.setVisibility(View.GONE);
        logisticsNumText.setVisibility(View.GONE);
        logisticsCompanyInput.setVisibility(View.GONE);
        logisticsNumInput.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.VISIBLE);
        if (isEdited) {
            logisticsCompanyInput.setVisibility(View.VISIBLE);
            logisticsNumInput.setVisibility(View.VISIBLE);
        } else {
            logisticsCompanyText.setVisibility(View.VISIBLE);
            logisticsNumText.setVisibility(View.VISIBLE);
            AfterSalesDetailsBean.ExpressInfo expressInfo = details.getExpressInfo();
            // With no express info the read-only texts keep whatever they held before.
            if (expressInfo != null) {
                logisticsCompanyText.setText(expressInfo.getExpressCompanyName());
                logisticsNumText.setText(expressInfo.getExpressNo());
            }
        }
    }

    private void showReceiveInfo() {
        regoodsLocationLayout.setVisibility(View.VISIBLE);
        AfterSalesDetailsBean.ReceiveInfo receiveInfo = details.getReceiveInfo();
        // Without receive info the section still appears, but its texts keep their previous
        // content.
        if (receiveInfo != null) {
            // The address string receives province, city, area and street in that order.
            receiverNameText.setText(String.format(getString(R.string.refund_regoods_receiver), receiveInfo.getReceiveName()));
            receiverMobileText.setText(receiveInfo.getReceiveMobile());
            receiverAddressText.setText(String.format(getString(R.string.order_details_location_format),
                    receiveInfo.getReceiveProvinceName(),
                    receiveInfo.getReceiveCityName(),
                    receiveInfo.getReceiveAreaName(),
                    receiveInfo.getReceiveAddress()));
        }
    }

    private void showApplyButton() {
        applyButton.setVisibility(View.VISIBLE);
    }

    private void showRefuseReason(String refuseReason) {
        refundErrorLayout.setVisibility(View.VISIBLE);
        // The reason comes from getRefuseRefundReason or getRefuseMailReason, depending on the
        // calling case.
        refuseReasonText.setText(refuseReason);
    }

    /**
     * The total is always written; the online-payment and balance rows appear only for positive
     * amounts, so a refund of 60 paid and 40 balance shows both rows under a total of 100.
     */
    private void showRefundSuccessInfo() {
        refundSuccessLayout.setVisibility(View.VISIBLE);
        double payAmount = details.getRefundPayAmount();
        totalAmountText.setText(String.format(getString(R.string.good_price), details.getRefundTotalAmount()));
        if (payAmount > 0) {
            payAmountLayout.setVisibility(View.VISIBLE);
            // Any method other than 1, including 0, gets the Alipay label.
            if (details.getRefundPayMethod() == 1) {
                payMethodText.setText(String.format(getString(R.string.refund_details_refund_type), getString(R.string.refund_method_wechat)));
            } else {
                payMethodText.setText(String.format(getString(R.string.refund_details_refund_type), getString(R.string.refund_method_alipay)));
            }
            payAmountText.setText(String.format(getString(R.string.good_price), details.getRefundPayAmount()));
        }
        if (details.getRefundBalanceAmount() > 0) {
            balanceAmountLayout.setVisibility(View.VISIBLE);
            balanceAmountText.setText(String.format(getString(R.string.good_price), details.getRefundBalanceAmount()));
        }
    }
}
