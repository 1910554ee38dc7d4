/*
 * Fills a router's path table for the route group "app", mapping each "/app/..." path string to a
 * RouteMeta that names the activity class to start. The single method loadInto writes every entry
 * into the map the caller passes in and returns nothing. The class keeps no state, so calling it
 * twice only puts the same keys again. Each entry gives the path twice, once as the map key and
 * once inside RouteMeta, along with the group "app", an optional map from extra names to integer
 * type codes, and the same priority and extra arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jaldaza.huiyou.ui.afterSales.AfterSalesDetailsActivity;
import com.jaldaza.huiyou.ui.afterSales.AfterSalesListActivity;
import com.jaldaza.huiyou.ui.afterSales.AfterSalesTypeActivity;
import com.jaldaza.huiyou.ui.afterSales.ReGoodsActivity;
import com.jaldaza.huiyou.ui.afterSales.RefundActivity;
import com.jaldaza.huiyou.ui.cart.NewCheckstandActivity;
import com.jaldaza.huiyou.ui.cart.OrderDetailsActivity;
import com.jaldaza.huiyou.ui.cart.OrderResultActivity;
import com.jaldaza.huiyou.ui.cart.PayResultActivity;
import com.jaldaza.huiyou.ui.cart.ShoppingCartActivity;
import com.jaldaza.huiyou.ui.category.GoodsDetailsActivity;
import com.jaldaza.huiyou.ui.category.GoodsListActivity;
import com.jaldaza.huiyou.ui.goods.GoodsBoardActivity;
import com.jaldaza.huiyou.ui.goods.GoodsImagesActivity;
import com.jaldaza.huiyou.ui.goods.GoodsMoreActivity;
import com.jaldaza.huiyou.ui.goods.GoodsSearchActivity;
import com.jaldaza.huiyou.ui.goods.GoodsSearchResultActivity;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.location.EditLocationActivity;
import com.jaldaza.huiyou.ui.location.LocationListActivity;
import com.jaldaza.huiyou.ui.login.BindPhoneActivity;
import com.jaldaza.huiyou.ui.login.ChangePasswordActivity;
import com.jaldaza.huiyou.ui.login.ForgetPasswordActivity;
import com.jaldaza.huiyou.ui.login.GuidePageActivity;
import com.jaldaza.huiyou.ui.login.LoginByCodeActivity;
import com.jaldaza.huiyou.ui.login.LoginByPasswordActivity;
import com.jaldaza.huiyou.ui.login.RegisterActivity;
import com.jaldaza.huiyou.ui.my.AboutActivity;
import com.jaldaza.huiyou.ui.my.BankCardAddActivity;
import com.jaldaza.huiyou.ui.my.ContractUsActivity;
import com.jaldaza.huiyou.ui.my.MyBankCardActivity;
import com.jaldaza.huiyou.ui.my.MyCashActivity;
import com.jaldaza.huiyou.ui.my.MyCashRecordActivity;
import com.jaldaza.huiyou.ui.my.MyCoinActivity;
import com.jaldaza.huiyou.ui.my.MyCoinRecordActivity;
import com.jaldaza.huiyou.ui.my.MyInviteActivity;
import com.jaldaza.huiyou.ui.my.MyInviteRecordActivity;
import com.jaldaza.huiyou.ui.my.MyPrizeActivity;
import com.jaldaza.huiyou.ui.my.MySettingActivity;
import com.jaldaza.huiyou.ui.my.PrizeSaleActivity;
import com.jaldaza.huiyou.ui.my.WithDrawalRecommendActivity;
import com.jaldaza.huiyou.ui.my.WithDrawalRecordActivity;
import com.jaldaza.huiyou.ui.my.WithdrawalActivity;
import com.jaldaza.huiyou.ui.order.MyOrderDetailsActivity;
import com.jaldaza.huiyou.ui.order.MyOrderPageActivity;
import com.jaldaza.huiyou.ui.order.OrderLogisticsInfoActivity;
import com.jaldaza.huiyou.ui.recharge.BuyRechargeActivity;
import com.jaldaza.huiyou.ui.recharge.MyRechargeCardActivity;
import com.jaldaza.huiyou.ui.recharge.RechargPaySuccessActivity;
import com.jaldaza.huiyou.ui.user.UserInfoActivity;
import com.jaldaza.huiyou.ui.user.UserNickNameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ARouter's IRouteGroup interface, through which a group's routes are loaded into a
 * shared table. With no fields, one instance can be reused for any number of loads.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds one entry per route, 52 in all, each with RouteType.ACTIVITY, -1 and Integer.MIN_VALUE.
   * The atlas must be non-null, or the first put throws NullPointerException. With a standard Map,
   * put replaces an existing key, so a repeated path would keep only the later line. All 52 paths
   * here are distinct. Each key must equal the path passed to RouteMeta.build, or a lookup would
   * return metadata that describes a different path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null parameter map declares no typed extras for the route. The -1 and Integer.MIN_VALUE
    // fill the priority and extra parameters of RouteMeta.build in that order.
    atlas.put("/app/contract/us", RouteMeta.build(RouteType.ACTIVITY, ContractUsActivity.class, "/app/contract/us", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/goods/board", RouteMeta.build(RouteType.ACTIVITY, GoodsBoardActivity.class, "/app/goods/board", "app", null, -1, Integer.MIN_VALUE));
    // The parameter map is an anonymous HashMap subclass filled in its instance initializer, and a
    // new one is built on every loadInto call. Because it is created inside an instance method, it
    // also holds a reference to this ARouter$$Group$$app object. The key "product_sku" must match
    // the extra name the destination reads, and its code must match that extra's type.
    atlas.put("/app/goods/details", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailsActivity.class, "/app/goods/details", "app", new HashMap<String, Integer>() {{put("product_sku", 8); }}, -1, Integer.MIN_VALUE));
    // Example: the entry stored under "/app/goods/images" carries GoodsImagesActivity plus a
    // two-key map, goodsImagesJson with code 8 and position with code 3. Each extra name has its
    // own code, and the order of puts inside the map does not matter.
    atlas.put("/app/goods/images", RouteMeta.build(RouteType.ACTIVITY, GoodsImagesActivity.class, "/app/goods/images", "app", new HashMap<String, Integer>() {{put("goodsImagesJson", 8); put("position", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/goods/list", RouteMeta.build(RouteType.ACTIVITY, GoodsListActivity.class, "/app/goods/list", "app", new HashMap<String, Integer>() {{put("categoryId", 3); put("productName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/goods/more", RouteMeta.build(RouteType.ACTIVITY, GoodsMoreActivity.class, "/app/goods/more", "app", new HashMap<String, Integer>() {{put("recommendId", 8); put("moreTitle", 8); }}, -1, Integer.MIN_VALUE));
    // Code 0 here for isForResult is also used for needJump, showLogin, isSelectType and
    // isFormUserCenter on later lines.
    atlas.put("/app/goods/search", RouteMeta.build(RouteType.ACTIVITY, GoodsSearchActivity.class, "/app/goods/search", "app", new HashMap<String, Integer>() {{put("isForResult", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/goods/searchresult", RouteMeta.build(RouteType.ACTIVITY, GoodsSearchResultActivity.class, "/app/goods/searchresult", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/guide", RouteMeta.build(RouteType.ACTIVITY, GuidePageActivity.class, "/app/guide", "app", null, -1, Integer.MIN_VALUE));
    // isFormUserCenter appears here and on the next line with the same code 0. mCurrentModel and
    // locationInfoJson are declared only for this route.
    atlas.put("/app/location/edit", RouteMeta.build(RouteType.ACTIVITY, EditLocationActivity.class, "/app/location/edit", "app", new HashMap<String, Integer>() {{put("isFormUserCenter", 0); put("mCurrentModel", 3); put("locationInfoJson", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/location/manager", RouteMeta.build(RouteType.ACTIVITY, LocationListActivity.class, "/app/location/manager", "app", new HashMap<String, Integer>() {{put("isFormUserCenter", 0); }}, -1, Integer.MIN_VALUE));
    // The path "/app/main" is looked up by its full string like every other key. It targets
    // HomeActivity and declares no extras.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/my/about", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/afsadetails", RouteMeta.build(RouteType.ACTIVITY, AfterSalesDetailsActivity.class, "/app/my/afsadetails", "app", new HashMap<String, Integer>() {{put("applyId", 3); }}, -1, Integer.MIN_VALUE));
    // The same three keys with the same codes (orderNo 8, returnType 3, orderDetailsJson 8) are
    // declared for "/app/my/refund" and "/app/my/regoods". Callers can therefore pass an identical
    // set of extras to any of the three routes.
    atlas.put("/app/my/afsatype", RouteMeta.build(RouteType.ACTIVITY, AfterSalesTypeActivity.class, "/app/my/afsatype", "app", new HashMap<String, Integer>() {{put("orderNo", 8); put("returnType", 3); put("orderDetailsJson", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/aftersales", RouteMeta.build(RouteType.ACTIVITY, AfterSalesListActivity.class, "/app/my/aftersales", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/bankadd", RouteMeta.build(RouteType.ACTIVITY, BankCardAddActivity.class, "/app/my/bankadd", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/bankcard", RouteMeta.build(RouteType.ACTIVITY, MyBankCardActivity.class, "/app/my/bankcard", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/cash", RouteMeta.build(RouteType.ACTIVITY, MyCashActivity.class, "/app/my/cash", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/cashrecord", RouteMeta.build(RouteType.ACTIVITY, MyCashRecordActivity.class, "/app/my/cashrecord", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/coin", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/app/my/coin", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/coinrecord", RouteMeta.build(RouteType.ACTIVITY, MyCoinRecordActivity.class, "/app/my/coinrecord", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/invite", RouteMeta.build(RouteType.ACTIVITY, MyInviteActivity.class, "/app/my/invite", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/inviterecord", RouteMeta.build(RouteType.ACTIVITY, MyInviteRecordActivity.class, "/app/my/inviterecord", "app", null, -1, Integer.MIN_VALUE));
    // orderCode is coded 8 here and again on the order details and payment routes.
    atlas.put("/app/my/logistics", RouteMeta.build(RouteType.ACTIVITY, OrderLogisticsInfoActivity.class, "/app/my/logistics", "app", new HashMap<String, Integer>() {{put("orderCode", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/order", RouteMeta.build(RouteType.ACTIVITY, MyOrderPageActivity.class, "/app/my/order", "app", new HashMap<String, Integer>() {{put("mCurrentItem", 3); }}, -1, Integer.MIN_VALUE));
    // isSampleOrder is coded 3 here and on "/app/place/order", so both routes describe it the same
    // way.
    atlas.put("/app/my/order/details", RouteMeta.build(RouteType.ACTIVITY, MyOrderDetailsActivity.class, "/app/my/order/details", "app", new HashMap<String, Integer>() {{put("pageType", 3); put("orderCode", 8); put("isSampleOrder", 3); }}, -1, Integer.MIN_VALUE));
    // As on the other null-map lines, a caller may still attach extras. The route simply declares
    // no names or codes for them.
    atlas.put("/app/my/prize", RouteMeta.build(RouteType.ACTIVITY, MyPrizeActivity.class, "/app/my/prize", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/refund", RouteMeta.build(RouteType.ACTIVITY, RefundActivity.class, "/app/my/refund", "app", new HashMap<String, Integer>() {{put("orderNo", 8); put("returnType", 3); put("orderDetailsJson", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/regoods", RouteMeta.build(RouteType.ACTIVITY, ReGoodsActivity.class, "/app/my/regoods", "app", new HashMap<String, Integer>() {{put("orderNo", 8); put("returnType", 3); put("orderDetailsJson", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/setting", RouteMeta.build(RouteType.ACTIVITY, MySettingActivity.class, "/app/my/setting", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/withdrawal", RouteMeta.build(RouteType.ACTIVITY, WithdrawalActivity.class, "/app/my/withdrawal", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/my/withdrawalrecord", RouteMeta.build(RouteType.ACTIVITY, WithDrawalRecordActivity.class, "/app/my/withdrawalrecord", "app", null, -1, Integer.MIN_VALUE));
    // The path's last segment differs from the target class name, and lookups depend only on the
    // path string. Its three extras all use code 8.
    atlas.put("/app/my/withdrawalsuccess", RouteMeta.build(RouteType.ACTIVITY, WithDrawalRecommendActivity.class, "/app/my/withdrawalsuccess", "app", new HashMap<String, Integer>() {{put("bankCard", 8); put("drawalAmount", 8); put("bankName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/order/orderresult", RouteMeta.build(RouteType.ACTIVITY, OrderResultActivity.class, "/app/order/orderresult", "app", null, -1, Integer.MIN_VALUE));
    // This route has the largest parameter map, with five keys and four distinct codes. payAmount
    // uses code 7, which appears elsewhere only for orderAmount on "/app/recharge/card".
    atlas.put("/app/order/pay", RouteMeta.build(RouteType.ACTIVITY, NewCheckstandActivity.class, "/app/order/pay", "app", new HashMap<String, Integer>() {{put("needJump", 0); put("payType", 3); put("payAmount", 7); put("orderCode", 8); put("prizeId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/order/payresult", RouteMeta.build(RouteType.ACTIVITY, PayResultActivity.class, "/app/order/payresult", "app", null, -1, Integer.MIN_VALUE));
    // "/app/place/order" targets OrderDetailsActivity. It is a different class from the
    // MyOrderDetailsActivity behind "/app/my/order/details".
    atlas.put("/app/place/order", RouteMeta.build(RouteType.ACTIVITY, OrderDetailsActivity.class, "/app/place/order", "app", new HashMap<String, Integer>() {{put("goodsCount", 3); put("goodsSku", 8); put("isSampleOrder", 3); }}, -1, Integer.MIN_VALUE));
    // prizeId is coded 3 here as on "/app/order/pay", while orderNo keeps the 8 used on the
    // after-sales routes.
    atlas.put("/app/prize/sale", RouteMeta.build(RouteType.ACTIVITY, PrizeSaleActivity.class, "/app/prize/sale", "app", new HashMap<String, Integer>() {{put("saleType", 3); put("prizeId", 3); put("orderNo", 8); }}, -1, Integer.MIN_VALUE));
    // "/app/recharge" and "/app/recharge/card" are separate keys. Because the map is keyed by the
    // whole string, one path being a prefix of another has no effect on lookup.
    atlas.put("/app/recharge", RouteMeta.build(RouteType.ACTIVITY, BuyRechargeActivity.class, "/app/recharge", "app", new HashMap<String, Integer>() {{put("buyType", 3); }}, -1, Integer.MIN_VALUE));
    // Four extras with four different codes (7, 0, 8, 3) make this the widest spread of codes on a
    // single route.
    atlas.put("/app/recharge/card", RouteMeta.build(RouteType.ACTIVITY, MyRechargeCardActivity.class, "/app/recharge/card", "app", new HashMap<String, Integer>() {{put("orderAmount", 7); put("isSelectType", 0); put("cardListStr", 8); put("cardState", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/recharge/success", RouteMeta.build(RouteType.ACTIVITY, RechargPaySuccessActivity.class, "/app/recharge/success", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/shop/cart", RouteMeta.build(RouteType.ACTIVITY, ShoppingCartActivity.class, "/app/shop/cart", "app", null, -1, Integer.MIN_VALUE));
    // phoneNumber is declared with code 8 here and on the forget, register and sms routes. Its
    // name and code are consistent across all four.
    atlas.put("/app/user/bind", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/app/user/bind", "app", new HashMap<String, Integer>() {{put("phoneNumber", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/changepwd", RouteMeta.build(RouteType.ACTIVITY, ChangePasswordActivity.class, "/app/user/changepwd", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/forget", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/app/user/forget", "app", new HashMap<String, Integer>() {{put("phoneNumber", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/info", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/app/user/info", "app", null, -1, Integer.MIN_VALUE));
    // oldNickName is the only extra declared for the nickname route.
    atlas.put("/app/user/nickname", RouteMeta.build(RouteType.ACTIVITY, UserNickNameActivity.class, "/app/user/nickname", "app", new HashMap<String, Integer>() {{put("oldNickName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/password", RouteMeta.build(RouteType.ACTIVITY, LoginByPasswordActivity.class, "/app/user/password", "app", null, -1, Integer.MIN_VALUE));
    // The register route adds showLogin, coded 0, alongside the shared phoneNumber.
    atlas.put("/app/user/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/user/register", "app", new HashMap<String, Integer>() {{put("phoneNumber", 8); put("showLogin", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/user/sms", RouteMeta.build(RouteType.ACTIVITY, LoginByCodeActivity.class, "/app/user/sms", "app", new HashMap<String, Integer>() {{put("phoneNumber", 8); }}, -1, Integer.MIN_VALUE));
    // This is the last entry. It declares webType with code 3, and webUrl and webTitle with code
    // 8.
    atlas.put("/app/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/app/webview", "app", new HashMap<String, Integer>() {{put("webType", 3); put("webUrl", 8); put("webTitle", 8); }}, -1, Integer.MIN_VALUE));
  }
}
