/*
 * Drives the checkout, pay-sheet and result screens end to end through Robolectric, against the
 * server that AppTestCase provides. Each test logs in, builds server state through HuiyouApi
 * (address, cart, cards, orders), then taps through the screens. Each screen the app starts is
 * taken off the application's started-intent queue and built with next() or nextActivity(), so
 * every started screen must be consumed in order or later waits pick up the wrong one. Money is
 * checked twice: on the screen through the app's own price format, and on the server through the
 * order details. Pay outcomes are steered from outside: server.markPaid for the billing page and
 * Alipay, PayTask's test status for Alipay, and a hand-built PayResp for WeChat.
 */
package com.jaldaza.huiyou.ui.cart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.recharge.BuyRechargeActivity;
import com.jaldaza.huiyou.ui.recharge.MyRechargeCardActivity;
import com.jaldaza.huiyou.ui.recharge.RechargPaySuccessActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.SharedPrefs;
import com.qlkj.shoper.R;
import com.qlkj.shoper.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.jaldaza.huiyou.ui.cart.CartJobsTest.CASHEW;
import static com.jaldaza.huiyou.ui.cart.CartJobsTest.TEA;
import static com.jaldaza.huiyou.ui.cart.CartJobsTest.addToServerCart;
import static com.jaldaza.huiyou.ui.cart.CartJobsTest.rows;
import static com.jaldaza.huiyou.ui.cart.CartJobsTest.serverCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs D5-D8 and the pay events: checkout, the pay sheet with the billing page, the result screens
 * and the older cashier with the Alipay and WeChat Pay SDKs.
 */
public class CheckoutJobsTest extends AppTestCase {

    /**
     * With these prices 60 units cost 150.0, the buy-now total, and the one-unit sample costs 1.0.
     */
    private static final String NUTS = "10001-10002-10003";    // 2.5 a bag, 30 bags a box, sample 1.0

    /**
     * Shared by the helpers that read and consume the application's started-activity queue through
     * shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** D5 from the cart: address and message, online payment; the pay sheet opens with the amount. */
    @Test
    public void placeOrderFromCart() throws Exception {
        // Each test logs in with its own mobile, so carts, balances and orders on the server don't
        // carry over between tests.
        UserInfoBean user = login("13700000011");
        address(user);
        addToServerCart(user, TEA, 2);
        // Two boxes of TEA total 105.0, so each of the 30 bottles costs 3.5.
        OrderDetailsActivity checkout = checkoutFromCart();
        assertEquals("张三", text(checkout, R.id.tv_item_location_name));
        // Compared through price(), so the expected text uses the same format resource as the
        // screen.
        assertEquals(price(105.0), text(checkout, R.id.tv_order_details_total_amount));
        ((EditText) checkout.findViewById(R.id.et_order_details_message)).setText("放门口");
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();

        // The placed order opens the pay sheet, not a result screen, because online payment is the
        // default method.
        NewCheckstandActivity sheet = this.<NewCheckstandActivity>next().get();
        // Orders come to the sheet as payType 2; the recharge test below shows packages arrive as
        // 1.
        assertEquals(2, sheet.payType);
        assertEquals(105.0, sheet.payAmount, 0.001);
        assertTrue(sheet.needJump);
        // The order code the sheet got is looked up on the server, so the remark, pay method and
        // quantity are checked as stored, not as shown.
        OrderDetailsBean order = order(sheet.orderCode);
        assertEquals("放门口", order.getRemark());
        assertEquals(1, order.getPayMethod());
        assertEquals(0, order.getStatus());
        // Box counts are converted to single units before they are sent: 2 boxes × 15 = 30.
        assertEquals(30, order.getProducts().get(0).getQuantity());   // 2 boxes of 15, sent as bottles
        // A cart checkout empties the server cart once the order is placed.
        assertTrue(serverCart(user).getItemList().isEmpty());
        // The ordered sku is remembered in the shared prefs under "order_sku".
        assertEquals(TEA, SharedPrefs.getPref(app, "order_sku", ""));
    }

    /** D5: recreated by the system, as on a rotation, the pay method dialog has lost its listener: it only closes. */
    @Test
    public void payMethodDialogRecreatedByTheSystem() {
        UserInfoBean user = login("13700000020");
        address(user);
        addToServerCart(user, TEA, 2);
        // Built directly rather than through checkoutFromCart(), because the checkout must be held
        // as a controller so that it can be recreated.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(cart).size() > 0);
        cart.findViewById(R.id.tv_cart_place_order).performClick();
        // nextIntent() takes the checkout intent off the queue, and the checkout is built from it
        // under this test's control.
        ActivityController<OrderDetailsActivity> checkout = Robolectric.buildActivity(OrderDetailsActivity.class, nextIntent()).setup();
        loaded(checkout.get()).findViewById(R.id.rl_order_details_pay_method).performClick();
        // The pay method dialog is a fragment shown through a transaction; idling the main looper
        // attaches it before recreation.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation destroys the activity and lets the fragment manager restore the dialog under
        // its tag, without whatever the checkout set on it before.
        checkout.recreate();
        // The tag "goods_sku" is the one the pay method dialog is found under here, as in the
        // other tests.
        View dialog = checkout.get().getSupportFragmentManager().findFragmentByTag("goods_sku").getView();
        ((RadioButton) dialog.findViewById(R.id.rb_dialog_pay_delivery)).setChecked(true);
        dialog.findViewById(R.id.tv_dialog_pay_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Commit still dismisses the restored dialog, so the removal has to run inside the dialog
        // itself.
        assertNull(checkout.get().getSupportFragmentManager().findFragmentByTag("goods_sku"));
        // The total stays 105.0; when the dialog's choice reaches the checkout, cash on delivery
        // drops it to the 10.5 deposit, as the next test shows.
        assertEquals(price(105.0), text(loaded(checkout.get()), R.id.tv_order_details_total_amount));
    }

    /** D5 buy now (count in single units) and as a sample (one unit at the sample price, pay method fixed). */
    @Test
    public void buyNowAndSample() throws Exception {
        UserInfoBean user = login("13700000012");
        address(user);
        // Arguments are route, sample flag (0 is a normal order), count in single units, and sku.
        AppRouter.navigateToSampleOrder("/app/place/order", 0, 60, NUTS);
        OrderDetailsActivity checkout = loaded(nextActivity());
        // 60 bags × 2.5 = 150.0, with no conversion from boxes because buy-now counts arrive in
        // single units.
        assertEquals(price(150.0), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();
        NewCheckstandActivity sheet = this.<NewCheckstandActivity>next().get();
        assertEquals(150.0, sheet.payAmount, 0.001);
        // Buy-now counts are stored as given, with no box conversion.
        assertEquals(60, order(sheet.orderCode).getProducts().get(0).getQuantity());

        // A sample flag of 1 with count 1 asks for one unit at the sample price.
        AppRouter.navigateToSampleOrder("/app/place/order", 1, 1, NUTS);
        OrderDetailsActivity sample = loaded(nextActivity());
        sample.findViewById(R.id.rl_order_details_pay_method).performClick();
        // For samples the pay method row only shows a toast, and no dialog opens.
        assertEquals(sample.getString(R.string.order_details_pay_method_no_select), ShadowToast.getTextOfLatestToast());
        // The balance row is hidden for samples, so no deduction can be applied to them.
        assertEquals(View.GONE, sample.findViewById(R.id.ll_order_details_cash).getVisibility());
        sample.findViewById(R.id.tv_order_details_place_order).performClick();
        sheet = this.<NewCheckstandActivity>next().get();
        assertEquals(1.0, sheet.payAmount, 0.001);
        // One unit at the sample price of 1.0 gives an order amount of 1.0.
        assertEquals("one unit at the sample price", 1.0, order(sheet.orderCode).getAmount(), 0.001);
    }

    /**
     * D5 rules: no address is refused; cash on delivery owes the deposit, which the balance may
     * cover (then nothing is paid online and the order result shows, D7); online, balance and a
     * recharge card each come off what is still open, until the pay method is chosen again.
     */
    @Test
    public void noAddressCashOnDeliveryAndDeductions() throws Exception {
        UserInfoBean user = login("13700000013");
        addToServerCart(user, TEA, 2);
        OrderDetailsActivity checkout = checkoutFromCart();
        // No address was saved for this user, so placing the order is refused with a toast.
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();
        assertEquals(checkout.getString(R.string.order_details_add_location_recommend), ShadowToast.getTextOfLatestToast());
        // awaitAnswers lets any request in flight finish, so the empty queue and zero order count
        // below prove that nothing was sent, not that nothing had arrived yet.
        awaitAnswers();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Page 1 of 20 is enough because the user has no orders yet.
        assertEquals(0, HuiyouApi.getInstance().getOrderList(user.getId(), 1, 20).blockingFirst().getData().getTotal());

        // Saves the address and seeds a balance of 30 and a card with 20.2 left; the checkout
        // opened next sees both.
        balance30AndCard20(user, address(user));
        checkout = checkoutFromCart();
        checkout.findViewById(R.id.rl_order_details_pay_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = checkout.getSupportFragmentManager().findFragmentByTag("goods_sku").getView();
        ((RadioButton) dialog.findViewById(R.id.rb_dialog_pay_delivery)).setChecked(true);
        dialog.findViewById(R.id.tv_dialog_pay_commit).performClick();
        // Cash on delivery owes a deposit of 10.5 on the 105.0 order.
        assertEquals(price(10.5), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.ll_order_details_cash).performClick();
        // The balance of 30 covers the 10.5 deposit, leaving 0.0 to pay.
        assertEquals(price(0.0), text(checkout, R.id.tv_order_details_total_amount));
        // With nothing left open, the card row is disabled.
        assertFalse("the balance covers it all", checkout.findViewById(R.id.ll_order_details_card).isEnabled());
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();
        OrderResultActivity result = this.<OrderResultActivity>next().get();
        // With 0.0 open, no pay sheet opens: the checkout closes and the order result opens
        // instead.
        assertTrue(checkout.isFinishing());
        OrderDetailsBean cod = order(HuiyouApi.getInstance().getOrderList(user.getId(), 1, 20).blockingFirst().getData()
                .getRows().get(0).getOrderNo());
        assertEquals(2, cod.getPayMethod());
        assertEquals(10.5, cod.getDepositAmount(), 0.001);
        assertEquals(10.5, cod.getUseBalanceAmount(), 0.001);
        // Status 2 is the value the paid orders in this class reach, here with no online payment
        // at all.
        assertEquals("nothing left to pay online", 2, cod.getStatus());
        waitUntil(() -> listRows(result.findViewById(R.id.rv_pay_result_recommend)).size() > 0);
        result.findViewById(R.id.tv_pay_result_continue).performClick();
        assertTrue(result.isFinishing());

        addToServerCart(user, CASHEW, 2);
        checkout = checkoutFromCart();
        checkout.findViewById(R.id.ll_order_details_cash).performClick();
        // The balance left after the deposit is 30 − 10.5 = 19.5, and 79.8 − 19.5 = 60.3 for two
        // boxes of CASHEW.
        assertEquals(price(60.3), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.ll_order_details_card).performClick();
        // Picking cards starts a screen for result; the intent is kept so that the answer can be
        // fed back with receiveResult.
        Intent picker = shadowOf(checkout).getNextStartedActivityForResult().intent;
        // Robolectric also records the for-result start on the application queue; popping it here
        // keeps a later next() from taking the picker.
        assertSame("the picker is taken off the started screens too", picker, shadowOf(app).getNextStartedActivity());
        List<RechargeCardBean> cards = HuiyouApi.getInstance().getRechargeCards(1, 1, 20).blockingFirst().getData().getRows();
        shadowOf(checkout).receiveResult(picker, OrderDetailsActivity.RESULT_RECHARGE_CARD,
                new Intent().putExtra(OrderDetailsActivity.RECHARGE_CARD_RESULT_KEY, new Gson().toJson(cards)));
        // The card's 20.2 comes off the 60.3 still open: 60.3 − 20.2 = 40.1.
        assertEquals(price(40.1), text(checkout, R.id.tv_order_details_total_amount));
        // The pay method chosen again drops both deductions and the chosen cards; one tap puts
        // the balance back on, and the cards are chosen again.
        checkout.findViewById(R.id.rl_order_details_pay_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = checkout.getSupportFragmentManager().findFragmentByTag("goods_sku").getView();
        dialog.findViewById(R.id.tv_dialog_pay_commit).performClick();
        // Committing the pay method again clears both deductions, so the total returns to the full
        // 79.8.
        assertEquals(price(79.8), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.ll_order_details_cash).performClick();
        // One tap on the balance row takes the 19.5 off again: 79.8 − 19.5 = 60.3.
        assertEquals(price(60.3), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.ll_order_details_card).performClick();
        picker = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertSame(picker, shadowOf(app).getNextStartedActivity());
        shadowOf(checkout).receiveResult(picker, OrderDetailsActivity.RESULT_RECHARGE_CARD,
                new Intent().putExtra(OrderDetailsActivity.RECHARGE_CARD_RESULT_KEY, new Gson().toJson(cards)));
        // The same cards are fed back, giving the same 40.1 as before the reset.
        assertEquals(price(40.1), text(checkout, R.id.tv_order_details_total_amount));
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();
        NewCheckstandActivity sheet = this.<NewCheckstandActivity>next().get();
        assertEquals(40.1, sheet.payAmount, 0.001);
        OrderDetailsBean online = order(sheet.orderCode);
        assertEquals(40.1, online.getUsePayAmount(), 0.001);
        // The stored order splits the 79.8 into 19.5 from the balance, 20.2 from the card
        // (svcAmount) and 40.1 online.
        assertEquals(19.5, online.getUseBalanceAmount(), 0.001);
        assertEquals(20.2, online.getSvcAmount(), 0.001);
    }

    /**
     * D6 and D7: the pay sheet opens the billing page; back without paying the order stays
     * unpaid; paid, the sheet and the checkout close and the pay result recommends goods.
     */
    @Test
    public void payOnlineUnpaidThenPaid() throws Exception {
        UserInfoBean user = login("13700000014");
        address(user);
        addToServerCart(user, TEA, 2);
        OrderDetailsActivity checkout = checkoutFromCart();
        checkout.findViewById(R.id.tv_order_details_place_order).performClick();
        ActivityController<NewCheckstandActivity> sheet = next();
        // The sheet fetches its pay methods; two are expected, and the first is the one
        // payOnBillingPage commits.
        RecyclerView methods = awaitView(sheet.get(), R.id.rv_dialog_pay_method);
        waitUntil(() -> methods.getAdapter().getItemCount() == 2);
        // The sheet's amount text is checked as written, including the currency sign and two
        // decimals.
        assertEquals("支付¥105.00", text(sheet.get(), R.id.tv_check_stand_amount));

        // The first round leaves the trade unpaid, so the billing page reports it as unpaid.
        payOnBillingPage(sheet, false);
        // The spinner goes once the unpaid answer has come.
        waitUntil(() -> sheet.get().getSupportFragmentManager().findFragmentByTag("loading") == null);
        assertFalse(sheet.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Order status 0 means unpaid, as the first test also shows for a fresh online order.
        assertEquals(0, order(sheet.get().orderCode).getStatus());

        // The second round marks the trade paid before the page is read, so the sheet's check
        // after resume finds it paid.
        payOnBillingPage(sheet, true);
        waitUntil(() -> sheet.get().isFinishing());
        assertEquals(app.getString(R.string.pay_result_success), ShadowToast.getTextOfLatestToast());
        // The checkout, still alive behind the sheet, is closed by the event the sheet posts on
        // payment.
        assertTrue("FinishOrderEvent closes the checkout", checkout.isFinishing());
        // Status 2 once the billing service reports the trade paid.
        assertEquals(2, order(sheet.get().orderCode).getStatus());

        PayResultActivity result = this.<PayResultActivity>next().get();
        waitUntil(() -> listRows(result.findViewById(R.id.rv_pay_result_recommend)).size() > 0);
        result.findViewById(R.id.tv_pay_result_check_order).performClick();
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals("com.jaldaza.huiyou.ui.order.MyOrderPageActivity", orders.getComponent().getClassName());
        // The order list opens on page 0 from the pay result.
        assertEquals(0, orders.getIntExtra("mCurrentItem", -1));
        assertTrue(result.isFinishing());
    }

    /** D6: leaving the pay sheet asks first, then opens the unpaid orders, with the My tab behind them. */
    @Test
    public void leavePaySheet() throws Exception {
        UserInfoBean user = login("13700000015");
        address(user);
        addToServerCart(user, TEA, 2);
        // Built first so that the My tab selection made when the sheet is left can be checked on
        // it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        checkoutFromCart().findViewById(R.id.tv_order_details_place_order).performClick();
        NewCheckstandActivity sheet = this.<NewCheckstandActivity>next().get();
        sheet.findViewById(R.id.tv_dialog_pay_method_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close doesn't leave at once; it shows a confirm dialog under the tag "confirm".
        View dialog = sheet.getSupportFragmentManager().findFragmentByTag("confirm").getView();
        assertEquals(sheet.getString(R.string.pay_order_leave_rec_title), text(dialog, R.id.tv_confirm_Title));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent orders = shadowOf(app).getNextStartedActivity();
        // Leaving opens the order list on page 1, not the page 0 that the pay result opens.
        assertEquals(1, orders.getIntExtra("mCurrentItem", -1));
        // Leaving also selects the My tab on the home screen.
        assertTrue(home.findViewById(R.id.rb_home_my).isSelected());
        // The sheet finishes only after the main looper has run a further second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.isFinishing());
    }

    /** The recharge job's pay: RechargeSuccessEvent reaches the recharge screen, which awaits RechargeEvent. */
    @Test
    public void rechargePaidClosesRechargeScreen() throws Exception {
        login("13700000016");
        // The route opens the recharge screen, which nextActivity() builds from the queued intent.
        ARouter.getInstance().build("/app/recharge").navigation();
        BuyRechargeActivity recharge = nextActivity();
        RecyclerView packages = awaitView(recharge, R.id.rv_store_card);
        // The package list is loaded from the server; three packages are expected, and the first
        // one is bought.
        waitUntil(() -> listRows(packages).size() == 3);
        listRows(packages).get(0).findViewById(R.id.rl_item_recharge).performClick();
        ActivityController<NewCheckstandActivity> sheet = next();
        // A recharge package reaches the sheet as payType 1, against 2 for orders.
        assertEquals(1, sheet.get().payType);
        payOnBillingPage(sheet, true);
        waitUntil(() -> sheet.get().isFinishing());
        // Paying for a recharge closes the recharge screen as well as the sheet.
        assertTrue(recharge.isFinishing());
        // Exactly one card exists afterwards, the one just bought.
        assertEquals(1, HuiyouApi.getInstance().getRechargeCards(1, 1, 20).blockingFirst().getData().getTotal());
    }

    /** D8 with Alipay: the SDK answers unpaid (6001) and the sheet stays; paid (9000), the pay result opens. */
    @Test
    public void olderCashierAlipay() throws Exception {
        String orderNo = unpaidOrder(login("13700000017"));
        ActivityController<CheckstandActivity> sheet = olderCashier(orderNo);
        sheet.get().findViewById(R.id.ll_check_stand_ali).performClick();
        // Counted before the tap so that the wait below needs a new unpaid answer and not an
        // earlier one.
        long unpaid = unpaidAlipayAnswers();
        sheet.get().findViewById(R.id.tv_check_stand_commit).performClick();
        // The wait holds until the order info passed to PayTask names this order, proving the
        // request was built for it.
        waitUntil(() -> PayTask.getLastOrderInfo() != null && PayTask.getLastOrderInfo().contains(orderNo));
        // The sheet shows no screen for an unpaid answer; its only trace is the event counted
        // here.
        waitUntil(() -> unpaidAlipayAnswers() > unpaid);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(sheet.get().isFinishing());

        // The finally block clears the forced status so that later tests see PayTask's normal
        // answer.
        try {
            // Forces PayTask to report "9000", the paid answer, for the next pay call.
            PayTask.setResultStatusForTest("9000");
            sheet.get().findViewById(R.id.tv_check_stand_commit).performClick();
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            String info = PayTask.getLastOrderInfo();
            // Cuts the trade number out of the order info: 13 is the length of "out_trade_no=",
            // and the value runs to the first '&'. Marking that trade paid makes the server agree
            // with the SDK's answer.
            server.markPaid(info.substring(info.indexOf("out_trade_no=") + 13, info.indexOf('&')));
        } finally {
            // Reset even if a wait above fails, so the forced status never leaks into another
            // test.
            PayTask.setResultStatusForTest(null);
        }
        assertEquals(PayResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The sheet finishes only after the looper runs a further second, as when leaving the new
        // pay sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.get().isFinishing());
        assertEquals(2, order(orderNo).getStatus());
    }

    /** D8 with WeChat Pay (the default): WeChat's answer comes back through WXPayEntryActivity. */
    @Test
    public void olderCashierWechat() throws Exception {
        String orderNo = unpaidOrder(login("13700000018"));
        ActivityController<CheckstandActivity> sheet = olderCashier(orderNo);
        sheet.get().findViewById(R.id.tv_check_stand_commit).performClick();
        String failed = app.getString(R.string.pay_order_result_failed);
        // The request can't reach WeChat in this environment, so the failure toast is the sign
        // that the sheet tried.
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));   // WeChat is not installed here

        ShadowToast.reset();
        // ShadowToast was reset first, so the failure toast checked next comes from the cancelled
        // answer and not from the earlier attempt.
        assertTrue(wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An ERR_OK answer through the same entry screen opens the pay result.
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals(PayResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.get().isFinishing());
    }

    /** D8 recharge: a package paid on the older cashier becomes a card in my recharge cards. */
    @Test
    public void olderCashierRecharge() {
        login("13700000019");
        // Opened directly with the extras of a recharge: payType 1, the package id and its 100.0
        // amount.
        Intent intent = new Intent(app, CheckstandActivity.class)
                .putExtra("payType", 1).putExtra("storeCardId", 1).putExtra("payAmount", 100.0);
        CheckstandActivity sheet = Robolectric.buildActivity(CheckstandActivity.class, intent).setup().get();
        sheet.findViewById(R.id.ll_check_stand_ali).performClick();
        try {
            PayTask.setResultStatusForTest("9000");
            sheet.findViewById(R.id.tv_check_stand_commit).performClick();
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            String info = PayTask.getLastOrderInfo();
            server.markPaid(info.substring(info.indexOf("out_trade_no=") + 13, info.indexOf('&')));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        // A paid recharge on the older cashier opens the recharge success screen, whose check
        // button leads to my recharge cards.
        this.<RechargPaySuccessActivity>next().get().findViewById(R.id.bt_check).performClick();
        MyRechargeCardActivity mine = this.<MyRechargeCardActivity>next().get();
        RecyclerView list = awaitView(mine, R.id.rv_my_recharge_card);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The new card's total equals the 100.0 amount passed to the cashier.
        assertEquals("¥100.00", text(listRows(list).get(0), R.id.tv_item_card_total_amount));
    }

    // ---- helpers ----

    private static String price(double amount) {
        // Formats with the app's own price resource, so expected texts match the screen whatever
        // that format adds around the number.
        return RuntimeEnvironment.getApplication().getString(R.string.good_price, amount);
    }

    private static int address(UserInfoBean user) {
        // Saves an address on the server through HuiyouApi and returns its id; callers that need
        // it pass the id on to order submission.
        return HuiyouApi.getInstance().saveLocation(user.getId(), "13800001111", "张三", 110101, "东直门大街1号", 1)
                .blockingFirst().getData().getId();
    }

    private static OrderDetailsBean order(String orderNo) {
        // Blocks on the first emission, so callers get the server's current view of the order.
        return HuiyouApi.getInstance().getOrderDetail(orderNo).blockingFirst().getData();
    }

    /** The cart screen's "place order", and the confirm screen it opens, loaded. */
    private OrderDetailsActivity checkoutFromCart() {
        // The cart screen loads the server cart; the place order button is tapped only once rows
        // are shown.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(cart).size() > 0);
        cart.findViewById(R.id.tv_cart_place_order).performClick();
        // nextActivity() builds the checkout from the queued intent, and loaded() waits for its
        // data.
        return loaded(nextActivity());
    }

    private static OrderDetailsActivity loaded(OrderDetailsActivity checkout) {
        // Loaded means the goods list has rows and the bottom bar is visible; totals read earlier
        // may still be empty.
        waitUntil(() -> checkout.findViewById(R.id.rv_order_details_list) != null
                && ((RecyclerView) checkout.findViewById(R.id.rv_order_details_list)).getAdapter().getItemCount() > 0
                && checkout.findViewById(R.id.rl_order_details_ope).getVisibility() == View.VISIBLE);
        return checkout;
    }

    /** The screen the app starts next, once the server has answered. */
    private <T extends Activity> ActivityController<T> next() {
        // Peeking waits without consuming, so the intent is still there when it is taken on the
        // next line.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent off the queue means each started screen is built once, and the next
        // call waits for a newer one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Built with the app's own intent, so the screen receives exactly the extras the app
            // sent.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The Alipay SDK's unpaid (6001) answers the app has handled; it shows nothing for them, it only reports them. */
    private static long unpaidAlipayAnswers() {
        // Events are matched by their string form, so only the event reported for Alipay's 6001
        // answer is counted.
        return TCAgent.getEvents().stream().filter(e -> "pay_partner_ali_failure:6001".equals(e.toString())).count();
    }

    /**
     * Commits the sheet's first pay method, reads the billing page the app opens (the billing
     * service marks the trade paid when asked to), follows its link back to the shop and returns
     * to the sheet.
     */
    private void payOnBillingPage(ActivityController<? extends Activity> sheet, boolean paid) throws Exception {
        // Commit pays with the method the sheet picks once the methods have come; before that it does nothing.
        RecyclerView methods = awaitView(sheet.get(), R.id.rv_dialog_pay_method);
        // Until the methods arrive the commit button does nothing, so the wait keeps the tap from
        // being lost.
        waitUntil(() -> methods.getAdapter().getItemCount() > 0);
        sheet.get().findViewById(R.id.tv_check_stand_commit).performClick();
        WebViewActivity web = this.<WebViewActivity>next().get();
        WebView view = web.findViewById(R.id.web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        // The trade number is the rest of the URL after "tradeNo=", whose length is 8.
        String trade = url.substring(url.indexOf("tradeNo=") + 8);
        if (paid) {
            server.markPaid(trade);
        }
        // Fetches the same URL with a plain client to read what the billing page reports; marking
        // paid first changes the page.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains(paid ? "已支付" : "待支付"));
        // Feeding the return link to the page's client lets the app handle it, which closes the
        // web screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.shop.example/pay/return");
        assertTrue(web.isFinishing());
        // Pausing and resuming stands for coming back from the web page; the waits that callers
        // place after this depend on what the sheet does on resume.
        sheet.pause().resume();
    }

    /**
     * A balance of 30 and a recharge card with 20.2 left: a 100 card bought and paid, an order of
     * 79.8 paid with it, 30 of that refunded to the balance.
     */
    private static void balance30AndCard20(UserInfoBean user, int addressId) throws Exception {
        // Buys a 100.0 card and has it paid; its number is read back next.
        buyCard("100.0");
        // The user has only this card at this point, so the first row is it.
        String card = HuiyouApi.getInstance().getRechargeCards(1, 1, 20).blockingFirst().getData().getRows().get(0).getCardNo();
        // Two CASHEW at 39.9 make 79.8, paid with the card: 100 − 79.8 leaves 20.2 on it.
        String orderNo = HuiyouApi.getInstance().submitOrder(json(new JSONObject().put("agentId", user.getId())
                .put("addressId", addressId).put("payMethod", 1).put("cardNos", card)
                .put("productJson", "[{\"sku\":\"" + CASHEW + "\",\"count\":\"2\"}]"))).blockingFirst().getData().getOrderNo();
        // A refund of 30 applied for and approved at once puts 30 on the balance.
        server.approveAfterSale(HuiyouApi.getInstance().applyRefund(json(new JSONObject().put("orderNo", orderNo)
                .put("type", 1).put("refundAmount", "30")
                .put("productInfoJson", "[{\"sku\":\"10005-10006\",\"count\":2}]"))).blockingFirst().getData());
    }

    private static RequestBody json(JSONObject body) {
        // Serializes the JSON object as the body for the API calls that take JSON.
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    private static String unpaidOrder(UserInfoBean user) throws Exception {
        // Submits an online order for 30 bottles of TEA, which is 105.0 at 3.5 a bottle and
        // matches the amount olderCashier passes.
        return HuiyouApi.getInstance().submitOrder(json(new JSONObject().put("agentId", user.getId())
                .put("addressId", address(user)).put("payMethod", 1)
                .put("productJson", "[{\"sku\":\"" + TEA + "\",\"count\":\"30\"}]"))).blockingFirst().getData().getOrderNo();
    }

    /** CheckstandActivity has no route; it is opened with the extras the pay route carries. */
    private static ActivityController<CheckstandActivity> olderCashier(String orderNo) {
        // The extras match what the new pay sheet receives for an order: payType 2, the order
        // code, the amount and needJump.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckstandActivity.class)
                .putExtra("payType", 2).putExtra("orderCode", orderNo).putExtra("payAmount", 105.0).putExtra("needJump", true);
        return Robolectric.buildActivity(CheckstandActivity.class, intent).setup();
    }

    /** WeChat's answer to the pay request, sent to the app's WXPayEntryActivity through the SDK's channel. */
    private WXPayEntryActivity wechatAnswers(int errCode) {
        // Only the error code is set; the rest of the answer keeps PayResp's defaults.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's channel expects this token key with the answer's bundle.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
        args.bundle = bundle;
        // send returns false when the message can't be delivered, so the assert fails early
        // instead of at nextActivity().
        assertTrue(MMessageActV2.send(app, args));
        // The entry screen is started by the send and built here from the queued intent.
        return nextActivity();
    }
}
