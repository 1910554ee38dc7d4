/*
 * Drives the app's HuiyouApi and ApiManager through full flows against an in-process StandIn
 * server that is started once for the class: accounts, catalogue, cart to order to payment,
 * recharge, after-sales, wallet and invites. startStandIn points the shop, card BIN and WeChat
 * base URLs at that server through system properties before any test runs, and stopStandIn
 * restores the saved properties afterwards. Each test registers its own fresh mobile through
 * register. ok and code unwrap every BaseResponse: ok fails the test on a non-zero code, and code
 * returns the code for expected refusals. StandIn's own methods (smsCode, markPaid, ship,
 * approveAfterSale and others) perform the server-side steps that the client cannot trigger.
 */
package com.jaldaza.huiyou.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldaza.huiyou.bean.AfterSalesDetailsBean;
import com.jaldaza.huiyou.bean.BankCardBean;
import com.jaldaza.huiyou.bean.BankInfoBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.bean.GoodsCategoryBean;
import com.jaldaza.huiyou.bean.GoodsDetailsBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.bean.OrderSuccessBean;
import com.jaldaza.huiyou.bean.OtherPayInfoBean;
import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stub.server.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Real requests through the app's HuiyouApi to the in-process server stand-in; each step reads back
 * what an earlier one stored. The login is kept in UserPrefs as the app keeps it, so the client
 * sends its token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiStandInTest {

    /**
     * Content type for the hand-built JSON bodies that json wraps.
     */
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Started on port 0 so that a free port is picked, which is why every URL is built from url()
     * and never from a fixed address.
     */
    private static StandIn standIn;
    /**
     * Copy of the system properties taken before this class sets its URLs, and put back as a whole
     * in stopStandIn.
     */
    private static Properties settings;
    /**
     * Counter behind nextMobile. It is pre-incremented, so the first number handed out ends in
     * 0001.
     */
    private static int mobiles;
    private HuiyouApi api;
    private Context context;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // Must run before the properties below are set, because they are built from the running
        // server's url().
        standIn = StandIn.start(0);
        // Cloned and not just referenced, because setProperty below changes the live Properties
        // object.
        settings = (Properties) System.getProperties().clone();
        System.setProperty("shop.server.url", standIn.url());
        // The card BIN and WeChat keys are the ones the tests pass to ApiClient.getUrl, and both
        // sit as subpaths under the same server.
        System.setProperty("shop.cardbin.url", standIn.url() + "cardbin/");
        System.setProperty("shop.wechat.url", standIn.url() + "wechat/");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
        // Other test classes keep their own stand-in in these settings.
        System.setProperties(settings);
    }

    @Before
    public void setUp() {
        // Robolectric's application, used as the Context for UserPrefs in keep.
        context = RuntimeEnvironment.getApplication();
        api = HuiyouApi.getInstance();
    }

    /**
     * Blocks on the first emission and uses the response's desc as the assertion message, so a
     * refused call fails with the server's text. An error emitted in place of a response is
     * rethrown by blockingFirst and also fails the test.
     */
    private static <T> T ok(Observable<BaseResponse<T>> call) {
        BaseResponse<T> response = call.blockingFirst();
        assertEquals(response.getDesc(), 0, response.getCode());
        return response.getData();
    }

    /**
     * Used for calls that are expected to fail: it returns the code without asserting anything,
     * e.g. 1021 for a second registration of one mobile.
     */
    private static int code(Observable<? extends BaseResponse<?>> call) {
        return call.blockingFirst().getCode();
    }

    private static String nextMobile() {
        // "1390000" plus the counter padded to four digits gives an 11-digit mobile, e.g.
        // 13900000001 on the first call. Past 9999 the padding no longer limits the width, and the
        // number grows to 12 digits.
        return String.format("1390000%04d", ++mobiles);
    }

    /** Keeps a login as the login screens do. */
    private UserInfoBean keep(UserInfoBean user) {
        UserPrefs.saveUserInfo(context, user);
        UserPrefs.saveLoginState(context, true);
        // Returns its argument so that a login call can be wrapped inline, as register and the
        // WeChat step do.
        return user;
    }

    private UserInfoBean register(String mobile) {
        // The code must be sent first, because the code passed to register is read back from
        // StandIn.smsCode for that mobile. The password is always secret1, and accounts relies on
        // this when it changes it.
        ok(api.sendVerifyCode(mobile));
        return keep(ok(api.register(mobile, standIn.smsCode(mobile), "secret1", "test")));
    }

    private static String get(String url) throws IOException {
        // A bare OkHttpClient, not the app's client, for URLs outside HuiyouApi such as the WeChat
        // token exchange and the card BIN lookup. The body is read whole as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static RequestBody json(String json) {
        return RequestBody.create(JSON, json);
    }

    private int addressIn(int uid, int areaId) {
        // Saves an address in areaId with fixed contact details and returns the id the server
        // assigned. It is used where only an address id is needed.
        return ok(api.saveLocation(uid, "13912345678", "张三", areaId, "幸福路1号", 1)).getId();
    }

    private static String order(int uid, int addressId, String cardNos, String products) {
        // productJson is sent as a JSON string that holds JSON, so the quotes in products are
        // escaped: [{"sku":"a"}] becomes [{\"sku\":\"a\"}] inside the quoted field. cardNos is
        // empty in cartOrdersAndPayment, where the order then waits for payment. In
        // rechargeAfterSalesAndWallet it holds a recharge card number, and the order comes back
        // already in status 2.
        return "{\"agentId\":" + uid + ",\"addressId\":" + addressId + ",\"remark\":\"\",\"isSample\":0,\"payMethod\":1,"
                + "\"useBalanceAmount\":0,\"cardNos\":\"" + cardNos + "\",\"productJson\":\"" + products.replace("\"", "\\\"") + "\"}";
    }

    @Test
    public void accounts() throws IOException {
        String mobile = nextMobile();
        UserInfoBean user = register(mobile);
        assertNotEquals(0, user.getId());
        ok(api.sendVerifyCode(mobile));
        // Registering the same mobile again is expected to fail with code 1021, even with a
        // freshly sent SMS code.
        assertEquals(1021, code(api.register(mobile, standIn.smsCode(mobile), "secret9", "test")));

        // updateUserInfo yields the raw body string and not a BaseResponse, so success is checked
        // by matching text.
        String raw = api.updateUserInfo(user.getId(), "小明", "face/a.png", 1).blockingFirst();
        assertTrue(raw, raw.contains("\"code\":0"));
        assertEquals("小明", ok(api.getUserInfo(user.getId())).getNickname());

        // The change uses the old password, and the login right after it proves that secret2 took
        // effect.
        ok(api.setPassword(user.getId(), "secret1", "secret2", "secret2"));
        assertEquals(user.getId(), ok(api.loginWithPassword(mobile, "secret2", "test")).getId());
        ok(api.sendVerifyCode(mobile));
        // The same setPassword name also accepts a mobile and SMS code in place of the old
        // password. Each SMS step needs its own sendVerifyCode first.
        ok(api.setPassword(user.getId(), mobile, standIn.smsCode(mobile), "secret3"));
        ok(api.sendVerifyCode(mobile));
        ok(api.resetPassword(mobile, standIn.smsCode(mobile), "secret4", "secret4"));
        // After the reset to secret4, the earlier password secret3 must fail with 1002.
        assertEquals(1002, code(api.loginWithPassword(mobile, "secret3", "test")));

        Map<String, RequestBody> parts = new HashMap<>();
        // Retrofit writes each part's disposition as name="key", so this key closes the name and
        // adds filename="a.png", which makes the part a file upload.
        parts.put("picture\"; filename=\"a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        // The first returned name is the stored file. It is fetched back from the server's img/
        // path and compared byte for byte.
        String name = ok(api.uploadImages("face", parts)).get(0);
        assertArrayEquals(new byte[]{1, 2, 3}, new OkHttpClient().newCall(new Request.Builder()
                .url(standIn.url() + "img/" + name).build()).execute().body().bytes());
        assertEquals("invite_dialog_show", ok(api.getConfigs()).get(0).getKey());
        assertEquals("channel_x", ok(api.activateChannel("channel_x")));

        // Logging out ends the session: the kept token is refused with 9999.
        ok(api.logout(user.getId()));
        assertEquals(9999, code(api.getUserInfo(user.getId())));

        // WeChat: the exchange of a code from the stand-in, login, then binding a mobile.
        JsonObject token = JsonParser.parseString(get(ApiClient.getUrl("shop.wechat.url", R.string.wechat_url)
                + "sns/oauth2/access_token?appid=wx1&secret=s&code=" + standIn.wechatCode("alice") + "&grant_type=authorization_code"))
                .getAsJsonObject();
        // openid, access_token and refresh_token are read from the exchange reply and passed on
        // unchanged. keep saves the WeChat user, so the bind call below runs under its token.
        UserInfoBean wx = keep(ok(api.loginWithWechat(token.get("openid").getAsString(), token.get("access_token").getAsString(),
                token.get("refresh_token").getAsString(), "test", "huiyoubao")));
        // A WeChat-only account starts with bindMobile 0. bindMobile returns the bound number, and
        // after that getUserInfo reports 1.
        assertEquals(0, wx.getBindMobile());
        String bound = nextMobile();
        ok(api.sendVerifyCode(bound));
        assertEquals(bound, ok(api.bindMobile(wx.getId(), bound, standIn.smsCode(bound))));
        assertEquals(1, ok(api.getUserInfo(wx.getId())).getBindMobile());
    }

    @Test
    public void catalogue() {
        // Runs without any login.
        List<GoodsCategoryBean> top = ok(ApiManager.getInstance().getCategories(0));
        assertEquals("百货", top.get(0).getName());
        // snacks is the first category returned for parent id 2. Its first child's id is used as
        // nuts for the time-ordered listing.
        GoodsCategoryBean snacks = ok(ApiManager.getInstance().getParentCategories(2)).get(0);
        int nuts = snacks.getChildren().get(0).getId();
        GoodsListBean byPrice = ok(ApiManager.getInstance().getGoodsByPrice(2, null, 1, 20, 1));
        assertEquals("黄油曲奇礼盒", byPrice.getRows().get(0).getTitle());
        assertEquals(2, ok(ApiManager.getInstance().getGoodsByTime(nuts, null, 1, 20, 0)).getTotal());
        assertEquals(1, ok(api.getGoodsList("腰果", 1, 20)).getRows().size());

        // Asked for with a three-part SKU, the details come back under its first two parts,
        // 10001-10002. That SKU is then used for related goods.
        GoodsDetailsBean details = ok(ApiManager.getInstance().getDetails("10001-10002-10004", 0));
        assertEquals("10001-10002", details.getSku());
        assertEquals(2, details.getSpecs().size());
        assertTrue(ok(ApiManager.getInstance().getRelatedGoods(details.getSku())).size() > 0);
        GoodsHomeBean home = ok(api.getGoodsHome());
        assertEquals(3, home.getZfq().getList().size());
        assertEquals(4, home.getRqtj().getList().size());
        assertEquals(4, ok(api.getRecommendGoods("BK-GD", 1, 20)).getProductList().size());
        // Asking for page 2 with five per page echoes currentPage 2.
        assertEquals(2, ok(api.getRecommendGoods("WNTJ", 2, 5)).getCurrentPage());
    }

    @Test
    public void cartOrdersAndPayment() {
        UserInfoBean user = register(nextMobile());
        int uid = user.getId();
        // addCart yields the raw body, so cartBoxCount is read from data by hand. Adding two of
        // the item gives 2.
        String raw = ApiManager.getInstance().addCart(uid, "10001-10002-10003", 2).blockingFirst();
        assertEquals(2, JsonParser.parseString(raw).getAsJsonObject().getAsJsonObject("data").get("cartBoxCount").getAsInt());
        // A count of 3 gives 225.0, i.e. 75.0 per unit. The uploaded 2 of a second SKU raise the
        // total to 330.0, i.e. 52.5 each. Unchecking that SKU drops the total back to 225.0, and
        // selectAll restores 330.0.
        assertEquals(225.0, ok(api.updateCount(uid, "10001-10002-10003", 3)).getCartTotalAmount(), 0.001);
        ok(api.uploadCart(json("[{\"sku\":\"10011-10012-10013\",\"count\":2,\"isCheck\":1}]")));
        assertEquals(330.0, ok(api.getCart(uid)).getCartTotalAmount(), 0.001);
        assertEquals(225.0, ok(api.updateCheckState(uid, "10011-10012-10013", 0)).getCartTotalAmount(), 0.001);
        assertEquals(330.0, ok(api.selectAll(uid, 1)).getCartTotalAmount(), 0.001);
        CartListBean cart = ok(api.deleteCart(uid, json("[{\"sku\":\"10011-10012-10013\"}]")));
        // Deleting the second SKU leaves one line.
        assertEquals(1, cart.getItemList().size());

        // The server resolves the area id to an area name on save.
        LocationBean first = ok(api.saveLocation(uid, "13912345678", "张三", 110116, "幸福路1号", 0));
        assertEquals("怀柔区", first.getAreaName());
        LocationBean second = ok(api.saveLocation(uid, "13912345679", "李四", 440305, "科技园", 1));
        // The empty mobile leaves the stored 13912345678 in place, while the new area id shows up
        // later as getLocation's area name.
        LocationBean edited = ok(api.updateLocation(first.getId(), uid, "", "张三丰", 110105, "幸福路2号", 1, 0));
        assertEquals("13912345678", edited.getMobile());
        ok(api.deleteLocation(second.getId()));
        // Only the first address remains after the second is deleted.
        assertEquals(1, ok(api.getLocationList(uid)).getRows().size());
        assertEquals("朝阳区", ok(api.getLocation(uid)).getAreaName());

        // getOrderGoods prices the checked cart: 3 at 75.0 = 225.0.
        assertEquals(225.0, ok(api.getOrderGoods(uid)).getActualAmount(), 0.001);
        assertEquals(0, ok(api.getRechargeCards(1, 1, 1)).getTotal());
        OrderSuccessBean placed = ok(api.submitOrder(json(order(uid, first.getId(), "",
                "[{\"sku\":\"10001-10002-10003\",\"count\":\"90\"}]"))));
        // The order is placed unpaid (toPay 1), and the cart is emptied.
        assertEquals(1, placed.getToPay());
        assertEquals(0, ok(api.getCart(uid)).getItemList().size());

        // The trade stays unpaid until the billing side marks it paid.
        assertEquals(2, ok(api.getPayMethods(225)).size());
        // The trade number comes from getOtherPayInfo. getPayStatus gives 0 for it before
        // StandIn.markPaid and 1 after.
        OtherPayInfoBean pay = ok(api.getOtherPayInfo(2, placed.getOrderNo(), 1));
        assertEquals(0, (int) ok(api.getPayStatus(pay.getOutTradeNo(), 2)));
        assertEquals(1, ok(api.getUserInfo(uid)).getUnpaidCount());
        standIn.markPaid(pay.getOutTradeNo());
        assertEquals(1, (int) ok(api.getPayStatus(pay.getOutTradeNo(), 2)));
        OrderDetailsBean details = ok(api.getOrderDetail(placed.getOrderNo()));
        // Once paid, the order shows status 2 with the receiver taken from the edited address.
        assertEquals(2, details.getStatus());
        assertEquals("张三丰", details.getReceiveName());
        assertEquals(1, ok(api.getOrderListByStatus(uid, 2, 1, 20)).getRows().size());

        // StandIn.ship stores the carrier and tracking number that getLogistics returns.
        standIn.ship(placed.getOrderNo(), "顺丰速运", "SF1001");
        assertEquals("SF1001", ok(api.getLogistics(placed.getOrderNo())).getShippingNo());
        ok(api.confirmReceipt(placed.getOrderNo()));
        // After confirmReceipt the newest order shows status 7. buyAgain then puts its goods back,
        // bringing the cart count to 3.
        assertEquals(7, ok(api.getOrderList(uid, 1, 20)).getRows().get(0).getStatus());
        assertEquals(0, ok(api.buyAgain(placed.getOrderNo())).getFlag());
        assertEquals(3, ok(api.getCart(uid)).getCartBoxCount());

        // A preview of 2 of another SKU costs 78.0, i.e. 39.0 each.
        assertEquals(78.0, ok(api.getOrderPreview("10030-10031-10032", 0, 2)).getActualAmount(), 0.001);
        String unpaid = ok(api.submitOrder(json(order(uid, first.getId(), "", "[{\"sku\":\"10030-10031-10032\",\"count\":\"2\"}]"))))
                .getOrderNo();
        // Cancelling with a reason moves the unpaid order into the status-4 list.
        ok(api.cancelOrder(unpaid, "不想要了"));
        assertEquals(1, ok(api.getOrderListByStatus(uid, 4, 1, 20)).getRows().size());
    }

    @Test
    public void rechargeAfterSalesAndWallet() throws IOException {
        int uid = register(nextMobile()).getId();
        assertEquals(3, ok(ApiManager.getApi().getRechargeList()).size());
        // Buying a 300.0 card returns a trade. Until StandIn.markPaid no card exists; after it
        // there is one with balance 300.0, and the coin records gain +15.
        OtherPayInfoBean pay = ok(api.getOtherPayInfo(1, "300.0", 2));
        assertEquals(0, ok(ApiManager.getApi().getRechargeCards(0, 1, 20)).getTotal());
        standIn.markPaid(pay.getOutTradeNo());
        RechargeCardBean card = ok(ApiManager.getApi().getRechargeCards(1, 1, 20)).getRows().get(0);
        assertEquals(300.0, card.getBalance(), 0.001);
        assertEquals("+15", ok(api.getCoinRecords(uid, 1, 20)).getRows().get(0).getSumStr());

        // Paid in full by the card, then refund one item and return the other.
        String orderNo = ok(api.submitOrder(json(order(uid, addressIn(uid, 440305), card.getCardNo(),
                "[{\"sku\":\"10024-10025-10026\",\"count\":\"1\"},{\"sku\":\"10033-10034-10035\",\"count\":\"1\"}]")))).getOrderNo();
        // Paid entirely by the card, the order is already in status 2 when it is placed.
        assertEquals(2, ok(api.getOrderDetail(orderNo)).getStatus());
        // Template for applyRefund. %d is the type, the first %s is the amount and the second %s
        // is the SKU inside productInfoJson. That SKU is escaped twice, because it is a JSON
        // string inside a JSON string inside a Java string.
        String apply = "{\"orderNo\":\"" + orderNo + "\",\"type\":%d,\"refundAmount\":\"%s\",\"returnType\":2,\"description\":\"\","
                + "\"refundReason\":\"质量问题\",\"productInfoJson\":\"[{\\\"sku\\\":\\\"%s\\\",\\\"count\\\":1}]\",\"certificateJson\":\"\"}";
        // An amount of 999 is refused with 6004. The amount 129 is accepted and returns the
        // after-sale id.
        assertEquals(6004, code(api.applyRefund(json(String.format(apply, 1, "999", "10024-10025")))));
        int refund = ok(api.applyRefund(json(String.format(apply, 1, "129", "10024-10025"))));
        assertEquals(1, ok(api.getAfterSalesDetail(refund)).getStatus());
        // Approval credits 129.0 to the user's balance.
        standIn.approveAfterSale(refund);
        assertEquals(129.0, ok(api.getUserInfo(uid)).getBalanceAmount(), 0.001);

        // An application for the other item is cancelled and then made again. The cancelled one
        // still counts among the three after-sale rows later.
        int cancelled = ok(api.applyRefund(json(String.format(apply, 2, "29.9", "10033-10034"))));
        ok(api.cancelAfterSales(cancelled));
        int goodsBack = ok(api.applyRefund(json(String.format(apply, 2, "29.9", "10033-10034"))));
        // For the return, approval comes before the buyer's shipping details. With those details
        // the after-sale shows status 4 and the express number.
        standIn.approveAfterSale(goodsBack);
        ok(api.submitLogistics(goodsBack, "顺丰速运", "SF2002"));
        AfterSalesDetailsBean back = ok(api.getAfterSalesDetail(goodsBack));
        assertEquals(4, back.getStatus());
        assertEquals("SF2002", back.getExpressInfo().getExpressNo());
        // After StandIn.markRefunded the order moves to status 9, and the newest cash record shows
        // +29.90元.
        standIn.markRefunded(goodsBack);
        assertEquals(3, ok(api.getAfterSalesList(uid, 1, 20)).getRows().size());
        assertEquals(9, ok(api.getOrderDetail(orderNo)).getStatus());
        assertEquals("+29.90元", ok(api.getCashRecords(uid, 1, 20)).getRows().get(0).getSumStr());

        // Bank cards after the BIN lookup, then a withdrawal the bank turns down.
        BankInfoBean bin = new Gson().fromJson(get(ApiClient.getUrl("shop.cardbin.url", R.string.cardbin_url)
                + "validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=6222020000000000001&cardBinCheck=true"), BankInfoBean.class);
        // The BIN reply is read straight into BankInfoBean with Gson.
        assertEquals("ICBC", bin.getBank());
        // bindBankCard returns the new card's id. The last argument is 1 for this card and 0 for
        // the next.
        int icbc = ok(ApiManager.getApi().bindBankCard(uid, "6222020000000000001", "张三", "中国工商银行", "中关村支行", 1));
        int cmb = ok(ApiManager.getApi().bindBankCard(uid, "6225880000000000002", "张三", "招商银行", "科技园支行", 0));
        // Making the second card the default and then unbinding it leaves the first card as the
        // only one, with isDefault 1.
        ok(api.setDefaultBankCard(cmb, uid, 1));
        ok(api.unbindBankCard(cmb, uid, 0));
        List<BankCardBean> cards = ok(api.getBankCards(uid));
        assertEquals(1, cards.size());
        assertEquals(1, cards.get(0).getIsDefault());
        // The balance is 129.0 + 29.9 = 158.9. Withdrawing 100 leaves 58.9, which applyWithdraw
        // returns, and getDrawalTotal shows the 100.
        assertEquals(58.9, ok(api.applyWithdraw(uid, icbc, 100)), 0.001);
        assertEquals(100.0, ok(api.getDrawalTotal(uid)), 0.001);
        // Settling with false turns the withdrawal down: its record shows status 0, and the 100
        // comes back, giving 158.9 again.
        standIn.settleWithdrawals(uid, false);
        assertEquals(0, ok(api.getDrawalRecords(uid, 1, 20)).getRows().get(0).getStatus());
        assertEquals(158.9, ok(api.getUserInfo(uid)).getBalanceAmount(), 0.001);
    }

    @Test
    public void invitesSaleAccountsAndPrizes() throws IOException {
        int inviter = register(nextMobile()).getId();
        // The invite page registers with its inviter's id.
        String mobile = nextMobile();
        ok(api.sendVerifyCode(mobile));
        // Posted as a form straight to user/register with inviterId, outside HuiyouApi. Only
        // closing the response matters here.
        new OkHttpClient().newCall(new Request.Builder().url(standIn.url() + "user/register").post(new FormBody.Builder()
                .add("mobile", mobile).add("code", standIn.smsCode(mobile)).add("password", "secret1")
                .add("inviterId", String.valueOf(inviter)).build()).build()).execute().close();
        // The record hides digits four to seven, so 13900000005 would show as 139****0005.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7),
                ok(api.getInviteRecords(inviter, 1, 20)).getRows().get(0).getMobile());
        assertEquals("邀请好友", ok(api.getHomeInviteList(1, 100)).getRows().get(0).getBuyType());
        assertTrue(ok(api.getShareUrl(inviter)).endsWith("id=" + inviter));

        // addSaleAccount returns the account id that the update uses. The list then shows the
        // changed address.
        int account = ok(api.addSaleAccount(inviter, "张三", "zs@example.com", 1, 1));
        ok(api.updateSaleAccount(inviter, account, "张三", "zs2@example.com", 1, 1));
        assertEquals("zs2@example.com", ok(api.getSaleAccounts(inviter)).get(0).getAccount());
        assertEquals(0.0, ok(api.getSaleAmount(inviter, account, "zs2@example.com", 2, 1)), 0.001);

        // The reply is unused. After this call getPrizeCards(1) lists one card.
        ok(api.getOtherPayInfo(3, "1", 1));
        assertEquals(1, ok(ApiManager.getApi().getPrizeCards(1)).size());
        // With "2" the trade stays pending: getPrizeCards(0) is empty until StandIn.markPaid, and
        // holds one card after it.
        OtherPayInfoBean prize = ok(api.getOtherPayInfo(3, "2", 1));
        assertEquals(0, ok(ApiManager.getApi().getPrizeCards(0)).size());
        standIn.markPaid(prize.getOutTradeNo());
        assertEquals(1, ok(ApiManager.getApi().getPrizeCards(0)).size());
        // The Alipay sign string for argument 1 carries total_amount=100.
        assertTrue(ok(api.getAlipayRechargeSign(1)).contains("total_amount=100"));
        ok(api.payAli());
    }
}
