/*
 * Shows one tab's orders in a paged RecyclerView with pull-to-refresh; the pageType argument picks
 * the tab, where 0 requests all orders and any other value filters by status through the
 * presenter. Loads start on first visibility and on refresh, always page 1 with 20 rows, while
 * onLoadMore asks for pageNumber+1; showOrders resets pageNumber and showOrdersPage advances it.
 * Item clicks lead to details, payment, receipt confirmation or after-sale, and payment and
 * confirmation are blocked when any product has a refund application. Other screens mark tabs
 * stale through SharedPrefs flags that onUserVisible consumes, and EventBus events either set
 * those flags or reload at once.
 */
package com.jaldaza.huiyou.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderBean;
import com.jaldaza.huiyou.bean.OrderListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.dialog.ConfirmDialog;
import com.jaldaza.huiyou.ui.order.adapter.OrderQuickAdapter;
import com.jaldaza.huiyou.ui.order.presenter.OrderListPresenter;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseLazyFragment;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.event.OrderEvent;
import com.obnolix.common.event.SendedEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.SharedPrefs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseLazyFragment implements BaseRecyclerAdapter.ItemClickListener,
        BaseRecyclerAdapter.OnLoadMoreListener, UiCallbacks.OrderListView {

    private static final String PAGE_TYPE_KEY = "order_page_type";

    private SmartRefreshLayout refreshLayout;
    private OrderQuickAdapter orderAdapter;

    private OrderBean selectedOrder;
    /**
     * pageNumber is the last page appended to the list; pageType is the status filter for this
     * tab, with 0 meaning all orders.
     */
    private int pageNumber = 1, pageType = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createOrderListPresenter();
    }

    /**
     * The tab type goes into the arguments Bundle so that Android restores it when the fragment is
     * recreated.
     */
    public static OrderListFragment newInstance(int pageType){
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * createPresenter calls this, so overriding it changes the presenter this fragment uses.
     */
    protected OrderListPresenter createOrderListPresenter(){
        return new OrderListPresenter(mContext, this);
    }

    @Override
    protected int getLayoutID(){
        return R.layout.fragment_my_order;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initView(View view){

        Bundle bundle = getArguments();
        // Without arguments pageType stays 0, so the fragment lists all orders.
        if (bundle != null) pageType = bundle.getInt(PAGE_TYPE_KEY);

        refreshLayout = view.findViewById(R.id.refresh_order_list);

        RecyclerView orderListView = view.findViewById(R.id.rv_order_goods);
        // The adapter also gets pageType, so rows can vary by tab.
        orderAdapter = new OrderQuickAdapter(R.layout.item_order_state_goods, pageType);
        orderListView.setLayoutManager(new LinearLayoutManager(mContext));

        orderAdapter.setLoadMoreEnabled(true);
        orderAdapter.setOnLoadMoreListener(this, orderListView);
        orderAdapter.setOnItemClickListener(this);
        orderListView.setAdapter(orderAdapter);

        // Pulling to refresh always reloads from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders();
            }
        });
    }

    @Override
    public void finish() {

    }

    @Override
    protected void onFirstUserVisible(){
        super.onFirstUserVisible();
        // The first load waits until this tab is first shown, so hidden tabs do not load data at
        // creation.
        loadOrders();
    }

    /**
     * Each flag belongs to one tab: no_pay to 1, no_send to 2, no_receive to 3, cancel to 4 and
     * complete to 5. Only the matching tab clears its flag, so a flag set while that tab is hidden
     * triggers one refresh the next time it becomes visible.
     */
    @Override
    protected void onUserVisible() {

        if ((boolean)SharedPrefs.getPref(mContext, "my_order_need_refresh_no_receive", false) && pageType == 3){
            // autoRefresh runs the refresh listener, which calls loadOrders, and the flag is
            // cleared right after so the refresh happens only once.
            refreshLayout.autoRefresh();
            SharedPrefs.putPref(mContext, "my_order_need_refresh_no_receive", false);
        }

        if ((boolean)SharedPrefs.getPref(mContext, "my_order_need_refresh_complete", false) && pageType == 5){
            refreshLayout.autoRefresh();
            SharedPrefs.putPref(mContext, "my_order_need_refresh_complete", false);
        }

        if ((boolean)SharedPrefs.getPref(mContext, "my_order_need_refresh_no_pay", false) && pageType == 1){
            refreshLayout.autoRefresh();
            SharedPrefs.putPref(mContext, "my_order_need_refresh_no_pay", false);
        }

        if ((boolean)SharedPrefs.getPref(mContext, "my_order_need_refresh_cancel", false) && pageType == 4){
            refreshLayout.autoRefresh();
            SharedPrefs.putPref(mContext, "my_order_need_refresh_cancel", false);
        }

        if ((boolean)SharedPrefs.getPref(mContext, "my_order_need_refresh_no_send", false) && pageType == 2){
            refreshLayout.autoRefresh();
            SharedPrefs.putPref(mContext, "my_order_need_refresh_no_send", false);
        }

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Both branches ask for page 1 with 20 rows, and showOrders then sets pageNumber back to 1 to
     * match. Nothing is requested when the presenter is null.
     */
    private void loadOrders(){
        if (mBasePresenter != null){
            if (pageType == 0) {
                ((OrderListPresenter) mBasePresenter).loadOrders(1, 20);
            } else {
                ((OrderListPresenter) mBasePresenter).loadOrdersByStatus(pageType, 1, 20);
            }
        }
    }

    /**
     * Requests the page after the last one loaded; after two pages pageNumber is 2, so page 3 is
     * asked for. pageNumber only grows when showOrdersPage receives data, so a failed load asks
     * for the same page again next time.
     */
    @Override
    public void onLoadMore() {
        if (mBasePresenter != null){
            if (pageType == 0) {
                ((OrderListPresenter) mBasePresenter).loadOrders(pageNumber+1, 20);
            } else {
                ((OrderListPresenter) mBasePresenter).loadOrdersByStatus(pageType, pageNumber+1, 20);
            }
        }
    }

    @Override
    public void showOrders(OrderListBean data) {

        // The spinner stops on every result, and pageNumber returns to 1 because every full load
        // requests page 1.
        refreshLayout.finishRefresh();
        pageNumber = 1;
        if (data != null) {
            List<OrderBean> orderList = data.getRows();

            orderAdapter.setData(orderList);
            // The adapter gets the empty list before the empty layout with its recommendation text
            // is shown.
            if (orderList.size() == 0) showEmptyLayout(true, getString(R.string.order_empty_recommend));

        } else {
            showEmptyLayout(true, getString(R.string.order_empty_recommend));
        }
    }

    @Override
    public void showOrdersPage(OrderListBean data, boolean pageMore) {

        // A null page changes nothing, not even pageNumber; otherwise the rows are appended to the
        // adapter's own list, and pageMore picks between completing this load and ending
        // load-more.
        if (data != null) {

            pageNumber++;
            orderAdapter.getData().addAll(data.getRows());
            orderAdapter.loadMoreComplete();

            if (pageMore) orderAdapter.loadMoreComplete();
            else orderAdapter.loadMoreEnd();
        }

    }

    @Override
    public void showReceiptConfirmed() {
        // Reloads this tab after a receipt is confirmed; the null check covers a call that arrives
        // before initView has found the refresh layout.
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }

    @Override
    public void showLoadFailed() {
        // A failed load only stops the spinner, so the rows already shown stay on screen.
        refreshLayout.finishRefresh();
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
        // The clicked view must carry its OrderBean as a tag; a view without one is ignored, yet
        // the click is still reported as handled.
        selectedOrder = (OrderBean) view.getTag();

        if (selectedOrder != null) {
            switch (view.getId()) {

                // 列表项点击事件
                case R.id.ll_item_my_order_layout:
                case R.id.ll_item_order_good_layout:
                    // The details page gets the order number, the sample flag and this tab's
                    // pageType.
                    AppRouter.navigateToOrderPage("/app/my/order/details", selectedOrder.getOrderNo(),
                            selectedOrder.getIsSample(), pageType);
                    break;

                // 立即付款事件
                case R.id.tv_item_my_to_pay:
                    AnalyticsHolder.getInstance().onEvent("order_list_pay");
                    // Pay method 2 pays the deposit amount and pay method 1 pays usePayAmount; any
                    // other pay method does nothing.
                    if (!checkRefundApplied(selectedOrder)) {
                        // 定金支付
                        if (selectedOrder.getPayMethod() == 2)
                            AppRouter.navigateToPayWithOrder(getActivity(), "/app/order/pay",
                                    selectedOrder.getOrderNo(), selectedOrder.getDepositAmount());
                        else if (selectedOrder.getPayMethod() == 1)
                            AppRouter.navigateToPayWithOrder(getActivity(), "/app/order/pay",
                                    selectedOrder.getOrderNo(), selectedOrder.getUsePayAmount());
                    }
                    break;

                // 确认收货事件
                case R.id.tv_item_my_order_confirm:
                    AnalyticsHolder.getInstance().onEvent("order_list_complete");
                    if (!checkRefundApplied(selectedOrder)) {
                        // The order stays in selectedOrder so that the dialog's confirm callback
                        // can use it later.
                        showConfirmReceiptDialog();
                    }
                    break;

                // 申请售后事件
                case R.id.tv_item_my_order_sale:
                    AnalyticsHolder.getInstance().onEvent("order_list_sale");
                    // After-sale skips the refund check used by payment and confirmation.
                    AppRouter.navigateToSaleType("/app/prize/sale", 2, 0, selectedOrder.getOrderNo());
                    break;
            }
        }
        return true;
    }

    /**
     * Cancel does nothing; only confirm sends the receipt request.
     */
    private void showConfirmReceiptDialog(){
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.order_details_comfirm_recommend));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                requestConfirmReceipt();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * 判断订单是否有退款申请，有则弹窗提示
     * @param order order
     * @return true - 有退款申请
     */
    private boolean checkRefundApplied(OrderBean order){

        // Returns true as soon as one non-null product has a non-null applyId; a null or empty
        // product list returns false. When true, the dialog only informs the user, since both of
        // its listener methods are empty.
        boolean hasRefund = false;
        List<CartGoodsBean> goodsList = order.getProducts();

        if (goodsList != null && goodsList.size() > 0){
            for (CartGoodsBean goodsBean : goodsList){
                if (goodsBean != null && goodsBean.getApplyId() != null){
                    hasRefund = true;
                    break;
                }
            }
        }

        if (hasRefund){
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.order_refund_dialog_title));
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            });
            dialog.show(getFragmentManager());
        }

        return hasRefund;
    }

    /**
     * 请求确认收货事件
     */
    private void requestConfirmReceipt() {

        // Reads selectedOrder when the dialog is confirmed, not when it was opened, and does
        // nothing without an order or a presenter.
        if (selectedOrder != null && mBasePresenter != null)
            ((OrderListPresenter) mBasePresenter).confirmReceipt(selectedOrder.getOrderNo());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy keep this fragment subscribed for its
        // whole life, even while its tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void handleSendedEvents(SendedEvent event){
        // Marks the unpaid and unsent tabs stale; they refresh the next time each becomes visible.
        if (event != null){
            SharedPrefs.putPref(mContext, "my_order_need_refresh_no_pay", true);
            SharedPrefs.putPref(mContext, "my_order_need_refresh_no_send", true);
        }
    }

    @Subscribe
    public void handleOrderEvents(OrderEvent event){
        // Reloads page 1 at once, whether or not this tab is visible.
        if (event != null) loadOrders();
    }
}
