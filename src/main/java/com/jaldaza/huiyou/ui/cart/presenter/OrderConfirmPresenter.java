/*
 * Builds the order confirmation screen and submits the order. Both loaders zip three requests (the
 * location for the current user id, the goods to buy, and recharge cards fetched with the fixed
 * arguments 1, 1, 1). They merge the results into one list of OrderDetailsBaseBean tagged by
 * beanType 1, 2 and 3, which the view receives through showOrderDetails. The two loaders differ
 * only in whether the goods come from the cart or from a single sku preview. submitOrder packs the
 * chosen options into a JSON body, keeps the loading dialog up while it runs and passes the
 * server's OrderSuccessBean to showOrderSuccess.
 */
package com.jaldaza.huiyou.ui.cart.presenter;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;

import android.content.Context;

import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.OrderDetailsBaseBean;
import com.jaldaza.huiyou.bean.OrderGoodsBean;
import com.jaldaza.huiyou.bean.OrderSuccessBean;
import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderConfirmPresenter extends BasePresenter<UiCallbacks.OrderSuccessView> {

    public OrderConfirmPresenter(Context context, UiCallbacks.OrderSuccessView view) {
        super(context, view);
    }

    /**
     * Loads the confirm screen for the current user's cart, using the agentId from UserPrefs. The
     * apply(...) below receives the location, goods and recharge-card responses and merges them into
     * one response.
     */
    public void loadOrderConfirm() {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }

        int agentId = UserPrefs.getUserId(mContext);
        // Observable.zip waits for one emission from each of the three requests and calls apply
        // once with all three; if any request errors, the zipped stream errors without calling
        // apply.
        addApiCallback(Observable.zip(ApiClient.getInstance().getLocation(agentId),
                ApiClient.getInstance().getOrderGoods(agentId), ApiClient.getInstance().getRechargeCards(1, 1, 1),
                new Function3<BaseResponse<LocationBean>, BaseResponse<OrderGoodsBean>,
                    BaseResponse<RechargeCardListBean>, BaseResponse<List<OrderDetailsBaseBean>>>() {
            @Override
            public BaseResponse<List<OrderDetailsBaseBean>> apply(BaseResponse<LocationBean> locationResponse,
                    BaseResponse<OrderGoodsBean> goodsResponse, BaseResponse<RechargeCardListBean> cardsResponse) {
                // An unsuccessful location or goods response aborts the whole load, because the
                // exception thrown here becomes the error of the zipped stream and no partial list
                // is emitted. The cards response gets no such check; it contributes an entry
                // whenever its data is non-null.
                if (!locationResponse.isSuccess()) {
                    throw new IllegalStateException(locationResponse.getDesc());
                }

                if (!goodsResponse.isSuccess()) {
                    throw new IllegalStateException(goodsResponse.getDesc());
                }

                // The merged response carries code 0 and the list as data. Entries are appended in
                // the order location, goods, cards, so a missing one moves the later ones forward
                // and only beanType tells them apart.
                BaseResponse<List<OrderDetailsBaseBean>> result = new BaseResponse<>();
                List<OrderDetailsBaseBean> list = new ArrayList<>();
                result.setData(list);
                result.setCode(0);
                if (locationResponse.getData() != null) {
                    LocationBean location = locationResponse.getData();
                    if (location != null) {
                        location.setBeanType(1);
                        list.add(location);
                    }
                }

                if (goodsResponse.getData() != null) {
                    OrderGoodsBean order = goodsResponse.getData();
                    if (order != null) {
                        order.setBeanType(2);
                        list.add(order);
                    }
                }

                if (cardsResponse.getData() != null) {
                    RechargeCardListBean rechargeCard = cardsResponse.getData();
                    if (rechargeCard != null) {
                        rechargeCard.setBeanType(3);
                        list.add(rechargeCard);
                    }
                }

                return result;
            }
        }), new ResultCallback<List<OrderDetailsBaseBean>>() {
            @Override
            public void onSuccess(List<OrderDetailsBaseBean> beans) {
                if (mView != null) {
                    mView.showLoadingLayout(false);
                    mView.showOrderDetails(beans);
                }
            }

            @Override
            public void onFailure(int code, String message) {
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
     * Same merge as loadOrderConfirm, except that the goods entry comes from getOrderPreview for
     * one sku, with isSample and count forwarded unchanged; location and recharge cards are
     * fetched the same way.
     */
    public void loadOrderPreview(String sku, int isSample, int count) {
        if (mView != null) {
            mView.showLoadingLayout(true);
        }

        int agentId = UserPrefs.getUserId(mContext);
        addApiCallback(Observable.zip(ApiClient.getInstance().getLocation(agentId),
                ApiClient.getInstance().getOrderPreview(sku, isSample, count), ApiClient.getInstance().getRechargeCards(1, 1, 1),
                new Function3<BaseResponse<LocationBean>, BaseResponse<OrderGoodsBean>,
                        BaseResponse<RechargeCardListBean>, BaseResponse<List<OrderDetailsBaseBean>>>() {
                    // Duplicates the merge in loadOrderConfirm, so any change to the entry order,
                    // the success checks or the beanType values has to be made in both places.
                    @Override
                    public BaseResponse<List<OrderDetailsBaseBean>> apply(BaseResponse<LocationBean> locationResponse,
                                                                            BaseResponse<OrderGoodsBean> goodsResponse, BaseResponse<RechargeCardListBean> cardsResponse) {
                        if (!locationResponse.isSuccess()) {
                            throw new IllegalStateException(locationResponse.getDesc());
                        }

                        if (!goodsResponse.isSuccess()) {
                            throw new IllegalStateException(goodsResponse.getDesc());
                        }

                        BaseResponse<List<OrderDetailsBaseBean>> result = new BaseResponse<>();
                        List<OrderDetailsBaseBean> list = new ArrayList<>();
                        result.setData(list);
                        result.setCode(0);
                        if (locationResponse.getData() != null) {
                            LocationBean location = locationResponse.getData();
                            if (location != null) {
                                location.setBeanType(1);
                                list.add(location);
                            }
                        }

                        if (goodsResponse.getData() != null) {
                            OrderGoodsBean order = goodsResponse.getData();
                            if (order != null) {
                                order.setBeanType(2);
                                list.add(order);
                            }
                        }

                        if (cardsResponse.getData() != null) {
                            RechargeCardListBean rechargeCard = cardsResponse.getData();
                            if (rechargeCard != null) {
                                rechargeCard.setBeanType(3);
                                list.add(rechargeCard);
                            }
                        }

                        return result;
                    }
                }), new ResultCallback<List<OrderDetailsBaseBean>>() {
                    @Override
                    public void onSuccess(List<OrderDetailsBaseBean> beans) {
                        if (mView != null) {
                            mView.showLoadingLayout(false);
                            mView.showOrderDetails(beans);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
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
     * Sends every argument plus the current user id as one JSON object. productJson and cardNos go
     * in as strings, so the server receives productJson as a quoted JSON string rather than a
     * nested object.
     */
    public void submitOrder(int addressId, String productJson, String remark,
                            int isSample, int payMethod,
                            double useBalanceAmount, String cardNos) {
        if (mView != null) {
            mView.showLoading();
        }
        int agentId = UserPrefs.getUserId(mContext);

        // With Android's org.json, putting a null value removes the key, so a null remark, cardNos
        // or productJson is simply absent from the body. put(double) throws for NaN or infinity;
        // the catch only logs, so with a NaN useBalanceAmount the later keys cardNos and
        // productJson are never added, and the partial object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("agentId", agentId);
            json.put("addressId", addressId);
            json.put("remark", remark);
            json.put("isSample", isSample);
            json.put("payMethod", payMethod);
            json.put("useBalanceAmount", useBalanceAmount);
            json.put("cardNos", cardNos);
            json.put("productJson", productJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        addApiCallback(ApiClient.getInstance().submitOrder(body), new ResultCallback<OrderSuccessBean>() {
            @Override
            public void onSuccess(OrderSuccessBean bean) {
                // A null OrderSuccessBean is ignored here; the loading dialog is closed only in
                // onComplete.
                if (mView != null && bean != null) {
                    mView.showOrderSuccess(bean);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // The analytics event and the toast of the failure description both happen only
                // while the view is attached.
                if (mView != null) {
                    AnalyticsHolder.getInstance().trackEvent("goods_buy_now_failure", desc);
                    mView.showShortToast(desc);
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
