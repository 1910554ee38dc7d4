/*
 * Collects the event id strings passed to the tracking calls, in one constant-only nested class
 * per screen or feature. Callers pass a constant such as OrderEvents.orderCancel to
 * Analytics.trackEvent, and the back end receives the string value, not the field name. The values
 * are compile-time constants, so they are copied into calling classes when those classes compile.
 * Changing a value therefore needs those callers rebuilt, and it also starts a new id, so reports
 * under the old and new strings are kept apart.
 */
package com.jaldaza.analytics;

/**
 * Used only as a namespace: classes nested in an interface are implicitly public and static, so
 * each group is reached as AnalyticsEvents.GroupName.constant without an instance. It declares no
 * methods, so implementing it only gives unqualified access to the nested group names.
 */
public interface AnalyticsEvents {

    /**
     * Declares no members, so it supplies no event ids.
     */
    final class PlaceholderEvents {
        // 占位
    }

    // ==========================================
    /**
     * 页：登录
     * 模块名：login
     */
    final class LoginEvents {

        /**
         * 效果描述：登录-短信验证码点击“登录”
         */
        public static final String loginBySmsCode = "login_by_sms_code";

        /**
         * 效果描述：登录-微信登录点击“登录”
         */
        public static final String loginByWx = "login_by_wx";

        /**
         * 效果描述：短信验证码 & 微信登录成功
         */
        public static final String loginSuccess = "login_success";

        /**
         * 效果描述：登录 - 短信验证码登录失败 & 微信登录失败
         */
        public static final String loginFailure = "login_failure";
    }

    /**
     * 闪屏
     */
    final class IntroEvents {
        /**
         * Unlike the other values, this id contains an upper-case letter. Ids are plain strings,
         * so lower-casing it would create an id different from the one already reported.
         */
        public static final String clickIntroducToMain = "click_Introduc_to_main";
    }

    /**
     * 订单
     * 模块名：order
     */
    final class OrderEvents {

        /**
         * 效果描述：订单列表 - 点击进入“全部订单”列表
         */
        public static final String orderCheckAll = "order_check_all";

        /**
         * 效果描述：订单列表 - 点击进入“待支付”列表
         */
        public static final String orderCheckNoPay = "order_check_no_pay";

        /**
         * 效果描述：订单列表 - 点击进入“待发货”列表
         */
        public static final String orderCheckNoSend = "order_check_no_send";

        /**
         * 效果描述：订单列表 - 点击进入“待收货”列表
         */
        public static final String orderCheckNoReceive = "order_check_no_receive";

        /**
         * 效果描述：订单列表 - 点击进入“已完成”列表
         */
        public static final String orderCheckComplete = "order_check_complete";

        /**
         * 效果描述：* - 点击 “取消订单”
         */
        public static final String orderCancel = "order_cancel";

        /**
         * 效果描述：* - 列表界面点击 “去支付”
         */
        public static final String orderListPay = "order_list_pay";

        /**
         * 效果描述：* - 列表界面点击 “确认收货”
         */
        public static final String orderListComplete = "order_list_complete";

        /**
         * 效果描述：* - 列表界面点击 “再来一单”
         */
        public static final String orderListSale = "order_list_sale";

        /**
         * 效果描述：* - 详情界面点击 “去支付”
         */
        public static final String orderDetailsPay = "order_details_pay";

        /**
         * 效果描述：* - 详情界面点击 “确认收货”
         */
        public static final String orderDetailsComplete = "order_details_complete";

        /**
         * 效果描述：* - 详情界面点击 “再来一单”
         */
        public static final String orderDetailsSale = "order_details_sale";

        /**
         * 效果描述：订单详情 - 点击“再次购买”
         */
        public static final String orderDetailsBuyAgain = "order_details_buy_again";

        /**
         * 效果描述：* - 点击“查看物流”
         */
        public static final String orderDetailsCheckLogistics = "order_details_check_logistics";
    }

    /**
     * 商品详情页
     * 模块名：goods
     */
    final class GoodsEvents {

        /**
         * 效果描述 : 点击查看大图
         */
        public static final String goodsCheckBigImg = "goods_check_big_img";

        /**
         * 效果描述 : 点击规格按钮
         */
        public static final String goodsCheckSku = "goods_check_sku";

        /**
         * 效果描述 : 跳转到购物车
         */
        public static final String goodsJumpShopCart = "goods_jump_shop_cart";

        /**
         * 效果描述 : 呼叫客服
         */
        public static final String goodsCallService = "goods_call_service";

        /**
         * 效果描述 : 购买
         */
        public static final String goodsBuyNow = "goods_buy_now";

        /**
         * 效果描述 : 添加购物车
         */
        public static final String goodsAddShopCart = "goods_add_shop_cart";

        /**
         * 效果描述 : 点击购买，下单失败
         */
        public static final String goodsBuyNowFailure = "goods_buy_now_failure";

        /**
         * 效果描述 : 点击加入购物车，加入购物车失败
         */
        public static final String goodsAddCartFailure = "goods_add_cart_failure";

    }

    /**
     * 搜索结果列表 , 搜索页
     * 模块名：search
     */
    final class SearchEvents {

        /**
         * 效果描述：点击搜索
         */
        public static final String searchFinish = "search_finish";

        /**
         * 效果描述：输入内容，点击"搜索"上报
         */
        public static final String searchKeyName = "search_key_name";

        /**
         * 效果描述：抬头点击搜索时上报词项
         */
        public static final String searchTitleButtom = "search_title_buttom";

        /**
         * 效果描述：点击键盘搜索时上报词项
         */
        public static final String searchKeyboardButtom = "search_keyboard_buttom";

        /**
         * 效果描述：搜索：点击搜索列表某项
         */
        public static final String searchGoodsClick = "search_goods_click";

        /**
         * 效果描述：搜索筛选：点击综合
         */
        public static final String searchFilterSynClick = "search_filter_syn_click";

        /**
         * 效果描述：搜索筛选：点击销量
         */
        public static final String searchFilterVolumClick = "search_filter_volum_click";

        /**
         * 效果描述：搜索筛选：点击价格
         */
        public static final String searchFilterPriceClick = "search_filter_price_click";
    }

    /**
     * 分类树列表
     * 模块名：category
     */
    final class CategoryEvents {

        /**
         * 效果描述：搜索框点击
         */
        public static final String categorySearchClick = "category_search_click";

        /**
         * 效果描述：一级分类点击
         */
        public static final String categoryParentClick = "category_parent_click";

        /**
         * 效果描述：二级分类点击
         */
        public static final String categoryChildClick = "category_child_click";

    }

    /**
     * 首页
     */
    final class HomeEvents {

        /**
         * These five ids share the dialog_receive_coin_ prefix and differ only in the suffix after
         * it. Match reports on the whole string, since the prefix alone is common to all five.
         */
        public static final String dialogReceiveCoinShow = "dialog_receive_coin_show";
        public static final String dialogReceiveCoinClose = "dialog_receive_coin_close";
        public static final String dialogReceiveCoinRece = "dialog_receive_coin_rece";
        public static final String dialogReceiveCoinSuccess = "dialog_receive_coin_success";
        public static final String dialogReceiveCoinFailue = "dialog_receive_coin_failue";

        /**
         * Three ids share the dialog_invite_ prefix and end in show, close and jump. Like the
         * receive-coin group above, they have no doc comment, so the field name is their only
         * label in this file.
         */
        public static final String dialogInviteShow = "dialog_invite_show";
        public static final String dialogInviteClose = "dialog_invite_close";
        public static final String dialogInviteJump = "dialog_invite_jump";

        /**
         * 点击roll顶部公告
         */
        public static final String homeRollTopClick = "home_roll_top_click";

        /**
         * 效果描述：搜索
         */
        public static final String homeSearchClick = "home_search_click";

        /**
         * 效果描述：banner点击
         */
        public static final String homeBannerClick = "home_banner_click";

        /**
         * 效果描述：icon点击
         */
        public static final String homeIconClick = "home_icon_click";

        /**
         * 效果描述：夺宝title跳转
         */
        public static final String homeDbTitleJumpClick = "home_db_title_jump_click";

        /**
         * 效果描述：夺宝商品点击
         */
        public static final String homeDbGoodsClick = "home_db_goods_click";

        /**
         * 效果描述：夺宝商品item的 参加夺宝 点击
         */
        public static final String homeDbGoodsJoinClick = "home_db_goods_join_click";
        /**
         * 效果描述：只付钱的广告点击
         */
        public static final String homeZfqAdvertClick = "home_zfq_advert_click";

        /**
         * 效果描述：热门推荐的广告点击
         */
        public static final String homeHotAdvertClick = "home_hot_advert_click";

        /**
         * 效果描述：热门推荐的更多 点击
         */
        public static final String homeHotAdvertMoreClick = "home_hot_advert_more_click";

        /**
         * 效果描述：推荐点击
         */
        public static final String homeRecommendClick = "home_recommend_click";

        /**
         * 效果描述：推荐的广告点击
         */
        public static final String homeRecommendAdvertClick = "home_recommend_advert_click";

        /**
         * 效果描述：推荐的更多 点击
         */
        public static final String homeRecommendMoreClick = "home_recommend_more_click";

        /**
         * 效果描述：商品列表点击
         */
        public static final String homeGoodsListClick = "home_goods_list_click";
    }


    /**
     * 支付
     */
    final class PayEvents {

        /**
         * 选择套餐
         */
        public static final String payPackageTypeSelected = "pay_package_type_selected";

        /**
         * 点击支付按钮
         */
        public static final String payComplete = "pay_complete";

        /**
         * 微信支付
         */
        public static final String payWithWx = "pay_with_wx";

        /**
         * 支付宝支付
         */
        public static final String payWithAli = "pay_with_ali";

        /**
         * 微信支付请求失败
         */
        public static final String payRequestWxFailure = "pay_request_wx_failure";

        /**
         * 支付宝支付请求失败
         */
        public static final String payRequestAliFailure = "pay_request_ali_failure";

        /**
         * Separate from payRequestWxFailure above: the two constants have different values, so
         * pay_request_wx_failure and pay_partner_wx_failure are counted as distinct events.
         */
        public static final String payPartnerWxFailure = "pay_partner_wx_failure";

        /**
         * The Ali counterpart of the id above, kept apart from payRequestAliFailure in the same
         * way.
         */
        public static final String payPartnerAliFailure = "pay_partner_ali_failure";

        /**
         * 支付成功
         */
        public static final String payResultSuccess = "pay_result_success";

        /**
         * 支付页面关闭
         */
        public static final String payPageFinish = "pay_page_finish";

        /**
         * Three ids share the dialog_pay_leave_ prefix and end in show, cancel and finish. They
         * are distinct from payPageFinish, whose value pay_page_finish has no dialog_ prefix.
         */
        public static final String dialogPayLeaveShow = "dialog_pay_leave_show";

        public static final String dialogPayLeaveCancel = "dialog_pay_leave_cancel";

        public static final String dialogPayLeaveFinish = "dialog_pay_leave_finish";
    }

    /**
     * 分享功能数据收集
     */
    final class ShareEvents {

        /**
         * These four share ids have no doc comment. share_wx and share_wx_circle differ only by
         * the trailing circle part, so a prefix match on share_wx would count both.
         */
        public static final String shareWx = "share_wx";

        public static final String shareWxCircle = "share_wx_circle";

        public static final String shareSina = "share_sina";

        public static final String shareQrCode = "share_qr_code";

        /**
         * 效果描述：分享后，点击查看记录
         */
        public static final String shareCheckRecord = "share_check_record";
    }

    /**
     * Holds ids starting with db_, wheel_ and dialog_, so this group is not tied to one value
     * prefix. To check that a new value is not already taken, search the whole interface rather
     * than one class.
     */
    final class DuobaoEvents {
        /**
         * 效果描述：夺宝详情，查看规则
         */
        public static final String dbDetCheckRole = "db_det_check_role";

        /**
         * 效果描述：夺宝详情，进入记录
         */
        public static final String dbDetReplaceRecord = "db_det_replace_record";

        /**
         * 效果描述：夺宝详情，分享
         */
        public static final String dbDetReplaceShare = "db_det_replace_share";

        /**
         * 效果描述：夺宝详情，进入我的夺宝号码
         */
        public static final String dbDetReplaceMyNumber = "db_det_replace_my_number";

        /**
         * 效果描述：夺宝详情，点击刷新
         */
        public static final String dbDetRefresh = "db_det_refresh";

        /**
         * 效果描述：夺宝详情，加载更多
         */
        public static final String dbDetLoadMore = "db_det_load_more";

        /**
         * 效果描述：第1档位点击
         */
        public static final String dbDetSelectLevel1 = "db_det_select_level_1";

        /**
         * 效果描述：第2档位点击
         */
        public static final String dbDetSelectLevel2 = "db_det_select_level_2";

        /**
         * 效果描述：第3档位点击
         */
        public static final String dbDetSelectLevel3 = "db_det_select_level_3";

        /**
         * 效果描述：第4档位点击
         */
        public static final String dbDetSelectLevel4 = "db_det_select_level_4";

        /**
         * 效果描述：夺宝详情，点击增加个数
         */
        public static final String dbDetAdd = "db_det_add";

        /**
         * 效果描述：夺宝详情，点击减少个数
         */
        public static final String dbDetDelete = "db_det_delete";

        /**
         * 效果描述：夺宝详情，编辑个数
         */
        public static final String dbDetCountEdit = "db_det_count_edit";

        /**
         * 效果描述：夺宝详情，点击参与夺宝
         */
        public static final String dbDetJoin = "db_det_join";

        /**
         * 效果描述：夺宝记录，点击正在夺宝进入详情页面
         */
        public static final String dbRecordCheckDoingDetails = "db_record_check_doing_details";

        /**
         * 效果描述：夺宝记录，点击已揭晓进入详情页面
         */
        public static final String dbRecordCheckDoneDetails = "db_record_check_done_details";

        /**
         * 效果描述：夺宝记录，点击正在夺宝中的我的夺宝号码
         */
        public static final String dbRecordCheckDoingMyNumber = "db_record_check_doing_my_number";

        /**
         * 效果描述：夺宝记录，点击已揭晓中的我的夺宝号码
         */
        public static final String dbRecordCheckDoneMyNumber = "db_record_check_done_my_number";

        /**
         * 效果描述：转盘页面，加载转盘信息失败
         */
        public static final String wheelLoadFailure = "wheel_load_failure";

        /**
         * 效果描述：转盘页面，点击抽奖按钮上报
         */
        public static final String wheelDrawClick = "wheel_draw_click";

        /**
         * 效果描述：转盘页面，抽奖失败上报
         */
        public static final String wheelDrawFailure = "wheel_draw_failure";

        /**
         * 效果描述：转盘页面，翻倍
         */
        public static final String wheelMultipleClick = "wheel_multiple_click";

        /**
         * 效果描述：转盘页面，查看规则
         */
        public static final String wheelRoleClick = "wheel_role_click";
        /**
         * 说明：转盘页面，点击标题跳转
         */
        public static final String wheelJumpTitleClick = "wheel_jump_title_click";

        /**
         * 说明：转盘页面，进入夺宝商品详情
         */
        public static final String wheelJumpDbGoodsDetails = "wheel_jump_db_goods_details";

        /**
         * The dialog_prize_ ids end in show, receive and again; each is a separate event, so the
         * three are counted independently.
         */
        public static final String dialogPrizeShow = "dialog_prize_show";
        public static final String dialogPrizeReceive = "dialog_prize_receive";
        public static final String dialogPrizeAgain = "dialog_prize_again";

        /**
         * This group uses the same show, close and jump endings as dialogInviteShow and its
         * siblings in HomeEvents, but the values have different prefixes, so the two sets never
         * merge.
         */
        public static final String dialogWheelRechargeShow = "dialog_wheel_recharge_show";
        public static final String dialogWheelRechargeClose = "dialog_wheel_recharge_close";
        public static final String dialogWheelRechargeJump = "dialog_wheel_recharge_jump";

        /**
         * Its value lacks the wheel_ part of the three ids above, so it falls outside the
         * dialog_wheel_recharge_ prefix.
         */
        public static final String dialogRechargeSuccess = "dialog_recharge_success";

        /**
         * The dialog_duobao_share_ pair ends in show and to; these are the last ids in this class
         * without a doc comment.
         */
        public static final String dialogDuobaoShareShow = "dialog_duobao_share_show";
        public static final String dialogDuobaoShareTo = "dialog_duobao_share_to";

        /**
         * 说明：夺宝频道首页，点击轮播
         */
        public static final String dbHomeBannerClick = "db_home_banner_click";

        /**
         * 说明：夺宝频道首页，点击图标
         */
        public static final String dbHomeIconClick = "db_home_icon_click";

        /**
         * 说明：夺宝频道首页，查看规则
         */
        public static final String dbHomeCheckRole = "db_home_check_role";

        /**
         * 说明：夺宝频道首页，点击已开奖更多
         */
        public static final String dbHomeCheckOpendMore = "db_home_check_opend_more";

        /**
         * 说明：夺宝频道首页，点击已开奖具体某条数据
         */
        public static final String dbHomeCheckOpend = "db_home_check_opend";

        /**
         * 说明：夺宝频道首页，点击热门
         */
        public static final String dbHomeReplaceHot = "db_home_replace_hot";

        /**
         * 说明：夺宝频道首页，点击立即兑换
         */
        public static final String dbHomeReplaceImmed = "db_home_replace_immed";

        /**
         * 说明：夺宝频道首页，点击最新
         */
        public static final String dbHomeReplaceNew = "db_home_replace_new";

        /**
         * 说明：夺宝频道首页，点击夺宝列表
         */
        public static final String dbHomeCheckListDb = "db_home_check_list_db";

        /**
         * 说明：点击大图
         */
        public static final String dbDetCheckBigImg = "db_det_check_big_img";
    }

}
