/*
 * Wraps ARouter navigation for the app. RoutePaths holds the route strings, and each static method
 * builds a request for the given path, attaches typed extras under fixed key names and starts it.
 * Methods that take an Activity do nothing when it is null and launch from that activity, some
 * with a request code so the result returns to it. The others launch through ARouter's default
 * context. A few helpers delegate to a sibling with one fixed value. Two check state first: an
 * empty SKU shows a toast instead of navigating, and navigateAfterCheck picks its route by login
 * state. ARouter must be initialised before any call.
 */
package com.obnolix.common.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obnolix.common.R2;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.ui.ToastUtil;

/**
 * Every RoutePaths value follows ARouter's path form: a leading slash and at least two segments,
 * the first of which ("app" or "game" here) is the default group. Each path must match one
 * registered with ARouter, or no destination is found.
 */
public class AppRouter {

    /**
     * 定义路由地址
     */
    public interface RoutePaths {

        //邀请好友
        String myInvitePath = "/app/my/invite";

        //邀请列表
        String myInviteRecordPath = "/app/my/inviterecord";

        //我的现金
        String myCashPath = "/app/my/cash";

        //我的金币
        String myCoinPath = "/app/my/coin";

        //现金流水
        String myCashRecordPath = "/app/my/cashrecord";

        //金币流水
        String myCoinRecordPath = "/app/my/coinrecord";

        //银行卡
        String myBankCardPath = "/app/my/bankcard";

        //添加银行卡
        String bankAddPath = "/app/my/bankadd";

        //提现申请
        String withdrawalPath = "/app/my/withdrawal";

        //提现记录
        String withdrawalRecordPath = "/app/my/withdrawalrecord";

        //提现成功
        String withdrawalSuccessPath = "/app/my/withdrawalsuccess";

        //售后列表
        String afterSalesPath = "/app/my/aftersales";

        //申请详情
        String afterSaleDetailsPath = "/app/my/afsadetails";

        //售后类型
        String afterSaleTypePath = "/app/my/afsatype";

        //提交退款
        String refundPath = "/app/my/refund";

        //提交退货
        String returnGoodsPath = "/app/my/regoods";

        //金币充值
        String rechargePath = "/app/recharge";

        //金币充值卡
        String rechargeCardPath = "/app/recharge/card";

        //金币充值成功
        String rechargeSuccessPath = "/app/recharge/success";

        //我的奖品
        String myPrizePath = "/app/my/prize";

        //领取奖品
        String receivePrizePath = "/app/receive/prize";

        //领取成功
        String receiveSuccessPath = "/app/receive/success";

        //金币兑现
        String prizeSalePath = "/app/prize/sale";

        //兑换成功
        String prizeSaleSuccessPath = "/app/prizesale/success";

        //个人信息
        String userInfoPath = "/app/user/info";

        //修改昵称
        String nicknamePath = "/app/user/nickname";

        //引导页
        String guidePath = "/app/guide";

        //发表晒单
        String shareOrderPath = "/app/share/order";

        //联系我们
        String contractUsPath = "/app/contract/us";

        //商品专区
        String goodsBoardPath = "/app/goods/board";

        //购物车
        String shopCartPath = "/app/shop/cart";

        //奖品查看
        String prizeCheckPath = "/app/prize/check";

        //幸运大转盘
        String gameWheelPath = "/game/wheel";

        //夺宝历史
        String duobaoHistoryPath = "/game/duobao/history";

        //夺宝详情
        String duobaoDetailsPath = "/game/duobao/details";

        //夺宝列表
        String duobaoCategoryPath = "/game/duobao/cateogry";

        //夺宝购买
        String duobaoRecordPath = "/game/duobao/record";

        //我的号码
        String myNumberPath = "/game/my/number";

        //榜单晒单记录
        String shareOrderRecordPath = "/game/share/orderrecord";

        //客服中心
        String serviceCenterPath = "/game/service/center";

        //夺宝计算规则
        String duobaoCalculatePath = "/game/duobao/calculate";

        //排行榜
        String leaderBoardPath = "/game/leader/board";

        //夺宝记录查看
        String dbRecordCheckPath = "/game/dbrecord/check";

        //用户模块

        //手机验证
        String smsPath = "/app/user/sms";

        //输入密码
        String passwordPath = "/app/user/password";

        //注册页面
        String registerPath = "/app/user/register";

        //重置密码
        String forgetPath = "/app/user/forget";

        //修改密码
        String changePwdPath = "/app/user/changepwd";

        //绑定手机
        String bindPath = "/app/user/bind";

        /**
         * 首页
         */
        String mainPath = "/app/main";

        /**
         * 通用WEB显示
         */
        String webviewPath = "/app/webview";

        /**
         * 商品专区
         */
        String goodsMorePath = "/app/goods/more";

        /**
         * 商品搜索
         */
        String goodsSearchPath = "/app/goods/search";

        /**
         * 搜索结果
         */
        String searchResultPath = "/app/goods/searchresult";

        /**
         * 商品列表
         */
        String goodsListPath = "/app/goods/list";

        /**
         * 商品详情
         */
        String goodsDetailsPath = "/app/goods/details";

        /**
         * 商品详情图集
         */
        String goodsImagesPath = "/app/goods/images";

        /**
         * 下单界面
         */
        String placeOrderPath = "/app/place/order";

        /**
         * 地址编辑
         */
        String locationEditPath = "/app/location/edit";

        /**
         * 地址管理
         */
        String locationManagerPath = "/app/location/manager";

        /**
         * 支付界面
         */
        String orderPayPath = "/app/order/pay";

        /**
         * 支付结果
         */
        String orderPayResultPath = "/app/order/payresult";

        /**
         * 下单结果
         */
        String orderResultPath = "/app/order/orderresult";

        /**
         * 我的订单
         */
        String myOrderPath = "/app/my/order";

        /**
         * 订单详情
         */
        String myOrderDetailsPath = "/app/my/order/details";

        /**
         * 设置
         */
        String settingPath = "/app/my/setting";

        /**
         * 物流
         */
        String logisticsPath = "/app/my/logistics";

        /**
         * 关于
         */
        String aboutPath = "/app/my/about";
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定页面
     */
    public static void navigate(String path) {
        // Starts the route with no extras and no Activity, so nothing can be returned and the
        // start goes through ARouter's default context.
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * @param activity
     * @param path
     * @param requestCode
     * @return void
     * @description:跳转到指定页面，并且要返回回传值
     */
    public static void navigateForResult(Activity activity, String path, int requestCode) {
        // A null activity makes this a silent no-op, because the activity is both the launch
        // context and the receiver of the result.
        if (activity != null) {
            // The requestCode goes with the launch, so the destination's result comes back to this
            // activity's onActivityResult under that code.
            ARouter.getInstance().build(path).navigation(activity, requestCode);
        }
    }

    /**
     * 是否显示登录
     */
    public static void navigateToLogin(String path, boolean showLogin) {
        // The boolean travels under the key "showLogin", and any route may receive it. Nothing
        // here limits it to login pages.
        ARouter.getInstance().build(path).withBoolean("showLogin", showLogin).navigation();
    }


    /**
     * 带手机号
     */
    public static void navigateWithPhone(String path, String phoneNumber) {
        // phoneNumber is sent under "phoneNumber" exactly as given, with no format or emptiness
        // check.
        ARouter.getInstance().build(path).withString("phoneNumber", phoneNumber).navigation();
    }


    /**
     * 传递是否来自用户中心，并且要返回回传值
     */
    public static void navigateForResultFromUserCenter(Activity activity, String path, boolean isFormUserCenter, int requestCode) {
        // Uses the same null rule and result delivery as navigateForResult. The only addition is
        // one boolean extra.
        if (activity != null) {
            // The key "isFormUserCenter" must match the receiving page's key character for
            // character.
            ARouter.getInstance().build(path)
                    .withBoolean("isFormUserCenter", isFormUserCenter)
                    .navigation(activity, requestCode);
        }
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递分类Id和商品名称
     */
    public static void navigateToProductList(String path, int categoryId, String productName) {
        // categoryId and productName are separate extras and are not checked here, so an id of 0
        // or a null name reaches the list page unchanged.
        ARouter.getInstance().build(path).withInt("categoryId", categoryId)
                .withString("productName", productName)
                .navigation();
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递String参数值，sku为空时提示
     */
    public static void navigateToProductSku(String path, String sku) {
        // The context is used only by the empty branch, to resolve the toast text.
        Context context = BaseApplication.getContext();
        // TextUtils.isEmpty is true for both null and "", so either case shows the toast and skips
        // navigation. A string of spaces such as " " is not empty and is sent as the sku.
        if (TextUtils.isEmpty(sku)) {
            ToastUtil.showTextShort(context.getString(R2.string.recommend_sku_null),context);
        } else {
            // The sku goes under "product_sku", a different key from the "goodsSku" that
            // navigateToSampleOrder uses.
            ARouter.getInstance().build(path).withString("product_sku", sku)
                    .navigation();
        }
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，传递地址参数，并且要返回回传值
     */
    public static void navigateToLocationForResult(Activity activity,
                                                   String path,
                                                   int mCurrentModel,
                                                   boolean isFormUserCenter,
                                                   String locationInfoJson,
                                                   int requestCode) {
        // With a null activity nothing happens. Otherwise the launch is for a result, so the
        // edited address can come back under requestCode.
        if (activity != null) {
            // The address data travels as one String in locationInfoJson and is passed without
            // parsing, beside the int mCurrentModel and the boolean isFormUserCenter.
            ARouter.getInstance().build(path)
                    .withInt("mCurrentModel", mCurrentModel)
                    .withBoolean("isFormUserCenter", isFormUserCenter)
                    .withString("locationInfoJson", locationInfoJson)
                    .navigation(activity, requestCode);
        }
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递下单参数值
     */
    public static void navigateToSampleOrder(String path, int isSampleOrder, int goodsCount, String goodsSku) {
        // isSampleOrder is sent as an int, not a boolean, so the receiver must read an int under
        // that key. goodsCount and goodsSku are not validated here.
        ARouter.getInstance().build(path)
                .withInt("isSampleOrder", isSampleOrder)
                .withInt("goodsCount", goodsCount)
                .withString("goodsSku", goodsSku)
                .navigation();
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递double参数值
     */
    public static void navigateToPayWithOrder(Activity activity, String path, String orderCode, double payAmount) {
        // Delegates with needJump fixed to false. The null check and all other extras come from
        // navigateToPayResult.
        navigateToPayResult(activity, path, false, orderCode, payAmount);
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递double参数值
     */
    public static void navigateToPayResult(Activity activity, String path, boolean needJump, String orderCode, double payAmount) {
        // A null activity skips the launch, including the transition, which needs an Activity
        // context for ARouter to apply it.
        if (activity != null) {
            // payType 2 is what separates this launch from navigateToPayAmount (1) and
            // navigateToPrizePay (3). withTransition sets R2.anim.alpha_in as the enter animation
            // and 0, meaning none, as the exit animation.
            ARouter.getInstance().build(path)
                    .withBoolean("needJump", needJump)
                    .withString("orderCode", orderCode)
                    .withDouble("payAmount", payAmount)
                    .withInt("payType", 2)
                    .withTransition(R2.anim.alpha_in, 0)
                    .navigation(activity);
        }
    }

    //选择金币充值
    public static void navigateToPayAmount(Activity activity, String path, double payAmount) {
        // Sends only payAmount and payType 1, with no order code, unlike navigateToPayResult.
        if (activity != null) {
            // Uses the same fade-in transition as navigateToPayResult, so it too needs the
            // non-null Activity passed to navigation.
            ARouter.getInstance().build(path)
                    .withDouble("payAmount", payAmount)
                    .withInt("payType", 1)
                    .withTransition(R2.anim.alpha_in, 0)
                    .navigation(activity);
        }
    }

    //提交中奖支付
    public static void navigateToPrizePay(String path, int prizeId, double payAmount) {
        // Sends payType 3 with prizeId. It takes no Activity, so no transition is requested and
        // the launch uses ARouter's default context.
        ARouter.getInstance().build(path)
                .withInt("prizeId", prizeId)
                .withDouble("payAmount", payAmount)
                .withInt("payType", 3)
                .navigation();
    }


    /**
     * @param path
     * @param orderCode
     * @param pageType
     * @return void
     * @description:跳转到订单页面
     */
    public static void navigateToOrderPage(String path,
                                           String orderCode,
                                           int isSampleOrder,
                                           int pageType) {
        // Sends three extras: orderCode as a String, isSampleOrder as an int and pageType as an
        // int. The route is whatever path the caller gives.
        ARouter.getInstance().build(path).withString("orderCode", orderCode)
                .withInt("isSampleOrder", isSampleOrder)
                .withInt("pageType", pageType)
                .navigation();
    }

    /**
     * @param path
     * @param currentItem
     * @return void
     * @description:跳转到指定页面，并传递int参数值
     */
    public static void navigateToTab(String path, int currentItem) {
        // The tab index goes under the key "mCurrentItem", and out-of-range values are not checked
        // here.
        ARouter.getInstance().build(path).withInt("mCurrentItem", currentItem).navigation();
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递String参数值
     */
    public static void navigateToOrderDetail(String path, String orderCode) {
        // Uses the same "orderCode" key as navigateToOrderPage but omits the sample and page-type
        // extras.
        ARouter.getInstance().build(path).withString("orderCode", orderCode).navigation();
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递String参数值
     */
    public static void navigateToRecommend(String path, String recommendId, String moreTitle) {
        // recommendId is sent as a String, while the other ids in this class, such as categoryId,
        // duobaoId and prizeId, are ints. The receiver must read it as a String.
        ARouter.getInstance()
                .build(path)
                .withString("recommendId", recommendId)
                .withString("moreTitle", moreTitle)
                .navigation();
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递参数值
     */
    public static void navigateToGoodsImages(View view, String path, String goodsImagesJson, int position) {
        // The scale-up starts from a zero-size rectangle at the view's centre. For a 300×120 view
        // the start point is (150, 60) in view coordinates, and integer division drops the half
        // pixel on odd sizes, so a width of 301 also gives 150. Before layout, both sizes are 0
        // and the animation starts at the top-left corner.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                view.getWidth() / 2,
                view.getHeight() / 2,
                0,
                0);
        // The image list travels as one JSON String with the starting position, and
        // withOptionsCompat carries the scale-up bundle into the start call.
        ARouter.getInstance().build(path).withString("goodsImagesJson", goodsImagesJson)
                .withInt("position", position)
                .withOptionsCompat(options)
                .navigation();

    }

    /**
     * @param activity
     * @param path
     * @param requestCode
     * @return void
     * @description:传递是否需要回传结果的标识，并且要返回回传值
     */
    public static void navigateForResultWithFlag(Activity activity, String path, boolean isForResult, int requestCode) {
        // With a null activity nothing happens. The isForResult flag and requestCode are
        // independent, so passing false still starts for a result.
        if (activity != null) {
            // The flag is the only extra, sent under "isForResult".
            ARouter.getInstance()
                    .build(path)
                    .withBoolean("isForResult", isForResult)
                    .navigation(activity, requestCode);
        }
    }

    /**
     * @param activity
     * @return void
     * @description:已登录跳转到下单界面，否则跳转到手机验证
     */
    public static void navigateAfterCheck(Activity activity) {
        // A null activity skips both branches, even though the navigation itself does not use the
        // activity.
        if (activity != null) {
            // The activity serves only as the context for the login check. Either branch then
            // calls navigate, which launches without it.
            if (UserPrefs.isLogin(activity)) {
                // Logged in: go straight to placeOrderPath.
                navigate(AppRouter.RoutePaths.placeOrderPath);
            } else {
                // Not logged in: go to smsPath instead. No extra records which page the user was
                // heading for.
                navigate(AppRouter.RoutePaths.smsPath);
            }
        }
    }


    /**
     * @param activity
     * @param path
     * @param requestCode
     * @return void
     * @description:跳转到指定页面，并且要返回回传值
     */
    public static void navigateForResultCode(Activity activity, String path, int requestCode) {
        // Behaves the same as navigateForResult: a null activity is a no-op, and otherwise the
        // route starts for a result with requestCode and no extras.
        if (activity != null) {
            ARouter.getInstance()
                    .build(path)
                    .navigation(activity, requestCode);
        }
    }

    /**
     * @param activity
     * @param path
     * @param orderDetailsJson
     * @return void
     * @description:申请售后
     */
    public static void navigateToReturnDetail(Activity activity,
                                              String path,
                                              String orderNo,
                                              String orderDetailsJson,
                                              int returnType) {
        // With a null activity nothing happens. This launch has no request code, so no result
        // comes back to the caller.
        if (activity != null) {
            // Sends orderNo, the order details as one String and returnType as an int.
            ARouter.getInstance().build(path)
                    .withString("orderNo", orderNo)
                    .withString("orderDetailsJson", orderDetailsJson)
                    .withInt("returnType", returnType)
                    .navigation(activity);
        }
    }

    /**
     * @param activity
     * @param path
     * @param orderDetailsJson
     * @return void
     * @description:申请售后退款
     */
    public static void navigateToRefundDetail(Activity activity,
                                              String path,
                                              String orderNo,
                                              String orderDetailsJson,
                                              int returnType) {
        // Builds the same three extras as navigateToReturnDetail, so only the caller's path and
        // returnType set the two apart.
        if (activity != null) {
            // Uses the keys orderNo, orderDetailsJson and returnType, matching the other two
            // after-sale helpers. A key change must be made in all three.
            ARouter.getInstance().build(path)
                    .withString("orderNo", orderNo)
                    .withString("orderDetailsJson", orderDetailsJson)
                    .withInt("returnType", returnType)
                    .navigation(activity);
        }
    }


    /**
     * @param activity
     * @param path
     * @param orderDetailsJson
     * @return void
     * @description:申请换货
     */
    public static void navigateToExchangeDetail(Activity activity,
                                                String path,
                                                String orderNo,
                                                String orderDetailsJson,
                                                int returnType) {
        // A third method with the same null rule and no request code. The launch returns nothing
        // to the caller.
        if (activity != null) {
            // Uses the same three keys as navigateToReturnDetail and navigateToRefundDetail. A
            // change to one must be made in all of them.
            ARouter.getInstance().build(path)
                    .withString("orderNo", orderNo)
                    .withString("orderDetailsJson", orderDetailsJson)
                    .withInt("returnType", returnType)
                    .navigation(activity);
        }
    }

    /**
     * @param activity
     * @param path
     * @param saleAccount
     * @param drawalAmount
     * @return void
     * @description:提现申请
     */
    public static void navigateToWithdrawal(Activity activity,
                                            String path,
                                            String saleAccount,
                                            String drawalAmount) {
        // Without an activity nothing is launched, and no request code is used, so nothing is
        // returned.
        if (activity != null) {
            // Both the account and the amount are Strings, so the amount is sent as text with no
            // numeric check or rounding.
            ARouter.getInstance().build(path)
                    .withString("saleAccount", saleAccount)
                    .withString("drawalAmount", drawalAmount)
                    .navigation(activity);
        }
    }

    /**
     * @param activity
     * @param path
     * @param bankName
     * @param bankCard
     * @return void
     * @description:提现银行卡
     */
    public static void navigateToBankCard(Activity activity,
                                          String path,
                                          String bankName,
                                          String bankCard,
                                          String drawalAmount) {
        // A null activity means no launch. Otherwise the start uses the activity with no request
        // code.
        if (activity != null) {
            // drawalAmount uses the same key as navigateToWithdrawal, beside bankName and
            // bankCard. None of them is checked for emptiness.
            ARouter.getInstance().build(path)
                    .withString("bankName", bankName)
                    .withString("bankCard", bankCard)
                    .withString("drawalAmount", drawalAmount)
                    .navigation(activity);
        }
    }

    /**
     * @param activity
     * @param path
     * @param applyId
     * @return void
     * @description:售后详情
     */
    public static void navigateToApplyDetail(Activity activity,
                                             String path,
                                             int applyId) {
        // A null activity means no launch, and with no request code nothing is returned.
        if (activity != null) {
            // applyId is sent as an int under "applyId".
            ARouter.getInstance().build(path)
                    .withInt("applyId", applyId)
                    .navigation(activity);
        }
    }

    /**
     * @param activity
     * @param path
     * @param cardListStr
     * @param requestCode
     * @return void
     * @description:选择卡片
     */
    public static void navigateToCardSelect(Activity activity,
                                            String path,
                                            int cardState,
                                            boolean isSelectType,
                                            double orderAmount,
                                            String cardListStr,
                                            int requestCode) {
        // With a null activity nothing happens. Otherwise the destination's result returns to this
        // activity under requestCode.
        if (activity != null) {
            // The card list travels as a single String, and the four extras mix int, boolean,
            // double and String types that the receiver must read with matching types.
            ARouter.getInstance().build(path)
                    .withInt("cardState", cardState)//卡片状态判断可用还是不可用
                    .withBoolean("isSelectType", isSelectType)//是否是选择卡片
                    .withDouble("orderAmount", orderAmount)//如果是下单可用卡片,不是设置0
                    .withString("cardListStr", cardListStr)//卡片数据
                    .navigation(activity, requestCode);
        }
    }

    /**
     * @param activity
     * @param path
     * @param prizeId
     * @param prizeType
     * @param expressAmount
     * @return void
     * @description:奖品管理
     */
    public static void navigateToExpress(Activity activity,
                                         String path,
                                         int prizeId,
                                         int prizeType,
                                         double expressAmount) {
        // A null activity means no launch. Otherwise the start uses the activity without a request
        // code, so nothing comes back.
        if (activity != null) {
            // prizeId and prizeType are ints and expressAmount is a double, sent as given.
            ARouter.getInstance().build(path)
                    .withInt("prizeId", prizeId)
                    .withInt("prizeType", prizeType)
                    .withDouble("expressAmount", expressAmount)
                    .navigation(activity);
        }
    }

    /**
     * @param path
     * @param saleType
     * @return void
     * @description:兑换/退款/退货
     */
    public static void navigateToSaleType(String path,
                                          int saleType,
                                          int prizeId,
                                          String orderNo) {
        // prizeId and orderNo are always sent together, whatever the saleType value.
        ARouter.getInstance().build(path)
                .withInt("saleType", saleType)
                .withInt("prizeId", prizeId)
                .withString("orderNo", orderNo)
                .navigation();
    }

    /**
     * @param path
     * @param agentPrizeId
     * @return void
     * @description:领取奖品
     */
    public static void navigateToAgentPrize(String path,
                                            int agentPrizeId,
                                            int activityType) {
        // Both values are ints, sent through ARouter's default context with no null or range
        // check.
        ARouter.getInstance().build(path)
                .withInt("agentPrizeId", agentPrizeId)
                .withInt("activityType", activityType)
                .navigation();
    }

    /**
     * @param path
     * @param oldNickName
     * @return void
     * @description:修改昵称
     */
    public static void navigateToNicknameEdit(Activity activity, String path, String oldNickName, int requestCode) {
        // A null activity makes this a no-op. Otherwise it launches for a result under
        // requestCode.
        if (activity != null) {
            // The current nickname is sent under "oldNickName" exactly as given, including null.
            ARouter.getInstance().build(path)
                    .withString("oldNickName", oldNickName)
                    .navigation(activity, requestCode);
        }
    }


    /**
     * @param path
     * @param webUrl
     * @param webTitle
     * @return void
     * @description:跳转到指定页面，并传递String参数值
     */
    public static void navigateToWebPage(String path, String webUrl, String webTitle) {
        // Delegates with webType fixed at 0. Callers that need another type use navigateToWebView
        // directly.
        navigateToWebView(path, webUrl, webTitle, 0);
    }

    /**
     * @param path
     * @param webUrl
     * @param webTitle
     * @return void
     * @description:跳转到指定页面，并传递String参数值
     */
    public static void navigateToWebView(String path,
                                         String webUrl,
                                         String webTitle,
                                         int webType) {
        // webUrl and webTitle are passed as given, with no URL check or encoding, together with
        // the int webType.
        ARouter.getInstance().build(path).withString("webUrl", webUrl)
                .withString("webTitle", webTitle)
                .withInt("webType", webType)
                .navigation();
    }

    /**
     * @param path
     * @param duobaoId
     * @return void
     * @description:跳转到夺宝
     */
    public static void navigateToDuobao(String path, int duobaoId) {
        // duobaoId goes under "duobaoId", the same key that navigateToDuobaoDetail and
        // navigateToDuobaoRecord use.
        ARouter.getInstance().build(path).withInt("duobaoId", duobaoId).navigation();
    }

    /**
     * @param path
     * @return void
     * @description:跳转到指定历史页面
     */
    public static void navigateToDuobaoHistory(String path, int historyType, int configId) {
        // historyType and configId are both ints, and 0 is sent as a value like any other, not
        // treated as missing.
        ARouter.getInstance().build(path)
                .withInt("historyType", historyType)
                .withInt("configId", configId)
                .navigation();
    }


    /**
     * @param path
     * @return void
     * @description:夺宝详情页面
     */
    public static void navigateToDuobaoDetail(String path, int duobaoId) {
        // Sends the same single extra as navigateToDuobao, so the path argument alone decides
        // which page opens.
        ARouter.getInstance()
                .build(path)
                .withInt("duobaoId", duobaoId)
                .navigation();
    }


    /**
     * @param path
     * @return void
     * @description:跳转到指定页面，并传递参数值
     */
    public static void navigateToGoodsGallery(View view, String path, String goodsImagesJson, int position) {
        // Works the same as navigateToGoodsImages: the scale-up starts at the view's centre, so a
        // 120×80 view starts at (60, 40). The view must be non-null because its size is read here.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                view.getWidth() / 2,
                view.getHeight() / 2,
                0,
                0);
        // Uses the same keys, goodsImagesJson and position, as navigateToGoodsImages, with the
        // options bundle attached.
        ARouter.getInstance().build(path).withString("goodsImagesJson", goodsImagesJson)
                .withInt("position", position)
                .withOptionsCompat(options)
                .navigation();

    }

    /**
     * @param path
     * @param duobaoId
     * @return void
     * @description:夺宝记录
     */
    public static void navigateToDuobaoRecord(String path, int duobaoId) {
        // Sends one int duobaoId extra again, so only the route differs from the other duobao
        // helpers.
        ARouter.getInstance().build(path)
                .withInt("duobaoId", duobaoId)
                .navigation();
    }

    /**
     * @param path
     * @param buyType
     * @return void
     * @description:传递购买类型
     */
    public static void navigateToBuyType(String path, int buyType) {
        // buyType is the only extra, sent as an int through ARouter's default context.
        ARouter.getInstance().build(path)
                .withInt("buyType", buyType)
                .navigation();
    }

    /**
     * @param path
     * @param prizeType
     * @param prizeId
     * @param prizeexpressCompany
     * @param prizeexpressNo
     * @return void
     * @description:物流信息
     */
    public static void navigateToPrizeExpress(String path,
                                              int prizeType,
                                              int prizeId,
                                              String prizeexpressCompany,
                                              String prizeexpressNo) {
        // The two ints come first, then the express company and number as Strings under the keys
        // prizeexpressCompany and prizeexpressNo, which the receiver must match exactly.
        ARouter.getInstance()
                .build(path)
                .withInt("prizeType", prizeType)
                .withInt("prizeId", prizeId)
                .withString("prizeexpressCompany", prizeexpressCompany)
                .withString("prizeexpressNo", prizeexpressNo)
                .navigation();
    }

    /**
     * @param path
     * @return void
     * @description:代理商用户
     */
    public static void navigateToAgentUser(String path,
                                           int agentId,
                                           int userType,
                                           String userHead,
                                           String userName) {
        // Sends four extras for the agent user page. agentId and userType are ints, and userHead
        // and userName are Strings passed unchanged, including null.
        ARouter.getInstance().
                build(path)
                .withInt("agentId", agentId)
                .withInt("userType", userType)
                .withString("userHead", userHead)
                .withString("userName", userName)
                .navigation();
    }
}
