/*
 * Presents the shopping cart and applies the user's edits to it, choosing on each call between two
 * stores. When UserPrefs reports a login, the action goes to ApiClient keyed by the user id, and
 * the server's returned CartListBean is shown; otherwise CartManager's local list is changed and a
 * CartListBean is rebuilt from it with a total computed here. Each edit (delete, check state,
 * count, select all) opens the loading dialog first and closes it after the local change or in the
 * network callback's onComplete. A network failure during an edit only toasts its description and
 * leaves the shown cart as it was.
 */
package com.jaldaza.huiyou.ui.cart.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldaza.huiyou.api.ApiClient;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.bean.CartOpeBean;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.qlkj.shoper.R;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.network.ResultCallback;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class CartPresenter extends BasePresenter<UiCallbacks.CartView> {

    /**
     * Set after a successful server load and cleared on a server failure; while it is true,
     * loadCart skips the full-screen loading layout so reloads refresh in place. The guest branch
     * never sets it, so guest loads show the layout whenever it is still false.
     */
    private boolean loaded = false;

    public CartPresenter(Context context, UiCallbacks.CartView view) {
        super(context, view);
    }

    /**
     * Both branches end in showCart with a whole CartListBean. On a server failure the view is
     * emptied first and then given one of two layouts depending on the failure code.
     */
    public void loadCart() {
        if (mView != null && !loaded) {
            mView.showLoadingLayout(true);
        }

        if (UserPrefs.isLogin(mContext)) {
            int agentId = UserPrefs.getUserId(mContext);
            addApiCallback(ApiClient.getInstance().getCart(agentId), new ResultCallback<CartListBean>() {
                @Override
                public void onSuccess(CartListBean bean) {
                    if (mView != null) {
                        loaded = true;
                        mView.showLoadingLayout(false);
                        mView.showCart(bean);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    if (mView != null) {
                        loaded = false;
                        mView.showEmpty();
                        // Only failure code 9999 gets the empty layout with the no-login
                        // recommendation text; any other code shows the error layout with an empty
                        // message.
                        if (code == 9999) {
                            mView.showEmptyLayout(true, mContext.getString(R.string.shop_cart_no_login_recommend));
                        } else {
                            mView.showErrorLayout(true, "");
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // The guest cart has no server total, so calculateTotal sums it here; this builds the
            // same bean as loadLocalCart but without that method's extra view calls.
            List<CartGoodsBean> list = CartManager.getAllGoods();
            CartListBean bean = new CartListBean();
            double total = calculateTotal(list);
            bean.setCartTotalAmount(total);
            bean.setItemList(list);
            if (mView != null) {
                mView.showLoadingLayout(false);
                mView.showCart(bean);
            }
        }
    }

    /**
     * Logged in, the keys are sent as one JSON array with one CartOpeBean per key, so an empty
     * list posts [] and a null list throws NullPointerException in the loop; the server answers
     * with the updated cart. As a guest, CartManager drops the keys and the cart is rebuilt from
     * what remains.
     */
    public void deleteCartItems(List<String> skuKey) {
        if (mView != null) {
            mView.showLoading();
        }
        if (UserPrefs.isLogin(mContext)) {
            List<CartOpeBean> list = new ArrayList<>();
            for (String goodsSkuId : skuKey) {
                list.add(new CartOpeBean(goodsSkuId));
            }

            int agentId = UserPrefs.getUserId(mContext);
            // Gson writes each CartOpeBean's fields as members of a JSON object, and the body is
            // sent with the application/json media type.
            String json = new Gson().toJson(list);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            addApiCallback(ApiClient.getInstance().deleteCart(agentId, body), new ResultCallback<CartListBean>() {
                @Override
                public void onSuccess(CartListBean cartListBean) {
                    if (mView != null) {
                        mView.showCart(cartListBean);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    ToastUtil.showTextShort(desc, mContext);
                }

                @Override
                public void onComplete() {
                    if (mView != null) {
                        mView.dismissLoading();
                    }
                }
            });
        } else {
            CartManager.removeBySkus(skuKey);
            if (mView != null) {
                mView.dismissLoading();
                mView.showCart(loadLocalCart());
            }
        }
    }

    /**
     * isCheck is forwarded unchanged to the server or to CartManager.updateCheckState; no range
     * check is done here.
     */
    public void updateCheckState(String sku, int isCheck) {
        if (mView != null) {
            mView.showLoading();
        }
        if (UserPrefs.isLogin(mContext)) {
            int agentId = UserPrefs.getUserId(mContext);
            addApiCallback(ApiClient.getInstance().updateCheckState(agentId, sku, isCheck), new ResultCallback<CartListBean>() {
                @Override
                public void onSuccess(CartListBean cartListBean) {
                    if (mView != null) {
                        mView.showCart(cartListBean);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    ToastUtil.showTextShort(desc, mContext);
                }

                @Override
                public void onComplete() {
                    if (mView != null) {
                        mView.dismissLoading();
                    }
                }
            });
        } else {
            CartManager.updateCheckState(sku, isCheck);
            if (mView != null) {
                mView.dismissLoading();
                mView.showCart(loadLocalCart());
            }
        }
    }

    /**
     * count is forwarded unchanged, so a zero or negative count is not rejected by this method.
     */
    public void updateCount(String goodsSkuKey, int count) {
        if (mView != null) {
            mView.showLoading();
        }
        if (UserPrefs.isLogin(mContext)) {
            int agentId = UserPrefs.getUserId(mContext);
            addApiCallback(ApiClient.getInstance().updateCount(agentId, goodsSkuKey, count), new ResultCallback<CartListBean>() {
                @Override
                public void onSuccess(CartListBean cartListBean) {
                    if (mView != null) {
                        mView.showCart(cartListBean);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    ToastUtil.showTextShort(desc, mContext);
                }

                @Override
                public void onComplete() {
                    if (mView != null) {
                        mView.dismissLoading();
                    }
                }
            });
        } else {
            CartManager.updateCount(goodsSkuKey, count);
            if (mView != null) {
                mView.dismissLoading();
                mView.showCart(loadLocalCart());
            }
        }
    }

    public void selectAll(boolean selected) {
        if (mView != null) {
            mView.showLoading();
        }
        // Maps the boolean to the 1/0 flag that both the server call and CartManager.setAllChecked
        // receive.
        int state = selected ? 1 : 0;
        if (UserPrefs.isLogin(mContext)) {
            int agentId = UserPrefs.getUserId(mContext);

            addApiCallback(ApiClient.getInstance().selectAll(agentId, state), new ResultCallback<CartListBean>() {
                @Override
                public void onSuccess(CartListBean cartListBean) {
                    if (mView != null) {
                        mView.showCart(cartListBean);
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    ToastUtil.showTextShort(desc, mContext);
                }

                @Override
                public void onComplete() {
                    if (mView != null) {
                        mView.dismissLoading();
                    }
                }
            });
        } else {
            CartManager.setAllChecked(state);
            if (mView != null) {
                mView.dismissLoading();
                mView.showCart(loadLocalCart());
            }
        }
    }

    /**
     * Rebuilds the guest cart from CartManager after a local edit. It also dismisses the loading
     * dialog and shows the new bean itself before returning it, and the guest edit paths then pass
     * the returned bean to showCart as well.
     */
    private CartListBean loadLocalCart() {
        List<CartGoodsBean> list = CartManager.getAllGoods();
        CartListBean bean = new CartListBean();
        bean.setItemList(list);
        double total = calculateTotal(list);
        bean.setCartTotalAmount(total);
        if (mView != null) {
            mView.dismissLoading();
            mView.showCart(bean);
        }
        return bean;
    }

    /**
     * Sums quantity times finalPrice over the list; a null list or null entries add nothing, so an
     * empty or missing cart totals 0.0.
     */
    private double calculateTotal(List<CartGoodsBean> list) {
        double total = 0.0;
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                CartGoodsBean bean = list.get(i);
                if (bean != null) {
                    double num;
                    // Selling mode 1 counts items directly; any other mode multiplies count by
                    // boxSpec. Example: count 3, boxSpec 12, finalPrice 2.5 gives 36 × 2.5 = 90.0,
                    // while the same item in mode 1 gives 3 × 2.5 = 7.5.
                    if (bean.getSellingMode() == 1) {
                        num = bean.getCount();
                    } else {
                        num = bean.getCount() * bean.getBoxSpec();
                    }
                    total += num * bean.getFinalPrice();
                }
            }
        }
        return total;
    }

}
