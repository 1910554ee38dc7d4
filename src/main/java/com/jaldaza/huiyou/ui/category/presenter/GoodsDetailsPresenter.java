/*
 * Loads one product's detail data and its related goods, and adds a chosen SKU to the cart.
 * loadDetails runs the details and invite-list requests together and merges them into one
 * GoodsDetailsHomeBean before the view sees anything, so the page renders only after both have
 * answered. addToCart branches on login state. Logged-in users go through the server, and the new
 * cart count is read from the raw JSON reply. Guests update a local cart through CartManager.
 */
package com.jaldaza.huiyou.ui.category.presenter;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import android.content.Context;
import android.widget.Toast;

import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.api.ApiManager;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsDetailsBean;
import com.jaldaza.huiyou.bean.GoodsDetailsHomeBean;
import com.jaldaza.huiyou.bean.GoodsSkuBean;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import java.util.List;

import org.json.JSONObject;

public class GoodsDetailsPresenter extends BasePresenter<UiCallbacks.GoodsDetailsView> {

    public GoodsDetailsPresenter(Context context, UiCallbacks.GoodsDetailsView view) {
        super(context, view);
    }

    /**
     * The full flag picks the loading indicator: showLoading when true, the loading layout
     * otherwise. Success always hides the loading layout before calling showDetail.
     */
    public void loadDetails(String sku, boolean full) {
        if (mView != null) {
            if (full) {
                mView.showLoading();
            } else {
                mView.showLoadingLayout(true);
            }
        }

        int userId = UserPrefs.getUserId(mContext);
        // Combines the goods details with the invite list into one response
        Observable<BaseResponse<GoodsDetailsHomeBean>> observable = Observable.zip(
                ApiManager.getInstance().getDetails(sku, userId),
                ApiManager.getInstance().getInviteList(1, 100),
                new BiFunction<BaseResponse<GoodsDetailsBean>, BaseResponse<HomeInviteListBean>, BaseResponse<GoodsDetailsHomeBean>>() {
                    @Override
                    public BaseResponse<GoodsDetailsHomeBean> apply(
                            BaseResponse<GoodsDetailsBean> detailsResponse,
                            BaseResponse<HomeInviteListBean> inviteResponse) {
                        // Runs once each request has emitted one response, pairing them. An error
                        // from either request ends the zipped Observable without calling this.
                        BaseResponse<GoodsDetailsHomeBean> res = new BaseResponse<>();
                        GoodsDetailsHomeBean bean = new GoodsDetailsHomeBean();
                        // Throws when the details response is not successful, with its desc as the
                        // message. The exception ends the zipped Observable with an error, so
                        // nothing is merged.
                        if (!detailsResponse.isSuccess() && !detailsResponse.isSuccess()) {
                            throw new IllegalStateException(detailsResponse.getDesc());
                        } else {
                            // A null details payload is tolerated and leaves the bean without
                            // details. A non-null one must have at least one spec; details with
                            // null or empty specs throw, so such a product takes the error path
                            // instead of being shown.
                            if (detailsResponse.getData() != null) {
                                GoodsDetailsBean details = detailsResponse.getData();
                                if (details != null && details.getSpecs() != null && details.getSpecs().size() > 0) {
                                    bean.setDetailsBean(details);
                                } else {
                                    throw new IllegalStateException();
                                }
                            }
                            // The invite list is optional and is attached only when its payload is
                            // present.
                            if (inviteResponse.getData() != null) {
                                bean.setInviteListBean(inviteResponse.getData());
                            }
                            // Wraps the merged bean in a fresh response with code 0, so it passes
                            // through addApiCallback like a single API result.
                            res.setData(bean);
                            res.setCode(0);
                            return res;
                        }
                    }
                });
        addApiCallback(observable, new ResultCallback<GoodsDetailsHomeBean>() {
            @Override
            public void onSuccess(GoodsDetailsHomeBean result) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.showDetail(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (mView != null) {
                    mView.showErrorLayout(true, "");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches goods related to sku and passes them to showGoods. No loading indicator is shown,
     * and a failure leaves the view unchanged.
     */
    public void loadRelatedGoods(String sku) {
        addApiCallback(ApiManager.getInstance().getRelatedGoods(sku), new ResultCallback<List<GoodsBean>>() {
            @Override
            public void onSuccess(List<GoodsBean> result) {
                if (mView != null) {
                    mView.showGoods(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (mView != null) {

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null sku does nothing. On the server path the loading dialog opened here is closed in
     * onComplete; on the guest path it is closed right after the local update.
     */
    public void addToCart(GoodsSkuBean sku) {
        if (sku != null) {
            if (mView != null) {
                mView.showLoading();
            }
            if (UserPrefs.isLogin(mContext)) {
                int userId = UserPrefs.getUserId(mContext);
                // The reply arrives as a raw string, so the cart count is read by hand from its
                // data object instead of from a typed bean.
                addApiCallbackString(ApiManager.getInstance().addCart(userId, sku.getSku(), sku.getCount()),
                        new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (mView != null) {
                            try {
                                JSONObject object = new JSONObject(result);
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    // optInt yields 0 when cartBoxCount is absent. A reply with no
                                    // data object never reaches showAddedToCart, and an
                                    // unparseable string is caught and only printed.
                                    int cartBoxCount = data.optInt("cartBoxCount");
                                    mView.showAddedToCart(cartBoxCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Failures are tracked as an analytics event carrying the server message
                        // and shown in a toast. Both run even when mView is null, since they use
                        // only mContext.
                        AnalyticsHolder.getInstance().trackEvent("goods_add_cart_failure", errorMessage);
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.dismissLoading();
                        }
                    }
                });
            } else {
                // Not logged in: the cart is kept locally
                int cartCount = CartManager.addToCart(CartManager.fromSku(sku));
                // The count returned by CartManager.addToCart goes to showAddedToCart, just as
                // cartBoxCount does on the server path. The loading dialog is dismissed directly
                // because no request is pending.
                if (mView != null) {
                    mView.showAddedToCart(cartCount);
                    mView.dismissLoading();
                }
            }
        }
    }
}
