/*
 * Declares every server call as a Retrofit method that returns a cold Observable, so nothing is
 * sent until subscription. ApiClient creates the call adapter without a scheduler, so each request
 * runs on the subscribing thread, which must not be Android's main thread. Paths resolve under
 * ApiClient's base address. Fixed query parts written in a path are kept, and the method's
 * parameters are added after them. Null @Query and @Field values are left out of the request
 * entirely.
 */
package com.jaldaza.huiyou.api;

import com.jaldaza.huiyou.bean.AfterSalesDetailsBean;
import com.jaldaza.huiyou.bean.AfterSalesListBean;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.bean.BuyAgainBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.bean.CashOrCoinListBean;
import com.jaldaza.huiyou.bean.ConfigBean;
import com.jaldaza.huiyou.bean.DrawalRecordListBean;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.bean.GoodsDetailsBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.bean.InviteListBean;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.LocationListBean;
import com.jaldaza.huiyou.bean.LogisticsInfoBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.bean.OrderGoodsBean;
import com.jaldaza.huiyou.bean.OrderListBean;
import com.jaldaza.huiyou.bean.OrderSuccessBean;
import com.jaldaza.huiyou.bean.OtherPayInfoBean;
import com.jaldaza.huiyou.bean.PayMethodBean;
import com.jaldaza.huiyou.bean.PrizeCardBean;
import com.jaldaza.huiyou.bean.RechargeBean;
import com.jaldaza.huiyou.bean.RechargeCardListBean;
import com.jaldaza.huiyou.bean.SaleAccountBean;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.bean.UserInfoBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The app server's API, one Retrofit service. Reads are GET with query parameters, changes are
 * POST with form fields or a JSON body; each reply is the BaseResponse envelope, except the two
 * String calls, which hand the raw envelope on.
 */
public interface HuiyouApi {

    /**
     * Static interface methods are called on HuiyouApi itself, not through an instance; both
     * return ApiClient's cached service.
     */
    static HuiyouApi getInstance() {
        return ApiClient.getInstance();
    }

    static HuiyouApi getApi() {
        return ApiClient.getInstance();
    }

    // 账号
    @FormUrlEncoded
    @POST("user/sms-code")
    Observable<BaseResponse<Void>> sendVerifyCode(@Field("mobile") String mobile);

    /**
     * Form POST, so mobile, password and channel travel in the body, not the URL.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResponse<UserInfoBean>> loginWithPassword(@Field("mobile") String mobile, @Field("password") String password,
                                                             @Field("channel") String channel);

    /**
     * The tokens from the third-party sign-in are forwarded as form fields, and biz is passed as
     * given.
     */
    @FormUrlEncoded
    @POST("user/login-wechat")
    Observable<BaseResponse<UserInfoBean>> loginWithWechat(@Field("openId") String openId, @Field("accessToken") String accessToken,
                                                           @Field("refreshToken") String refreshToken, @Field("channel") String channel,
                                                           @Field("biz") String biz);

    /**
     * Registers a new account and logs it in; code 1021 when the mobile is already registered.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResponse<UserInfoBean>> register(@Field("mobile") String mobile, @Field("code") String code,
                                                     @Field("password") String password, @Field("channel") String channel);

    /**
     * Binds a mobile to the account; the result is the bound mobile.
     */
    @FormUrlEncoded
    @POST("user/bind-mobile")
    Observable<BaseResponse<String>> bindMobile(@Field("userId") int userId, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * Sets the password: (mobile, SMS code, new) or (old, new, repeat).
     */
    @FormUrlEncoded
    @POST("user/password")
    Observable<BaseResponse<Void>> setPassword(@Field("userId") int userId, @Field("a") String a, @Field("b") String b, @Field("c") String c);

    /**
     * Takes no user id; the mobile plus the code sent by sendVerifyCode go with the new password.
     */
    @FormUrlEncoded
    @POST("user/password-reset")
    Observable<BaseResponse<Void>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                 @Field("password") String password, @Field("confirm") String confirm);

    /**
     * Logs out: ends the account's session.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseResponse<Void>> logout(@Field("uid") int uid);

    /**
     * uid goes in the query string. The reply carries UserInfoBean, the same type the login calls
     * return.
     */
    @GET("user/info")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Query("uid") int uid);

    /**
     * Returns the raw response text through the scalars converter, so the caller parses the
     * envelope itself.
     */
    @FormUrlEncoded
    @POST("user/profile")
    Observable<String> updateUserInfo(@Field("userId") int userId, @Field("nickname") String nickname,
                                      @Field("headImage") String headImage, @Field("type") int type);

    /**
     * Multipart POST: each map key becomes a part name and its RequestBody is sent as given, while
     * dir goes in the query.
     */
    @Multipart
    @POST("upload")
    Observable<BaseResponse<List<String>>> uploadImages(@Query("dir") String dir, @PartMap Map<String, RequestBody> parts);

    /**
     * Same endpoint and parameters as uploadImages.
     */
    @Multipart
    @POST("upload")
    Observable<BaseResponse<List<String>>> uploadPictures(@Query("dir") String dir, @PartMap Map<String, RequestBody> parts);

    /**
     * The data field is the share URL as a plain string.
     */
    @GET("user/share-url")
    Observable<BaseResponse<String>> getShareUrl(@Query("userId") int userId);

    /**
     * Takes no parameters, and the whole list comes back in one response without paging.
     */
    @GET("config/list")
    Observable<BaseResponse<List<ConfigBean>>> getConfigs();

    /**
     * channel goes as a form field, and the reply's data is a String.
     */
    @FormUrlEncoded
    @POST("config/channel")
    Observable<BaseResponse<String>> activateChannel(@Field("channel") String channel);

    // 商品
    @GET("home/index")
    Observable<BaseResponse<GoodsHomeBean>> getGoodsHome();

    /**
     * type is a String query value; page and pageSize page the list as in the other list calls.
     */
    @GET("home/recommend")
    Observable<BaseResponse<GoodsRecommendListBean>> getRecommendGoods(@Query("type") String type, @Query("page") int page,
                                                                       @Query("pageSize") int pageSize);

    /**
     * Same path and sort as getGoodsByTime, but with no categoryId or order parameter.
     */
    @GET("goods/list?sort=time")
    Observable<BaseResponse<GoodsListBean>> getGoodsList(@Query("keyword") String keyword, @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    /**
     * pid is sent as given in the query.
     */
    @GET("category/list")
    Observable<BaseResponse<List<GoodsCategoryBean>>> getCategories(@Query("pid") int pid);

    /**
     * Requests category/children for categoryId and returns a list of the same type as
     * getCategories.
     */
    @GET("category/children")
    Observable<BaseResponse<List<GoodsCategoryBean>>> getParentCategories(@Query("categoryId") int categoryId);

    /**
     * categoryId is boxed, so passing null drops it from the query. The sort=time part stays in
     * the path.
     */
    @GET("goods/list?sort=time")
    Observable<BaseResponse<GoodsListBean>> getGoodsByTime(@Query("categoryId") Integer categoryId, @Query("keyword") String keyword,
                                                           @Query("page") int page, @Query("pageSize") int pageSize,
                                                           @Query("order") int order);

    /**
     * Same parameters as getGoodsByTime, but with sort=sold.
     */
    @GET("goods/list?sort=sold")
    Observable<BaseResponse<GoodsListBean>> getGoodsBySold(@Query("categoryId") Integer categoryId, @Query("keyword") String keyword,
                                                           @Query("page") int page, @Query("pageSize") int pageSize,
                                                           @Query("order") int order);

    /**
     * order 0 ascending, 1 descending.
     */
    @GET("goods/list?sort=price")
    Observable<BaseResponse<GoodsListBean>> getGoodsByPrice(@Query("categoryId") Integer categoryId, @Query("keyword") String keyword,
                                                            @Query("page") int page, @Query("pageSize") int pageSize,
                                                            @Query("order") int order);

    /**
     * sku is a product sku or one of its variants' skus.
     */
    @GET("goods/details")
    Observable<BaseResponse<GoodsDetailsBean>> getDetails(@Query("sku") String sku, @Query("userId") int userId);

    /**
     * Same endpoint as the one-argument getGoodsList.
     */
    @GET("goods/related")
    Observable<BaseResponse<List<GoodsBean>>> getRelatedGoods(@Query("sku") String sku);

    /**
     * Goods to recommend after an order; sku may be "".
     */
    @GET("goods/related")
    Observable<BaseResponse<List<GoodsBean>>> getGoodsList(@Query("sku") String sku);

    /**
     * Same request as getHomeInviteList.
     */
    @GET("invite/feed")
    Observable<BaseResponse<HomeInviteListBean>> getInviteList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Same request as getInviteList.
     */
    @GET("invite/feed")
    Observable<BaseResponse<HomeInviteListBean>> getHomeInviteList(@Query("page") int page, @Query("pageSize") int pageSize);

    // 购物车
    /**
     * Adds count to the line; the raw envelope carries data.cartBoxCount.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Observable<String> addCart(@Field("userId") int userId, @Field("sku") String sku, @Field("count") int count);

    /**
     * Reads the cart by agentId. The count, check, check-all and delete calls also return a
     * CartListBean, so their result can replace this one.
     */
    @GET("cart/list")
    Observable<BaseResponse<CartListBean>> getCart(@Query("agentId") int agentId);

    /**
     * Sets the line's count.
     */
    @FormUrlEncoded
    @POST("cart/count")
    Observable<BaseResponse<CartListBean>> updateCount(@Field("agentId") int agentId, @Field("sku") String sku, @Field("count") int count);

    /**
     * Sets the line's check state, 0 or 1.
     */
    @FormUrlEncoded
    @POST("cart/check")
    Observable<BaseResponse<CartListBean>> updateCheckState(@Field("agentId") int agentId, @Field("sku") String sku,
                                                            @Field("isCheck") int isCheck);

    /**
     * state is sent as given to cart/check-all.
     */
    @FormUrlEncoded
    @POST("cart/check-all")
    Observable<BaseResponse<CartListBean>> selectAll(@Field("agentId") int agentId, @Field("state") int state);

    /**
     * agentId goes in the query and the body carries the skus. The body is sent with its own
     * content type.
     */
    @POST("cart/delete")
    Observable<BaseResponse<CartListBean>> deleteCart(@Query("agentId") int agentId, @Body RequestBody skus);

    /**
     * Merges the cart kept before login into the user's cart.
     */
    @POST("cart/upload")
    Observable<BaseResponse<Void>> uploadCart(@Body RequestBody lines);

    // 地址
    @GET("address/list")
    Observable<BaseResponse<LocationListBean>> getLocationList(@Query("userId") int userId);

    /**
     * Creates an address. areaId and isDefault are ints sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("address/add")
    Observable<BaseResponse<LocationBean>> saveLocation(@Field("userId") int userId, @Field("mobile") String mobile,
                                                        @Field("receiveName") String receiveName, @Field("areaId") int areaId,
                                                        @Field("addressDetail") String addressDetail, @Field("isDefault") int isDefault);

    /**
     * Takes the same fields as saveLocation, plus addressId and changeMobile.
     */
    @FormUrlEncoded
    @POST("address/update")
    Observable<BaseResponse<LocationBean>> updateLocation(@Field("addressId") int addressId, @Field("userId") int userId,
                                                          @Field("mobile") String mobile, @Field("receiveName") String receiveName,
                                                          @Field("areaId") int areaId, @Field("addressDetail") String addressDetail,
                                                          @Field("isDefault") int isDefault, @Field("changeMobile") int changeMobile);

    /**
     * Deletes an address.
     */
    @FormUrlEncoded
    @POST("address/delete")
    Observable<BaseResponse<GoodsListBean>> deleteLocation(@Field("addressId") int addressId);

    /**
     * Reads address/default by agentId, not by userId as the other address calls do.
     */
    @GET("address/default")
    Observable<BaseResponse<LocationBean>> getLocation(@Query("agentId") int agentId);

    // 订单
    /**
     * The checked cart lines, priced for the confirm page.
     */
    @GET("order/confirm")
    Observable<BaseResponse<OrderGoodsBean>> getOrderGoods(@Query("agentId") int agentId);

    /**
     * One variant bought at once; count in base units.
     */
    @GET("order/preview")
    Observable<BaseResponse<OrderGoodsBean>> getOrderPreview(@Query("sku") String sku, @Query("isSample") int isSample,
                                                             @Query("count") int count);

    /**
     * The order goes as a raw RequestBody, so the caller builds both its content and its type.
     */
    @POST("order/submit")
    Observable<BaseResponse<OrderSuccessBean>> submitOrder(@Body RequestBody order);

    /**
     * Has no tab parameter; getOrderListByStatus adds one on the same path.
     */
    @GET("order/list")
    Observable<BaseResponse<OrderListBean>> getOrderList(@Query("userId") int userId, @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

    /**
     * tab 1 unpaid, 2 to ship, 3 to receive, 4 cancelled, 5 completed.
     */
    @GET("order/list")
    Observable<BaseResponse<OrderListBean>> getOrderListByStatus(@Query("userId") int userId, @Query("tab") int tab,
                                                                 @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Keyed by the orderNo string, as are the other order calls.
     */
    @GET("order/details")
    Observable<BaseResponse<OrderDetailsBean>> getOrderDetail(@Query("orderNo") String orderNo);

    /**
     * reason is a form field, and a null reason is left out.
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<BaseResponse<String>> cancelOrder(@Field("orderNo") String orderNo, @Field("reason") String reason);

    /**
     * Confirms receipt.
     */
    @FormUrlEncoded
    @POST("order/receive")
    Observable<BaseResponse<Void>> confirmReceipt(@Field("orderNo") String orderNo);

    /**
     * Sends only the orderNo and returns a BuyAgainBean.
     */
    @FormUrlEncoded
    @POST("order/buy-again")
    Observable<BaseResponse<BuyAgainBean>> buyAgain(@Field("orderNo") String orderNo);

    /**
     * Keyed by orderNo, sent in the query.
     */
    @GET("order/logistics")
    Observable<BaseResponse<LogisticsInfoBean>> getLogistics(@Query("orderNo") String orderNo);

    // 支付
    @GET("pay/methods")
    Observable<BaseResponse<List<PayMethodBean>>> getPayMethods(@Query("amount") double amount);

    /**
     * Opens a pay trade: payType 1 recharge (target = amount), 2 order (target = orderNo),
     * 3 prize (target = prize id).
     */
    @FormUrlEncoded
    @POST("pay/trade")
    Observable<BaseResponse<OtherPayInfoBean>> getOtherPayInfo(@Field("payType") int payType, @Field("target") String target,
                                                               @Field("payMethod") int payMethod);

    /**
     * 1 when the trade is paid, else 0.
     */
    @GET("pay/status")
    Observable<BaseResponse<Integer>> getPayStatus(@Query("outTradeNo") String outTradeNo, @Query("payType") int payType);

    /**
     * way and payType are fixed in the path's query. payType 2 is the order kind listed for
     * getOtherPayInfo, and target carries the orderNo.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=alipay&payType=2")
    Observable<BaseResponse<String>> getAlipayOrderSign(@Field("target") String orderNo);

    /**
     * Same as getAlipayOrderSign, but with way=wechat.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=wechat&payType=2")
    Observable<BaseResponse<String>> getWechatOrderSign(@Field("target") String orderNo);

    /**
     * payType 1 is the recharge kind, and target is the card id sent as an int.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=alipay&payType=1")
    Observable<BaseResponse<String>> getAlipayRechargeSign(@Field("target") int storeCardId);

    /**
     * Same as getAlipayRechargeSign, but with way=wechat.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=wechat&payType=1")
    Observable<BaseResponse<String>> getWechatRechargeSign(@Field("target") int storeCardId);

    /**
     * Alipay sign for a prize.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=alipay&payType=3")
    Observable<BaseResponse<String>> getAlipayPrizeSign(@Field("target") int prizeId);

    /**
     * Same as getAlipayPrizeSign, but with way=wechat.
     */
    @FormUrlEncoded
    @POST("pay/sign?way=wechat&payType=3")
    Observable<BaseResponse<String>> getWechatPrizeSign(@Field("target") int prizeId);

    /**
     * POST with no body, so Retrofit sends an empty one, and the user goes only in ApiClient's
     * headers.
     */
    @POST("pay/notify?way=alipay")
    Observable<BaseResponse<Void>> payAli();

    /**
     * Same as payAli, but with way=wechat.
     */
    @POST("pay/notify?way=wechat")
    Observable<BaseResponse<Void>> payWx();

    // 售后
    @POST("aftersale/apply")
    Observable<BaseResponse<Integer>> applyRefund(@Body RequestBody apply);

    /**
     * Pages by page and pageSize for the given userId.
     */
    @GET("aftersale/list")
    Observable<BaseResponse<AfterSalesListBean>> getAfterSalesList(@Query("userId") int userId, @Query("page") int page,
                                                                   @Query("pageSize") int pageSize);

    /**
     * Keyed by applyId, the same id that cancelAfterSales and submitLogistics take.
     */
    @GET("aftersale/details")
    Observable<BaseResponse<AfterSalesDetailsBean>> getAfterSalesDetail(@Query("applyId") int applyId);

    /**
     * applyId goes as a form field, and the reply's data is a String.
     */
    @FormUrlEncoded
    @POST("aftersale/cancel")
    Observable<BaseResponse<String>> cancelAfterSales(@Field("applyId") int applyId);

    /**
     * expressCompany and expressNo are form fields, and null ones are left out.
     */
    @FormUrlEncoded
    @POST("aftersale/logistics")
    Observable<BaseResponse<String>> submitLogistics(@Field("applyId") int applyId, @Field("expressCompany") String expressCompany,
                                                     @Field("expressNo") String expressNo);

    // 钱包
    @GET("wallet/cash-records")
    Observable<BaseResponse<CashOrCoinListBean>> getCashRecords(@Query("uid") int uid, @Query("page") int page,
                                                                @Query("pageSize") int pageSize);

    /**
     * Same paging and response type as getCashRecords, on the coin-records path.
     */
    @GET("wallet/coin-records")
    Observable<BaseResponse<CashOrCoinListBean>> getCoinRecords(@Query("uid") int uid, @Query("page") int page,
                                                                @Query("pageSize") int pageSize);

    /**
     * Returns the whole list at once, with no paging.
     */
    @GET("bank/list")
    Observable<BaseResponse<List<BankCardBean>>> getBankCards(@Query("uid") int uid);

    /**
     * The result is the new card's id.
     */
    @FormUrlEncoded
    @POST("bank/bind")
    Observable<BaseResponse<Integer>> bindBankCard(@Field("uid") int uid, @Field("cardNumber") String cardNumber,
                                                   @Field("realName") String realName, @Field("bankName") String bankName,
                                                   @Field("branchName") String branchName, @Field("isDefault") int isDefault);

    /**
     * isDefault is sent as given, along with the card and uid.
     */
    @FormUrlEncoded
    @POST("bank/default")
    Observable<BaseResponse<Void>> setDefaultBankCard(@Field("cardId") int cardId, @Field("uid") int uid, @Field("isDefault") int isDefault);

    /**
     * status is sent as given, along with the card and uid.
     */
    @FormUrlEncoded
    @POST("bank/unbind")
    Observable<BaseResponse<Void>> unbindBankCard(@Field("cardId") int cardId, @Field("uid") int uid, @Field("status") int status);

    /**
     * The result is the balance left.
     */
    @FormUrlEncoded
    @POST("wallet/withdraw")
    Observable<BaseResponse<Float>> applyWithdraw(@Field("uid") int uid, @Field("cardId") int cardId, @Field("amount") double amount);

    /**
     * The result is a Float here, while getSaleAmount parses its amount into a Double.
     */
    @GET("wallet/withdraw-total")
    Observable<BaseResponse<Float>> getDrawalTotal(@Query("uid") int uid);

    /**
     * Pages by page and pageSize for the given uid.
     */
    @GET("wallet/withdrawals")
    Observable<BaseResponse<DrawalRecordListBean>> getDrawalRecords(@Query("uid") int uid, @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

    /**
     * Returns the whole list at once, with no paging.
     */
    @GET("sale/accounts")
    Observable<BaseResponse<List<SaleAccountBean>>> getSaleAccounts(@Query("uid") int uid);

    /**
     * Form POST; the reply's data is an Integer.
     */
    @FormUrlEncoded
    @POST("sale/add")
    Observable<BaseResponse<Integer>> addSaleAccount(@Field("uid") int uid, @Field("name") String name, @Field("account") String account,
                                                     @Field("type") int type, @Field("isDefault") int isDefault);

    /**
     * accountId picks the account, and the other fields match addSaleAccount's.
     */
    @FormUrlEncoded
    @POST("sale/update")
    Observable<BaseResponse<String>> updateSaleAccount(@Field("uid") int uid, @Field("accountId") int accountId,
                                                       @Field("name") String name, @Field("account") String account,
                                                       @Field("type") int type, @Field("isDefault") int isDefault);

    /**
     * accountId is boxed, so passing null drops it from the query and leaves account and the other
     * values.
     */
    @GET("sale/amount")
    Observable<BaseResponse<Double>> getSaleAmount(@Query("uid") int uid, @Query("accountId") Integer accountId,
                                                   @Query("account") String account, @Query("status") int status,
                                                   @Query("type") int type);

    // 充值卡、邀请、奖品
    @GET("recharge/packages")
    Observable<BaseResponse<List<RechargeBean>>> getRechargeList();

    /**
     * status 1 usable cards, 0 all.
     */
    @GET("recharge/cards")
    Observable<BaseResponse<RechargeCardListBean>> getRechargeCards(@Query("status") int status, @Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

    /**
     * Pages by page and pageSize for the given uid.
     */
    @GET("invite/records")
    Observable<BaseResponse<InviteListBean>> getInviteRecords(@Query("uid") int uid, @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    /**
     * free is sent as its decimal value, and the list comes back without paging.
     */
    @GET("prize/cards")
    Observable<BaseResponse<List<PrizeCardBean>>> getPrizeCards(@Query("free") int free);
}
