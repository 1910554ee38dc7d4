/*
 * Collects the view contracts that screens implement so results can be handed to them. Every
 * nested interface extends IView.BaseBiz, either directly or through ItemView or ListView, so each
 * keeps that base contract. The generic contracts come first and take a type parameter. The screen
 * contracts after them take concrete beans, lists, ids or flags. Data only flows into the view
 * through show, append and update methods, so none of these contracts returns anything.
 */
package com.jaldaza.huiyou.ui;

import com.jaldaza.huiyou.bean.AfterSalesDetailsBean;
import com.jaldaza.huiyou.bean.AfterSalesListBean;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.bean.BankInfoBean;
import com.jaldaza.huiyou.bean.BannerListBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.bean.DrawalInfoBean;
import com.jaldaza.huiyou.bean.DrawalRecordListBean;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.bean.GoodsDetailsHomeBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.LocationListBean;
import com.jaldaza.huiyou.bean.OrderDetailsBaseBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.bean.OrderListBean;
import com.jaldaza.huiyou.bean.OrderSuccessBean;
import com.jaldaza.huiyou.bean.OtherPayInfoBean;
import com.jaldaza.huiyou.bean.PayMethodBean;
import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.jaldaza.huiyou.bean.RechargeBean;
import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.bean.SaleAccountBean;
import com.obnolix.common.base.inter.IView;
import com.obnolix.common.bean.UserInfoBean;

import java.util.List;

/**
 * 视图回调接口
 */

public interface UiCallbacks extends IView {

    /********************************************************************************************/
    /*****************************************  基础接口  ****************************************/
    /********************************************************************************************/
    public static interface EmptyView extends IView.BaseBiz {

        /**
         * Only interfaces that extend EmptyView are EmptyView types. The many nested interfaces
         * that declare their own showEmpty are not subtypes of it, so an instanceof EmptyView test
         * fails for them.
         */
        public void showEmpty();

    }

    public static interface ReloadView extends IView.BaseBiz {

        public void showReload();

    }

    public static interface LoadingView extends IView.BaseBiz {

        public void showLoggedOut();

    }

    public static interface BannerView<T> extends ItemView<T> {

        /**
         * BannerView extends ItemView, so implementers must provide both showBanners and
         * showItem(T). The type parameter reaches only showItem.
         */
        public void showBanners(BannerListBean bannerList);

    }

    public static interface ItemView<T> extends IView.BaseBiz {

        /**
         * ItemEditView declares its own showItem(T) but is not an ItemView, so code typed against
         * ItemView cannot accept it.
         */
        public void showItem(T value);

    }

    public static interface ListView<T> extends IView.BaseBiz {

        /**
         * Nothing here rules on a null or empty list; each implementer decides how to handle one.
         */
        public void showList(List<T> value);

    }

    /**
     * Inherits showList from ListView and adds appendList. Its showEmpty is its own declaration
     * and does not make it an EmptyView.
     */
    public static interface PagedListView<T> extends ListView<T> {

        /**
         * An interface field is implicitly public static final, so PAGE_SIZE is one compile-time
         * constant of 500. Code that uses it has the value inlined and must be recompiled if it
         * changes.
         */
        public static int PAGE_SIZE = 500;

        /**
         * 空数据显示空状态
         */
        public void showEmpty();

        /**
         * 隐藏列表
         */
        public void hideList();

        /**
         *                  追加方法
         */
        public void appendList(List<T> value);

    }

    /**
     * Declares showList itself instead of extending ListView, so a PagedDataView cannot be passed
     * where a ListView is expected.
     */
    public static interface PagedDataView<T> extends IView.BaseBiz {

        public void showEmpty();

        public void showList(List<T> value);

        /**
         * The interface does not fix whether page counts from 0 or 1, so callers and implementers
         * must agree on it.
         */
        public void showListPage(List<T> value, int page);

    }

    public static interface ItemEditView<T> extends IView.BaseBiz {

        public void showEmpty();

        public void showItem(T value);

        /**
         * showItem and updateItem take the same type T, so the compiler cannot catch a call to the
         * wrong one.
         */
        public void updateItem(T value);

    }

    public static interface SingleValueView<T> extends IView.BaseBiz {

        public void showEmpty();

        public void showValue(T value);

    }

    /********************************************************************************************/
    /*******************************************  业务接口  **************************************/
    /********************************************************************************************/
    public static interface HomeView extends IView.BaseBiz {

        public void showHome(GoodsHomeBean goodsHome);

        /**
         * Takes the nested GoodsHomeBean.ItemInfoListBean type, which ties this view to
         * GoodsHomeBean's structure. Each item arrives together with a boolean named isLast.
         */
        public void showItem(GoodsHomeBean.ItemInfoListBean itemInfoListBean, boolean isLast);

        /**
         * The isHome flag and the message string are the only details a failure carries to the
         * view.
         */
        public void showLoadFailed(boolean isHome, String message);

    }

    public static interface RecommendGoodsView extends IView.BaseBiz {

        public void clearRecommend();

        public void showRecommend(GoodsRecommendListBean goodsRecommendList);

        /**
         * Unlike showRecommend, this passes a hasMore flag along with the page data.
         */
        public void showRecommendPage(GoodsRecommendListBean goodsRecommendList, boolean hasMore);

    }

    public static interface UserProfileView extends IView.BaseBiz {

        public void showCodeSent();

        public void showUserInfo(UserInfoBean userInfo);

        public void showMessage(String message);

        /**
         * Sits beside showUserInfo with the same parameter type, so the choice between the two
         * rests entirely with the caller.
         */
        public void appendUserInfo(UserInfoBean userInfo);

        public void appendMessage(String message);

    }

    public static interface UserInfoView extends IView.BaseBiz {

        public void showCodeSent();

        /**
         * Unlike the other views, errors here carry an int code next to the message text.
         */
        public void showError(int code, String message);

        public void showUserInfo(UserInfoBean userInfo);

        public void showMessage(String message);

    }

    public static interface TextContentView extends IView.BaseBiz {

        public void showEmpty();

        public void showText(String text);

        public void hideText();

        public void appendText(String text);

    }

    public static interface ProfileEditView extends IView.BaseBiz {

        public void showPasswordReset();

        public void showResetError(String message);

        public void showCodeSent();

        public void showCodeError(String message);

    }

    public static interface PasswordView extends IView.BaseBiz {

        public void showPasswordChanged();

    }

    public static interface GoodsCategoryView extends IView.BaseBiz {

        public void showGoods(GoodsListBean goods);

        public void showCategories(List<GoodsCategoryBean> categories);

        public void appendGoods(GoodsListBean goods);

        public void appendCategories(List<GoodsCategoryBean> categories);

    }

    public static interface GoodsSearchView extends IView.BaseBiz {

        public void showEmpty();

        public void showResults(GoodsListBean goods);

        public void appendResults(GoodsListBean goods);

    }

    public static interface GoodsDetailsView extends IView.BaseBiz {

        public void showGoods(List<GoodsBean> goodsBeaList);

        public void showDetail(GoodsDetailsHomeBean goodsDetailsHome);

        /**
         * Receives the cart count as a plain int, not a cart bean.
         */
        public void showAddedToCart(int cartCount);

    }

    public static interface CartView extends IView.BaseBiz {

        public void showEmpty();

        public void showCart(CartListBean cartList);

    }

    public static interface OrderSuccessView extends IView.BaseBiz {

        public void showOrderSuccess(OrderSuccessBean orderSuccess);

        /**
         * Takes OrderDetailsBaseBean items, not the OrderDetailsBean that OrderDetailsView
         * receives.
         */
        public void showOrderDetails(List<OrderDetailsBaseBean> orderDetails);


    }

    public static interface LocationListView extends IView.BaseBiz {

        public void showLocations(LocationListBean locationList);

    }

    public static interface LocationView extends IView.BaseBiz {

        public void showLocationDeleted();

        public void showLocation(LocationBean location);

    }

    public static interface NicknameView extends IView.BaseBiz {

        public void showEmpty();

        public void showNickname(String nickname);

        /**
         * The result arrives as a String named success, not as a boolean.
         */
        public void showNicknameResult(String success);

    }

    public static interface PayMethodView extends IView.BaseBiz {

         /**
          * payMethod is a bare int; no constants for its values are declared here.
          */
         public void showStatus(int payMethod);

         public void showPayInfo(OtherPayInfoBean otherPayInfo);

         public void showPayMethods(List<PayMethodBean> walletPayMethods);

    }

    public static interface OrderListView extends IView.BaseBiz {

        public void showReceiptConfirmed();

        public void showOrders(OrderListBean orders);

        /**
         * As with showRecommendPage, a hasMore flag travels with the page data.
         */
        public void showOrdersPage(OrderListBean orders, boolean hasMore);

        public void showLoadFailed();

    }

    public static interface GoodsPageView extends IView.BaseBiz {

        public void showEmpty();

        public void showGoods(GoodsListBean goods);

        public void appendGoods(GoodsListBean goods);

    }

    public static interface OrderDetailsView extends IView.BaseBiz {

        public void showReceiptConfirmed();

        public void showDetail(OrderDetailsBean orderDetails);

        /**
         * The outcome arrives as an int flag whose values are not defined in this interface.
         */
        public void showBuyAgainResult(int flag);

        public void showOrderCancelled();

    }

    public static interface GoodsListView extends IView.BaseBiz {

        public void showGoods(List<GoodsBean> goodsList);

    }

    public static interface RecommendRefreshView extends IView.BaseBiz {

        public void showEmpty();

        public void showRecommend(GoodsRecommendListBean goodsRecommendList);

        public void appendRecommend(GoodsRecommendListBean goodsRecommendList);

    }

    public static interface AddressView extends IView.BaseBiz {

        public void showCodeSent();

        public void showBoundMobile(String mobile);

        public void showBindError(String message);

    }

    public static interface BankCardView extends IView.BaseBiz {

        public void showDefaultCardSet();

        public void showBankCards(List<BankCardBean> bankCardList);

        public void showCardUnbound();

    }

    public static interface BankInfoView extends IView.BaseBiz {

        public void showBankInfo(BankInfoBean bankInfo);

        public void showMessage(String message);

        /**
         * Receives the new card's id as a primitive int, so it can never be null, unlike
         * SaleAccountView's Integer id.
         */
        public void showCardBound(int cardId);

    }

    public static interface BankCardListView extends IView.BaseBiz {

         public void showBankCards(List<BankCardBean> bankCardList);

         /**
          * A float holds about seven significant digits, so an amount such as 12345678.9 arrives
          * as 12345679. SaleAccountView passes its balance as a Double.
          */
         public void showAmount(float amount);

    }

    public static interface DrawalView extends IView.BaseBiz {

        public void showEmpty();

        public void showDrawalInfo(DrawalInfoBean drawalInfo);

        public void showDrawalRecords(DrawalRecordListBean drawalRecordList);

    }

    public static interface AfterSalesListView extends IView.BaseBiz {

        public void showEmpty();

        /**
         * Takes a whole AfterSalesListBean instead of a List, so this is an overload name and not
         * a ListView type.
         */
        public void showList(AfterSalesListBean afterSalesList);

        public void appendList(AfterSalesListBean afterSalesList);

    }

    public static interface AfterSalesDetailView extends IView.BaseBiz {

        public void showLogisticsSubmitted();

        public void showDetail(AfterSalesDetailsBean afterSalesDetails);

        public void showApplyCancelled();

    }

    public static interface PayCountView extends IView.BaseBiz {

        public void showUploadedImages(List<String> urls);

        public void showApplySuccess(int applyId);

    }

    public static interface CouponCodeView extends IView.BaseBiz {

        public void showNicknameSaved();

        /**
         * PayCountView has the same signature, so one class can implement both views with a single
         * method.
         */
        public void showUploadedImages(List<String> urls);

        public void showAvatarSaved();

    }

    public static interface CouponListView extends IView.BaseBiz {

        public void showEmpty();

        /**
         * Has the same shape as ListView<String>.showList but is declared separately, so a
         * CouponListView is not a ListView.
         */
        public void showList(List<String> couponList);

    }

    public static interface HomeInviteView extends IView.BaseBiz {

        public void showHomeInvites(HomeInviteListBean homeInviteList);

    }

    public static interface RechargeCardView extends IView.BaseBiz {

        public void showEmpty();

        public void showCards(RechargeCardListBean rechargeCardList);

        public void appendCards(RechargeCardListBean rechargeCardList);

    }

    public static interface SaleAccountView extends IView.BaseBiz {

        /**
         * The boxed Double and Integer below allow null to be passed, so implementers must handle
         * a missing balance or account id.
         */
        public void showBalance(Double accountBalance);

        public void showAccountSaved(Integer accountId);

        /**
         * Takes a plain List with no page parameter, so each call hands over the whole account
         * list.
         */
        public void showSaleAccounts(List<SaleAccountBean> accountList);

    }

    public static interface PrizeCardView extends IView.BaseBiz {

        public void showPrizeCards(List<PrizeCardBean> prizeCards);

    }

    public static interface RechargeListView extends IView.BaseBiz {

        public void showRecharges(List<RechargeBean> rechargeBeanList);

    }

}
