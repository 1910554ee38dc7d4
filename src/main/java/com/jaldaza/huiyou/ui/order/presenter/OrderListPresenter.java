/*
 * Loads pages of the current user's orders, either unfiltered or filtered by a status, and
 * confirms receipt of an order from the list. The user id is read from UserPrefs on every load.
 * Both load methods share one loaded flag, so the full-screen loading layout appears only until a
 * page has loaded successfully. Later pages go to showOrdersPage with a flag that tells whether
 * more pages remain.
 */
package com.jaldaza.huiyou.ui.order.presenter;

import android.content.Context;

import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.OrderListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;

public class OrderListPresenter extends BasePresenter<UiCallbacks.OrderListView> {
    /**
     * Shared by both load methods. It becomes true after a successful page and false after a
     * failed one, and only decides whether the full-screen loading layout is shown.
     */
    private boolean loaded;

    public OrderListPresenter(Context context, UiCallbacks.OrderListView view) {
        super(context, view);
    }

    /**
     * Requests a page for the stored user id. Page 1 replaces the list, and higher pages are
     * appended with whether more pages follow.
     */
    public void loadOrders(int currentPage, int pageSize) {
        int userId = UserPrefs.getUserId(mContext);
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiClient.getInstance().getOrderList(userId, currentPage, pageSize), new ResultCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean orderListBean) {
                if (mView != null) {
                    loaded = true;
                    mView.showLoadingLayout(false);
                    // The branch uses the page number echoed back in the response, not the
                    // currentPage argument.
                    if (orderListBean.getCurrentPage() > 1) {
                        boolean loadEnd;
                        // Items fetched so far, assuming every page was full. With pageSize 20 and
                        // page 3 this is 60, so a total of 55 ends paging and a total of 70 keeps
                        // it open. A product of 0 also counts as the end.
                        int fetched = orderListBean.getPageSize() * orderListBean.getCurrentPage();
                        if (fetched == 0 || fetched >= orderListBean.getTotal()) {
                            loadEnd = true;
                        } else {
                            loadEnd = false;
                        }
                        // The view receives "has more", which is the inverse of loadEnd.
                        mView.showOrdersPage(orderListBean, !loadEnd);
                    } else {
                        mView.showOrders(orderListBean);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    // Clearing the flag makes the next request show the full-screen loading layout
                    // again.
                    loaded = false;
                    mView.showErrorLayout(true,"");
                    // Both the error layout and showLoadFailed are triggered on every failure.
                    mView.showLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as loadOrders, but the request also carries an order status filter. The loaded
     * flag and the end-of-list rule are shared with it.
     */
    public void loadOrdersByStatus(int status, int currentPage, int pageSize) {
        int userId = UserPrefs.getUserId(mContext);
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }
        addApiCallback(ApiClient.getInstance().getOrderListByStatus(userId, status, currentPage,
                pageSize), new ResultCallback<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean orderListBean) {
                if (mView != null) {
                    loaded = true;
                    mView.showLoadingLayout(false);
                    if (orderListBean.getCurrentPage() > 1) {
                        boolean loadEnd;
                        // Same end check as loadOrders: page size times page number compared with
                        // the reported total. For example, 10 × 2 = 20 against a total of 20 means
                        // no more pages.
                        int fetched = orderListBean.getPageSize() * orderListBean.getCurrentPage();
                        if (fetched == 0 || fetched >= orderListBean.getTotal()) {
                            loadEnd = true;
                        } else {
                            loadEnd = false;
                        }
                        mView.showOrdersPage(orderListBean, !loadEnd);
                    } else {
                        mView.showOrders(orderListBean);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    loaded = false;
                    mView.showErrorLayout(true,"");
                    mView.showLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same flow as the detail screen's receipt confirmation: a blocking indicator, a view callback
     * on success, a toast of the server message on failure, and dismissal in onComplete.
     */
    public void confirmReceipt(String orderId) {
        if (mView != null) {
            mView.showLoading();
        }
        addApiCallback(ApiClient.getInstance().confirmReceipt(orderId), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (mView != null) {
                    mView.showReceiptConfirmed();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null) {
                    ToastUtil.showTextShort(message, mContext);
                }
            }

            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.dismissLoading();
                }
            }
        });
    }
}
