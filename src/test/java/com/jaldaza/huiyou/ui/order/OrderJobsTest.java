/*
 * Exercises the My orders pages and the order details screen. Orders reach each state through
 * chained public helpers: placeOrder creates an unpaid order at a new address, paidOrder marks its
 * trade paid, shippedOrder has the server ship it with SF1001, and receivedOrder confirms receipt.
 * afterSale files refund applications against an order. Screens open by ARouter route and are
 * rebuilt from the started intent. row lays out a RecyclerView so that its view holders exist
 * before texts are read. The statuses the tests rely on are 0 unpaid, 1 cancelled, 2 paid, 5
 * shipped and 7 completed.
 */
package com.jaldaza.huiyou.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.OrderDetailsBean;
import com.jaldaza.huiyou.ui.afterSales.AfterSalesDetailsActivity;
import com.jaldaza.huiyou.ui.cart.NewCheckstandActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.ui.SharedPrefs;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders (jobs E1-E7): the order pages, the order details and what the user does there, against
 * the server stand-in. Orders are placed and paid through the app's API; the merchant ships them
 * through the stand-in.
 */
public class OrderJobsTest extends AppTestCase {

    /** 原味腰果 500g, 39.90 a bag, sold by the bag. */
    public static final String CASHEWS = "10005-10006-10007";
    /**
     * A counter shared by every test in the JVM and never reset, so each test's mobile number
     * stays distinct.
     */
    private static int mobiles;

    // ---- the jobs ----

    @Test
    public void myTabCompletedShortcutListsCompletedOrders() {
        UserInfoBean user = login(nextMobile());
        // One completed order and one cancelled order are created; the shortcut must list only the
        // completed one.
        String completed = receivedOrder(user, CASHEWS, 1);
        ok(HuiyouApi.getInstance().cancelOrder(placeOrder(user, CASHEWS, 1), "不想要了"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_my).performClick();
        // Idling lets the My tab finish showing before its shortcut is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_my_complete).performClick();
        MyOrderPageActivity page = nextActivity();

        ViewPager pager = page.findViewById(R.id.vp_order_page);
        // The shortcut opens the pager directly on the completed page.
        assertEquals("已完成", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        RecyclerView list = pageList(page, pager.getCurrentItem());
        waitUntil(() -> rows(list) > 0);
        List<String> texts = texts(row(list, 0));
        assertTrue(texts.toString(), texts.contains(text(R.string.order_state_code, completed)));
        assertTrue(texts.contains(text(R.string.order_state_order_complete)));
        // The cancelled order is not on this page.
        assertEquals(1, rows(list));
    }

    @Test
    public void orderDetailsOpenFromTheUnpaidList() {
        UserInfoBean user = login(nextMobile());
        // Two bags at 39.90 each give the 79.80 checked below.
        String orderNo = placeOrder(user, CASHEWS, 2);

        // Page 1 is the unpaid list.
        RecyclerView list = pageList(openPage(1), 1);
        waitUntil(() -> rows(list) > 0);
        row(list, 0).findViewById(R.id.ll_item_my_order_layout).performClick();
        MyOrderDetailsActivity details = nextActivity();
        waitLoaded(details);

        assertEquals(text(R.string.order_state_code, orderNo), text(details, R.id.tv_order_details_code));
        assertEquals("张三", text(details, R.id.tv_order_details_receiver_name));
        assertEquals("¥79.80", text(details, R.id.tv_order_details_actual_amount));
        // Payment is allowed for 30 minutes, so a freshly placed order shows 0:29: and some
        // seconds.
        assertTrue(text(details, R.id.tv_order_details_count_down).startsWith("剩余支付时间 0:29:"));
        assertTrue(shown(details, R.id.tv_order_details_cancel) && shown(details, R.id.tv_order_details_pay));
        assertFalse(shown(details, R.id.tv_order_details_confirm) || shown(details, R.id.tv_order_details_buy_again));
        // The progress bar marks only the unpaid step.
        assertTrue(details.findViewById(R.id.iv_order_details_progress_no_pay).isSelected());
        assertFalse(details.findViewById(R.id.iv_order_details_progress_no_send).isSelected());
    }

    @Test
    public void payFromDetailsGoesToTheCashierAndTheDetailsFollowThePayment() {
        UserInfoBean user = login(nextMobile());
        String orderNo = placeOrder(user, CASHEWS, 1);
        ActivityController<MyOrderDetailsActivity> details = details(orderNo);

        details.get().findViewById(R.id.tv_order_details_pay).performClick();
        Intent toCashier = nextIntent();
        assertEquals(NewCheckstandActivity.class.getName(), toCashier.getComponent().getClassName());
        assertEquals(orderNo, toCashier.getStringExtra("orderCode"));
        // One bag is 39.9.
        assertEquals(39.9, toCashier.getDoubleExtra("payAmount", 0), 0.001);

        // The user pays in the billing service's page and comes back to the cashier.
        details.pause().stop();
        ActivityController<NewCheckstandActivity> cashier = Robolectric.buildActivity(NewCheckstandActivity.class, toCashier).setup();
        // The pay methods must be loaded before the commit does anything.
        waitUntil(() -> ((RecyclerView) cashier.get().findViewById(R.id.rv_dialog_pay_method)).getAdapter().getItemCount() > 0);
        cashier.get().findViewById(R.id.tv_check_stand_commit).performClick();
        // The commit starts the payment page. Its intent carries the page URL in webUrl.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String payPage = nextIntent().getStringExtra("webUrl");
        // The trade number is everything after "tradeNo=", whose 8 characters are skipped, up to
        // the end of the URL.
        server.markPaid(payPage.substring(payPage.indexOf("tradeNo=") + 8));
        // Pausing and resuming the cashier makes it look at the payment again, after which it
        // finishes.
        cashier.pause().resume();
        waitUntil(() -> cashier.get().isFinishing());

        // Restarting the details screen makes it reload and show the paid state.
        details.restart().resume();
        waitUntil(() -> text(details.get(), R.id.tv_order_details_progress_no_pay).equals(text(R.string.order_state_payed)));
        assertFalse(shown(details.get(), R.id.tv_order_details_pay));
        // Status 2 is paid.
        assertEquals(2, order(orderNo).getStatus());
    }

    @Test
    public void cancelAnUnpaidOrderWithAReason() {
        UserInfoBean user = login(nextMobile());
        String orderNo = placeOrder(user, CASHEWS, 1);
        ActivityController<MyOrderDetailsActivity> screen = details(orderNo);
        // Recreated by the system, as on a rotation, the dialog has lost its listener: it only closes.
        screen.get().findViewById(R.id.tv_order_details_cancel).performClick();
        // The dialog must exist before the recreate for the check after it to mean anything.
        dialog(screen.get(), "cancel_order");
        screen.recreate();
        // The fragment manager restores the dialog under the same tag in the new activity.
        DialogFragment lost = dialog(screen.get(), "cancel_order");
        ((RadioButton) lost.getView().findViewById(R.id.rb_dialog_cancel_2)).setChecked(true);
        lost.getView().findViewById(R.id.tv_dialog_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closed, and the order status is still 0.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("cancel_order"));
        assertEquals(0, order(orderNo).getStatus());

        // After recreate, get returns the new activity, whose details must load again.
        MyOrderDetailsActivity details = screen.get();
        waitLoaded(details);
        details.findViewById(R.id.tv_order_details_cancel).performClick();
        DialogFragment dialog = dialog(details, "cancel_order");
        ((RadioButton) dialog.getView().findViewById(R.id.rb_dialog_cancel_2)).setChecked(true);
        dialog.getView().findViewById(R.id.tv_dialog_commit).performClick();

        // Status 1 is cancelled.
        waitUntil(() -> order(orderNo).getStatus() == 1);
        waitUntil(() -> !shown(details, R.id.tv_order_details_pay));
        assertEquals(text(R.string.order_details_cancel_success_recommend), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(details, R.id.tv_order_details_cancel));
        // The cancel leaves the pref my_order_need_refresh_cancel set to true.
        assertEquals(true, SharedPrefs.getPref(details, "my_order_need_refresh_cancel", false));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 1);
        MyOrderDetailsActivity details = details(orderNo).get();
        // A shipped order shows the receive hint.
        assertTrue(shown(details, R.id.tv_order_details_receive_recommend));

        details.findViewById(R.id.tv_order_details_confirm).performClick();
        dialog(details, "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();

        waitUntil(() -> shown(details, R.id.tv_order_details_buy_again));
        // Status 7 is completed.
        assertEquals(7, order(orderNo).getStatus());
        assertEquals(text(R.string.order_details_complete_success_recommend), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(details, R.id.tv_order_details_confirm));
        assertTrue(details.findViewById(R.id.iv_order_details_progress_complete).isSelected());
    }

    @Test
    public void buyAgainPutsTheGoodsInTheCartAndShowsTheCartTab() {
        UserInfoBean user = login(nextMobile());
        String orderNo = receivedOrder(user, CASHEWS, 2);
        // Home is built first so that, once the details screen closes, its cart tab can be seen
        // selected.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MyOrderDetailsActivity details = details(orderNo).get();

        details.findViewById(R.id.tv_order_details_buy_again).performClick();

        waitUntil(details::isFinishing);
        assertTrue(home.findViewById(R.id.rb_home_goods_order).isSelected());
        assertFalse(home.findViewById(R.id.rb_home_my).isSelected());
        // The cart holds the same sku with the order's two units.
        List<CartGoodsBean> cart = ok(HuiyouApi.getInstance().getCart(user.getId())).getItemList();
        assertEquals(CASHEWS, cart.get(0).getSku());
        assertEquals(2, cart.get(0).getCount());
    }

    @Test
    public void logisticsOfAShippedOrder() {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 1);
        MyOrderDetailsActivity details = details(orderNo).get();
        // The company and number come from shippedOrder.
        assertEquals("顺丰速运", text(details, R.id.tv_order_details_send_company));
        assertEquals(text(R.string.order_details_express_number, "SF1001"), text(details, R.id.tv_order_details_send_code));

        details.findViewById(R.id.rl_order_details_send_method).performClick();
        OrderLogisticsInfoActivity logistics = nextActivity();

        // Logistics load from the server, so the wait is on the number.
        waitUntil(() -> "SF1001".equals(text(logistics, R.id.order_logist_code)));
        assertEquals("顺丰速运", text(logistics, R.id.order_logist_company));
        RecyclerView tracks = logistics.findViewById(R.id.rv_order_logist);
        assertTrue(texts(row(tracks, 0)).toString().contains("顺丰速运 已揽收，运单号 SF1001"));
    }

    // ---- the rules they rest on ----

    @Test
    public void listRowsShowStateAndButtonsByStatus() {
        UserInfoBean user = login(nextMobile());
        // The five orders are created in the reverse of the order the list shows them.
        ok(HuiyouApi.getInstance().cancelOrder(placeOrder(user, CASHEWS, 1), "不想要了"));
        receivedOrder(user, CASHEWS, 1);
        String shipped = shippedOrder(user, CASHEWS, 1);
        paidOrder(user, CASHEWS, 1);
        placeOrder(user, CASHEWS, 1);

        RecyclerView list = pageList(openPage(0), 0);
        // Page 0 shows all five.
        waitUntil(() -> rows(list) == 5);
        // Newest first: unpaid, to ship, to receive, completed, cancelled.
        String[] states = {"待付款", "待发货", "待收货", "已完成", "已取消"};
        for (int i = 0; i < states.length; i++) {
            View row = row(list, i);
            assertTrue(texts(row).toString(), texts(row).contains(states[i]));
            // The pay button shows only on the unpaid row (i 0) and confirm only on the to-receive
            // row (i 2). The state name is the message.
            assertEquals(states[i], i == 0, row.findViewById(R.id.tv_item_my_to_pay).getVisibility() == View.VISIBLE);
            assertEquals(states[i], i == 2, row.findViewById(R.id.tv_item_my_order_confirm).getVisibility() == View.VISIBLE);
            assertFalse(row.findViewById(R.id.tv_item_my_order_sale).getVisibility() == View.VISIBLE);
        }
        // The unpaid row asks for payment, and the paid row shows a total.
        assertTrue(texts(row(list, 0)).contains("需付款：¥39.90"));
        assertTrue(texts(row(list, 1)).contains("合计：¥39.90"));

        // Confirming receipt from the list, after the dialog, moves the order on.
        row(list, 2).findViewById(R.id.tv_item_my_order_confirm).performClick();
        // The list's context is the page activity, which holds the dialog.
        dialog((FragmentActivity) list.getContext(), "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> order(shipped).getStatus() == 7);
    }

    @Test
    public void unpaidCountdownEndsByMarkingTheListsAndReloading() {
        UserInfoBean user = login(nextMobile());
        String orderNo = placeOrder(user, CASHEWS, 1);
        MyOrderDetailsActivity details = details(orderNo).get();
        TextView countDown = details.findViewById(R.id.tv_order_details_count_down);
        // Ten minutes of looper time take the countdown from 0:29 to 0:19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(countDown.getText().toString(), countDown.getText().toString().startsWith("剩余支付时间 0:19:"));

        // To the end of the countdown and no further: the clock stands still while the details are
        // asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        // Running one task at a time stops the test at the moment the countdown hides, before the
        // reload runs as well.
        while (countDown.getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        // The end of the countdown sets both the unpaid and the cancelled refresh prefs.
        assertEquals(true, SharedPrefs.getPref(details, "my_order_need_refresh_no_pay", false));
        assertEquals(true, SharedPrefs.getPref(details, "my_order_need_refresh_cancel", false));
        assertFalse(countDown.getVisibility() == View.VISIBLE);
        // The details are asked again; the server keeps the order for its own 30 minutes, so a new
        // countdown starts.
        waitUntil(() -> countDown.getText().toString().startsWith("剩余支付时间 0:29:"));

        // A cancel without a picked reason closes the dialog and cancels nothing.
        details.findViewById(R.id.tv_order_details_cancel).performClick();
        DialogFragment dialog = dialog(details, "cancel_order");
        // Commit is disabled until a reason is picked.
        assertFalse(dialog.getView().findViewById(R.id.tv_dialog_commit).isEnabled());
        // performClick runs the listener even on a disabled view, so this checks that the handler
        // itself only closes the dialog.
        dialog.getView().findViewById(R.id.tv_dialog_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("cancel_order"));
        // The order is still unpaid.
        assertEquals(0, order(orderNo).getStatus());
    }

    @Test
    public void anOpenAfterSaleBlocksConfirmAndBuyAgain() {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 1);
        // A refund of one unit for 10.00 is left open against the shipped order.
        int applyId = afterSale(1, orderNo, 1, "10.00");
        MyOrderDetailsActivity details = details(orderNo).get();

        details.findViewById(R.id.tv_order_details_confirm).performClick();
        DialogFragment notice = dialog(details, "confirm");
        // The confirm dialog shows the refund notice instead of asking for receipt.
        assertEquals(text(R.string.order_refund_dialog_title), text(notice.getView(), R.id.tv_confirm_Title));
        notice.getView().findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing sure on the notice left the order shipped, status 5.
        assertEquals(5, order(orderNo).getStatus());

        // The list blocks the same way, on any application.
        RecyclerView list = pageList(openPage(3), 3);
        waitUntil(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.tv_item_my_order_confirm).performClick();
        assertEquals(text(R.string.order_refund_dialog_title),
                text(dialog((FragmentActivity) list.getContext(), "confirm").getView(), R.id.tv_confirm_Title));

        // Withdrawn by the user, the application no longer blocks the order screen, which follows.
        ARouter.getInstance().build("/app/my/afsadetails").withInt("applyId", applyId).navigation();
        AfterSalesDetailsActivity apply = Robolectric.buildActivity(AfterSalesDetailsActivity.class, nextIntent()).setup().get();
        waitUntil(() -> shown(apply, R.id.tv_refund_details_cancel));
        apply.findViewById(R.id.tv_refund_details_cancel).performClick();
        dialog(apply, "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> text(R.string.refund_details_title_refund_cancel).equals(text(apply, R.id.tv_refund_state_title)));
        awaitAnswers();
        details.findViewById(R.id.tv_order_details_confirm).performClick();
        DialogFragment receipt = dialog(details, "confirm");
        assertEquals(text(R.string.order_details_comfirm_recommend), text(receipt.getView(), R.id.tv_confirm_Title));
        // Cancelling keeps the order shipped for the next part of the test.
        receipt.getView().findViewById(R.id.tv_dialog_cancel).performClick();

        // A refused application no longer blocks; an open one blocks buying again too.
        applyId = afterSale(1, orderNo, 1, "10.00");
        server.refuseAfterSale(applyId, "商品无质量问题");
        MyOrderDetailsActivity refused = details(orderNo).get();
        refused.findViewById(R.id.tv_order_details_confirm).performClick();
        dialog(refused, "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();
        // With the refused application, receipt goes through, and the status becomes 7.
        waitUntil(() -> order(orderNo).getStatus() == 7);
        // An open application on the completed order now blocks buying again.
        afterSale(1, orderNo, 1, "5.00");
        MyOrderDetailsActivity blocked = details(orderNo).get();
        blocked.findViewById(R.id.tv_order_details_buy_again).performClick();
        assertEquals(text(R.string.order_refund_dialog_title), text(dialog(blocked, "confirm").getView(), R.id.tv_confirm_Title));
        // The blocked buy again leaves the screen open.
        assertFalse(blocked.isFinishing());
    }

    // ---- setup through the app's API and the stand-in ----

    public static String nextMobile() {
        // The seven fixed digits plus a four-digit counter give 13700010001 on the first call.
        // After 9999 calls the number grows longer.
        return String.format("1370001%04d", ++mobiles);
    }

    /**
     * Code 0 means success; otherwise the server's description becomes the assertion message.
     * Returns the response data.
     */
    public static <T> T ok(Observable<BaseResponse<T>> call) {
        BaseResponse<T> response = call.blockingFirst();
        assertEquals(response.getDesc(), 0, response.getCode());
        return response.getData();
    }

    /** An unpaid order of count units of sku, paid online, to a new address. */
    public static String placeOrder(UserInfoBean user, String sku, int count) {
        // A new address is saved for every order.
        int addressId = ok(HuiyouApi.getInstance().saveLocation(user.getId(), "13912345678", "张三", 440305, "幸福路1号", 1)).getId();
        // The products array is embedded as a string value inside the order JSON, so its quotes
        // are escaped. With CASHEWS and a count of 1 it reads
        // [{\"sku\":\"10005-10006-10007\",\"count\":\"1\"}]. The count goes in as a string.
        String products = "[{\\\"sku\\\":\\\"" + sku + "\\\",\\\"count\\\":\\\"" + count + "\\\"}]";
        String order = "{\"agentId\":" + user.getId() + ",\"addressId\":" + addressId + ",\"remark\":\"\",\"isSample\":0,"
                + "\"payMethod\":1,\"useBalanceAmount\":0,\"cardNos\":\"\",\"productJson\":\"" + products + "\"}";
        return ok(HuiyouApi.getInstance().submitOrder(RequestBody.create(MediaType.parse("application/json"), order))).getOrderNo();
    }

    public static String paidOrder(UserInfoBean user, String sku, int count) {
        String orderNo = placeOrder(user, sku, count);
        // The payment info is asked with the arguments as they stand, and its outTradeNo is marked
        // paid on the server.
        server.markPaid(ok(HuiyouApi.getInstance().getOtherPayInfo(2, orderNo, 1)).getOutTradeNo());
        return orderNo;
    }

    public static String shippedOrder(UserInfoBean user, String sku, int count) {
        String orderNo = paidOrder(user, sku, count);
        server.ship(orderNo, "顺丰速运", "SF1001");
        return orderNo;
    }

    public static String receivedOrder(UserInfoBean user, String sku, int count) {
        String orderNo = shippedOrder(user, sku, count);
        // The result of confirmReceipt is not checked here.
        HuiyouApi.getInstance().confirmReceipt(orderNo).blockingFirst();
        return orderNo;
    }

    /**
     * A refund (type 1) or return (type 2) of count units of the order's cashews, asked through the
     * app's API (the after-sales screens have their own tests).
     */
    public static int afterSale(int type, String orderNo, int count, String amount) {
        // The return type is always 2, the count is sent unquoted, and the sku is always CASHEWS
        // whatever the order holds.
        String apply = "{\"orderNo\":\"" + orderNo + "\",\"type\":" + type + ",\"refundAmount\":\"" + amount + "\",\"returnType\":2,"
                + "\"description\":\"\",\"refundReason\":\"不想要了\",\"productInfoJson\":\"[{\\\"sku\\\":\\\"" + CASHEWS
                + "\\\",\\\"count\\\":" + count + "}]\",\"certificateJson\":\"\"}";
        // The data returned is the application id.
        return ok(HuiyouApi.getInstance().applyRefund(RequestBody.create(MediaType.parse("application/json"), apply)));
    }

    public static OrderDetailsBean order(String orderNo) {
        return ok(HuiyouApi.getInstance().getOrderDetail(orderNo));
    }

    // ---- the screens ----

    /** The order details screen of orderNo, opened by its route and loaded. */
    public static ActivityController<MyOrderDetailsActivity> details(String orderNo) {
        ARouter.getInstance().build("/app/my/order/details").withString("orderCode", orderNo).navigation();
        // The intent started by the route is fed to Robolectric so that the orderCode extra
        // reaches the activity.
        ActivityController<MyOrderDetailsActivity> details = Robolectric.buildActivity(MyOrderDetailsActivity.class, nextIntent()).setup();
        waitLoaded(details.get());
        return details;
    }

    public static void waitLoaded(MyOrderDetailsActivity details) {
        // The screen counts as loaded once the order code text is no longer empty.
        waitUntil(() -> ((TextView) details.findViewById(R.id.tv_order_details_code)).getText().length() > 0);
    }

    private static MyOrderPageActivity openPage(int position) {
        // mCurrentItem selects the page the pager opens on.
        ARouter.getInstance().build("/app/my/order").withInt("mCurrentItem", position).navigation();
        return nextActivity();
    }

    private static RecyclerView pageList(MyOrderPageActivity page, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Only pages
        // already created can be found.
        Fragment fragment = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_page + ":" + position);
        assertNotNull("no page " + position, fragment);
        // The page's list view may not be inflated yet, so the wait comes before it is read.
        waitUntil(() -> fragment.getView().findViewById(R.id.rv_order_goods) != null);
        return fragment.getView().findViewById(R.id.rv_order_goods);
    }

    /** Rows of a list with a load-more footer, without the footer. */
    private static int rows(RecyclerView list) {
        // Counting the adapter's data rather than its item count leaves out the footer.
        return ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idling first commits any pending fragment transaction, so a dialog just shown can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog;
    }

    /** Row i of the list, laid out as the screen lays it out. */
    public static View row(RecyclerView list, int i) {
        // A 1080 width and up to 20000 height give room for many rows. A row that was not laid out
        // has no holder, and the assertion fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    /** The texts shown in view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only this view's own visibility is checked. A hidden view and all its children add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // EditText and Button are TextViews too, so their texts are collected.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static boolean shown(Activity activity, int id) {
        // An id missing from the activity makes this throw rather than return false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
