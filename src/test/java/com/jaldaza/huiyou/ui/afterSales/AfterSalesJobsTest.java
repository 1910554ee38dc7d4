/*
 * Drives the after-sales screens end to end under Robolectric against the test server. An order is
 * made for a fresh user, and its details screen opens the type chooser. That chooser opens the
 * refund or return form, and a submitted form finishes and opens both the order again and the
 * application's details. Each next screen is built from the intent the previous one started, taken
 * with nextIntent, so the tests follow the order in which the app starts activities. Results are
 * checked on screen and in what the server stored, read back over HTTP with the user's token by
 * stored and get. Server answers arrive asynchronously, so steps that depend on them poll with
 * waitUntil.
 */
package com.jaldaza.huiyou.ui.afterSales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.ui.order.MyOrderDetailsActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.jaldaza.huiyou.ui.order.OrderJobsTest.CASHEWS;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.afterSale;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.details;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.dialog;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.nextMobile;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.receivedOrder;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.row;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.shippedOrder;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.shown;
import static com.jaldaza.huiyou.ui.order.OrderJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After-sales (jobs F1-F5): from an order's goods to a refund or a return, the application's
 * details and the list of applications, against the server stand-in; the merchant's answers are
 * the stand-in's calls.
 */
public class AfterSalesJobsTest extends AppTestCase {

    /**
     * The same SKU as the cart tests' tea, sold in boxes of 15 bottles. A return form therefore
     * counts boxes while the stored quantity counts bottles.
     */
    static final String TEA = "10011-10012-10013";

    // ---- the jobs ----

    @Test
    public void serviceButtonOfAnItemOffersRefundOrReturn() {
        // A fresh mobile number per test gives a user with no earlier orders or applications, so
        // the order's first goods row and every list hold only this test's data.
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 2);
        AfterSalesTypeActivity type = fromDetailsToType(details(orderNo).get());

        RecyclerView goods = type.findViewById(R.id.rv_afsa_type_goods);
        // The row's texts are also the assertion message, so a failure shows what the row held.
        assertTrue(texts(row(goods, 0)).toString(), texts(row(goods, 0)).contains("原味腰果 500g"));
        type.findViewById(R.id.ll_afsa_type_refund).performClick();
        Intent refund = nextIntent();
        // The extras are asserted by key, so the keys orderNo and returnType are part of what this
        // test fixes between the two screens.
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(orderNo, refund.getStringExtra("orderNo"));
        assertEquals(2, refund.getIntExtra("returnType", 0));
        type.findViewById(R.id.ll_afsa_type_reGoods).performClick();
        assertEquals(ReGoodsActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void applyForARefundWithAPhoto() throws Exception {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 2);
        MyOrderDetailsActivity order = details(orderNo).get();
        fromDetailsToType(order).findViewById(R.id.ll_afsa_type_refund).performClick();
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, nextIntent()).setup().get();
        // Two units at 39.90 cap the refund at 79.80. The submit button starts off because neither
        // goods state nor reason has been chosen.
        assertEquals("最多可退¥79.80", text(refund, R.id.tv_refund_amount_recommend));
        assertFalse(refund.findViewById(R.id.bt_refund_complete).isEnabled());

        refund.findViewById(R.id.rl_refund_goods_state).performClick();
        pick(refund, "regoods_state", R.id.rb_dialog_received);
        refund.findViewById(R.id.rl_refund_reason).performClick();
        // Reason option 3 is the one stored as 包装破损, as the stored application shows further down.
        pick(refund, "cancel_order", R.id.rb_refund_reason_3);
        ((EditText) refund.findViewById(R.id.et_refund_amount)).setText("50.5");
        ((EditText) refund.findViewById(R.id.et_refund_message)).setText("外箱压坏");
        // The photo comes from the image picker, started for a result as the platform starts it.
        row(refund.findViewById(R.id.rv_refund_photo), 0).performClick();
        // The photo cell opens a chooser tagged goods_sku. Its album entry starts
        // ImageGridActivity for a result, which pickPhoto then answers.
        dialog(refund, "goods_sku").getView().findViewById(R.id.tv_dialog_photo_album).performClick();
        pickPhoto(refund);
        // The photo can't be sent while the server is down: told, and the spinner goes.
        serverDown();
        refund.findViewById(R.id.bt_refund_complete).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing on startsWith.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 404"));
        // Outstanding answers are let through before the loading fragment is checked, so its
        // absence reflects the finished failure.
        awaitAnswers();
        assertNull(refund.getSupportFragmentManager().findFragmentByTag("loading"));
        serverUp();
        // The same form is sent again, with its fields and photo still in place. It succeeds only
        // if the failed attempt left the form ready to resubmit.
        refund.findViewById(R.id.bt_refund_complete).performClick();

        waitUntil(refund::isFinishing);
        // A successful submit starts two screens. Their order is not relied on, so of picks each
        // one by class.
        Intent[] opened = {nextIntent(), nextIntent()};
        Intent orderAgain = of(MyOrderDetailsActivity.class, opened);
        Intent applyDetails = of(AfterSalesDetailsActivity.class, opened);
        int applyId = applyDetails.getIntExtra("applyId", 0);
        JsonObject stored = stored(applyId);
        // The refund form stores type 1, and the return form below stores type 2.
        assertEquals(1, stored.get("type").getAsInt());
        // 50.5 was typed, below the 79.80 cap, so it is kept as entered.
        assertEquals(50.5, stored.get("refundTotalAmount").getAsDouble(), 0.001);
        assertEquals("包装破损", stored.get("refundReason").getAsString());
        assertEquals("外箱压坏", stored.get("description").getAsString());
        String photo = stored.get("certificateJson").getAsString();
        // certificateJson holds the uploaded image's server path, which is then fetched under
        // img/.
        assertTrue(photo, photo.startsWith("mobile/"));
        // The picked file was written as a PNG, so a JPEG header here can only come from the app's
        // own re-encoding before the upload.
        byte[] uploaded = get("img/" + photo);
        // Compressed by the app to a JPEG before the upload.
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);

        // The new order screen shows the order; the one the user came from follows the application.
        MyOrderDetailsActivity shownAgain = Robolectric.buildActivity(MyOrderDetailsActivity.class, orderAgain).setup().get();
        // The new screen loads the order asynchronously, so its order code is polled for rather
        // than read once.
        waitUntil(() -> text(shownAgain, R.id.tv_order_details_code).contains(orderNo));
        AfterSalesDetailsActivity applied = Robolectric.buildActivity(AfterSalesDetailsActivity.class, applyDetails).setup().get();
        // A fresh application's state title is the refund_details_title_apply string.
        waitUntil(() -> text(R.string.refund_details_title_apply).equals(text(applied, R.id.tv_refund_state_title)));
        // The screen the user came from reloads on the application's event (a loading layout stands in meanwhile).
        waitUntil(() -> text(order, R.id.tv_order_details_code).contains(orderNo));
        order.findViewById(R.id.tv_order_details_confirm).performClick();
        // The confirm button of the reloaded original screen now opens a dialog titled with
        // order_refund_dialog_title, which shows that it reflects the application.
        assertEquals(text(R.string.order_refund_dialog_title), text(dialog(order, "confirm").getView(), R.id.tv_confirm_Title));
    }

    @Test
    public void applyToReturnPartOfTheGoods() {
        UserInfoBean user = login(nextMobile());
        String orderNo = receivedOrder(user, CASHEWS, 3);
        fromDetailsToType(details(orderNo).get()).findViewById(R.id.ll_afsa_type_reGoods).performClick();
        ReGoodsActivity back = Robolectric.buildActivity(ReGoodsActivity.class, nextIntent()).setup().get();
        // Three units bought: the form starts at the full count, 3 × 39.90 = 119.70.
        assertEquals("3", text(back, R.id.tv_regoods_count));
        assertEquals("¥119.70", text(back, R.id.tv_regoods_amount));

        // One less leaves 2 units, which is stored below as 2 × 39.90 = 79.80.
        back.findViewById(R.id.tv_regoods_delete).performClick();
        back.findViewById(R.id.rl_regoods_reason).performClick();
        // Reason option 4 is the one stored as 发错货.
        pick(back, "cancel_order", R.id.rb_refund_reason_4);
        ((EditText) back.findViewById(R.id.et_regoods_message)).setText("发成了咸味");
        back.findViewById(R.id.bt_regoods_complete).performClick();

        waitUntil(back::isFinishing);
        Intent[] opened = {nextIntent(), nextIntent()};
        // The order screen is opened with orderCode, and the details screen with applyId.
        assertEquals(orderNo, of(MyOrderDetailsActivity.class, opened).getStringExtra("orderCode"));
        JsonObject stored = stored(of(AfterSalesDetailsActivity.class, opened).getIntExtra("applyId", 0));
        assertEquals(2, stored.get("type").getAsInt());
        assertEquals(79.8, stored.get("refundTotalAmount").getAsDouble(), 0.001);
        assertEquals(2, stored.getAsJsonArray("list").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("发错货", stored.get("refundReason").getAsString());
    }

    @Test
    public void afterSaleDetailsCancelAndSendTheReturn() {
        UserInfoBean user = login(nextMobile());
        String orderNo = receivedOrder(user, CASHEWS, 2);
        // Made directly on the server: type 1, which the list shows as 仅退款, with the amount 39.90.
        int refund = afterSale(1, orderNo, 1, "39.90");
        AfterSalesDetailsActivity details = afterSaleDetails(refund);
        // The amount string's format takes a number, so 39.9 is passed rather than the text 39.90.
        assertEquals(text(R.string.refund_details_amount, 39.9), text(details, R.id.tv_refund_details_amout));

        details.findViewById(R.id.tv_refund_details_cancel).performClick();
        dialog(details, "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();
        waitUntil(() -> text(R.string.refund_details_title_refund_cancel).equals(text(details, R.id.tv_refund_state_title)));
        // A cancelled application is stored with status 0, and its operation bar is hidden.
        assertEquals(0, stored(refund).get("status").getAsInt());
        assertFalse(shown(details, R.id.ll_refund_details_operate));

        int ret = afterSale(2, orderNo, 2, "79.80");
        // The approval is made on the server, as the merchant would make it. It moves the return
        // to the step where the user sends the goods back.
        server.approveAfterSale(ret);
        AfterSalesDetailsActivity returning = afterSaleDetails(ret);
        assertEquals(text(R.string.refund_details_title_regoods), text(returning, R.id.tv_refund_state_title));
        assertEquals("收货人：售后服务中心", text(returning, R.id.tv_refund_details_location_name));
        ((EditText) returning.findViewById(R.id.et_refund_details_logistics_company)).setText("中通快递");
        // With only the company filled in, the send button stays off; the tracking number is
        // needed too.
        assertFalse(returning.findViewById(R.id.bt_refund_details_complete).isEnabled());
        ((EditText) returning.findViewById(R.id.et_refund_details_logistics_num)).setText("ZT778899");
        returning.findViewById(R.id.bt_refund_details_complete).performClick();

        // After sending, the number and company are read back from text views, not from the edit
        // fields.
        waitUntil(() -> "ZT778899".equals(text(returning, R.id.tv_refund_details_logistics_num)));
        assertEquals("中通快递", text(returning, R.id.tv_refund_details_logistics_company));
        // Status 4 is what the server holds once the tracking is sent, and the send button is
        // gone.
        assertEquals(4, stored(ret).get("status").getAsInt());
        assertFalse(shown(returning, R.id.bt_refund_details_complete));
    }

    @Test
    public void myAfterSalesListOpensDetailsAndFollowsChanges() {
        UserInfoBean user = login(nextMobile());
        String orderNo = receivedOrder(user, CASHEWS, 2);
        int refund = afterSale(1, orderNo, 1, "10.00");
        // The refund is refused on the server before the list opens, so its row shows
        // refund_state_failed.
        server.refuseAfterSale(refund, "已超过售后期");
        int ret = afterSale(2, orderNo, 1, "39.90");

        // The route is navigated as the app would, and the list screen is built from the recorded
        // intent.
        ARouter.getInstance().build("/app/my/aftersales").navigation();
        ActivityController<AfterSalesListActivity> list = Robolectric.buildActivity(AfterSalesListActivity.class, nextIntent()).setup();
        RecyclerView rows = awaitView(list.get(), R.id.rv_after_sales);
        // Rows come newest first: the return, made last, is row 0 and the refused refund is row 1.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rows, 0)).containsAll(java.util.Arrays.asList("退货退款", text(R.string.refund_state_apply))));
        assertTrue(texts(row(rows, 1)).containsAll(java.util.Arrays.asList("仅退款", text(R.string.refund_state_failed))));

        row(rows, 0).findViewById(R.id.tv_item_refund_details).performClick();
        Intent toDetails = nextIntent();
        // The details button passes the row's application id.
        assertEquals(ret, toDetails.getIntExtra("applyId", 0));
        AfterSalesDetailsActivity details = Robolectric.buildActivity(AfterSalesDetailsActivity.class, toDetails).setup().get();
        waitUntil(() -> shown(details, R.id.tv_refund_details_cancel));
        details.findViewById(R.id.tv_refund_details_cancel).performClick();
        dialog(details, "confirm").getView().findViewById(R.id.tv_dialog_sure).performClick();
        // The list screen, still open, follows the cancel made on the details screen without being
        // rebuilt.
        waitUntil(() -> texts(row(rows, 0)).contains(text(R.string.refund_state_cancel)));
    }

    // ---- the rules they rest on ----

    @Test
    public void refundAmountStaysWithinWhatWasPaid() {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 2);
        fromDetailsToType(details(orderNo).get()).findViewById(R.id.ll_afsa_type_refund).performClick();
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, nextIntent()).setup().get();
        EditText amount = refund.findViewById(R.id.et_refund_amount);

        refund.findViewById(R.id.rl_refund_goods_state).performClick();
        pick(refund, "regoods_state", R.id.rb_dialog_received);
        // Once the goods are received, the amount becomes an editable field in place of the fixed
        // text.
        assertTrue(shown(refund, R.id.et_refund_amount) && !shown(refund, R.id.tv_refund_amount));
        amount.setText("");
        amount.append("100");
        // 100 is above the 79.80 paid, so the field is set to the cap.
        assertEquals("79.80", amount.getText().toString());
        amount.setText("");
        amount.append("0");
        amount.append("5");
        // A leading 0 followed by 5 leaves 5, not 05.
        assertEquals("5", amount.getText().toString());
        amount.append(".123");
        // .123 is cut to two decimals: 5.12.
        assertEquals("5.12", amount.getText().toString());

        // Goods not received: the amount is not edited and the whole of it is asked.
        refund.findViewById(R.id.rl_refund_goods_state).performClick();
        pick(refund, "regoods_state", R.id.rb_dialog_no_received);
        assertEquals("¥79.80", text(refund, R.id.tv_refund_amount));
        // Not received still needs a reason before the button turns on.
        assertFalse(refund.findViewById(R.id.bt_refund_complete).isEnabled());
        refund.findViewById(R.id.rl_refund_reason).performClick();
        pick(refund, "cancel_order", R.id.rb_refund_reason_0);
        refund.findViewById(R.id.bt_refund_complete).performClick();
        waitUntil(refund::isFinishing);
        Intent[] opened = {nextIntent(), nextIntent()};
        // With the amount fixed, the whole 79.80 is stored.
        assertEquals(79.8, stored(of(AfterSalesDetailsActivity.class, opened).getIntExtra("applyId", 0)).get("refundTotalAmount").getAsDouble(), 0.001);
    }

    @Test
    public void returnCountStaysBetweenOneAndWhatWasBought() {
        UserInfoBean user = login(nextMobile());
        String orderNo = receivedOrder(user, CASHEWS, 2);
        fromDetailsToType(details(orderNo).get()).findViewById(R.id.ll_afsa_type_reGoods).performClick();
        ReGoodsActivity back = Robolectric.buildActivity(ReGoodsActivity.class, nextIntent()).setup().get();
        // Two bought and two preselected: plus is off at the top, and submit is off until a reason
        // is picked.
        assertFalse(back.findViewById(R.id.tv_regoods_add).isEnabled());
        assertTrue(back.findViewById(R.id.tv_regoods_delete).isEnabled());
        assertFalse(back.findViewById(R.id.bt_regoods_complete).isEnabled());

        back.findViewById(R.id.tv_regoods_delete).performClick();
        assertEquals("1", text(back, R.id.tv_regoods_count));
        assertEquals("¥39.90", text(back, R.id.tv_regoods_amount));
        // At 1, minus turns off, so a return never goes to zero; 1 × 39.90 = 39.90.
        assertFalse(back.findViewById(R.id.tv_regoods_delete).isEnabled());
        assertTrue(back.findViewById(R.id.tv_regoods_add).isEnabled());
    }

    @Test
    public void returnOfBoxesSentAgainAfterAFailureKeepsItsCount() {
        UserInfoBean user = login(nextMobile());
        // 45 bottles bought means 3 boxes of 15, so the form counts 3.
        String orderNo = receivedOrder(user, TEA, 45);   // 3 boxes of 15 bottles
        fromDetailsToType(details(orderNo).get()).findViewById(R.id.ll_afsa_type_reGoods).performClick();
        ReGoodsActivity back = Robolectric.buildActivity(ReGoodsActivity.class, nextIntent()).setup().get();
        assertEquals("3", text(back, R.id.tv_regoods_count));
        // One box less: 2 boxes.
        back.findViewById(R.id.tv_regoods_delete).performClick();
        back.findViewById(R.id.rl_regoods_reason).performClick();
        pick(back, "cancel_order", R.id.rb_refund_reason_4);
        // The first submit fails with the server down; the second must send the same count.
        serverDown();
        back.findViewById(R.id.bt_regoods_complete).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 404"));
        awaitAnswers();
        serverUp();
        back.findViewById(R.id.bt_regoods_complete).performClick();

        waitUntil(back::isFinishing);
        Intent[] opened = {nextIntent(), nextIntent()};
        JsonObject stored = stored(of(AfterSalesDetailsActivity.class, opened).getIntExtra("applyId", 0));
        // 2 boxes × 15 bottles = 30. The retry after the failure stores the same quantity a single
        // send would.
        assertEquals(30, stored.getAsJsonArray("list").get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    /** A choice dialog the system recreates, as on a rotation, has lost its listener: it only closes. */
    @Test
    public void choiceDialogsRecreatedByTheSystem() {
        UserInfoBean user = login(nextMobile());
        String orderNo = shippedOrder(user, CASHEWS, 2);
        fromDetailsToType(details(orderNo).get()).findViewById(R.id.ll_afsa_type_refund).performClick();
        ActivityController<RefundActivity> refund = Robolectric.buildActivity(RefundActivity.class, nextIntent()).setup();
        refund.get().findViewById(R.id.rl_refund_reason).performClick();
        // The dialog is fetched first so that it is up before the screen is recreated.
        dialog(refund.get(), "cancel_order");
        // Recreating destroys the activity and lets the fragment manager restore the dialog on its
        // own.
        refund.recreate();
        pick(refund.get(), "cancel_order", R.id.rb_refund_reason_3);
        // Even without its listener, the restored dialog closes on commit.
        assertNull(refund.get().getSupportFragmentManager().findFragmentByTag("cancel_order"));
        refund.get().findViewById(R.id.rl_refund_goods_state).performClick();
        dialog(refund.get(), "regoods_state");
        refund.recreate();
        pick(refund.get(), "regoods_state", R.id.rb_dialog_received);
        assertNull(refund.get().getSupportFragmentManager().findFragmentByTag("regoods_state"));
        // Asked again, the dialog answers the screen.
        refund.get().findViewById(R.id.rl_refund_reason).performClick();
        pick(refund.get(), "cancel_order", R.id.rb_refund_reason_3);
        // A dialog opened fresh after the recreates delivers its choice: reason 3 shows as 包装破损.
        assertEquals("包装破损", text(refund.get(), R.id.tv_refund_reason));
    }

    // ---- helpers ----

    /** The service button of the order's first item, shown, as the user taps it in the order details. */
    private static AfterSalesTypeActivity fromDetailsToType(MyOrderDetailsActivity order) {
        View service = row(order.findViewById(R.id.rv_order_details_goods), 0).findViewById(R.id.tv_item_order_service);
        // performClick works on hidden views too, so the visibility is asserted first; otherwise a
        // hidden button would still pass.
        assertTrue("the service button is shown", service.isShown());
        service.performClick();
        // The intent the click started builds the type screen, taken through create, start and
        // resume by setup.
        return Robolectric.buildActivity(AfterSalesTypeActivity.class, nextIntent()).setup().get();
    }

    private static AfterSalesDetailsActivity afterSaleDetails(int applyId) {
        // Built from the route the app uses, with applyId as an int extra.
        ARouter.getInstance().build("/app/my/afsadetails").withInt("applyId", applyId).navigation();
        AfterSalesDetailsActivity details = Robolectric.buildActivity(AfterSalesDetailsActivity.class, nextIntent()).setup().get();
        // An empty state title means the details have not arrived yet.
        waitUntil(() -> text(details, R.id.tv_refund_state_title).length() > 0);
        return details;
    }

    /** The one of the screens opened together that goes to cls. */
    private static Intent of(Class<?> cls, Intent... opened) {
        for (Intent intent : opened) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        // Fails the test with the missing screen's name rather than returning null.
        throw new AssertionError("no " + cls.getSimpleName() + " opened");
    }

    /** Checks the option in the dialog shown under tag and commits it. */
    private static void pick(android.support.v4.app.FragmentActivity activity, String tag, int option) {
        DialogFragment dialog = dialog(activity, tag);
        ((RadioButton) dialog.getView().findViewById(option)).setChecked(true);
        dialog.getView().findViewById(R.id.tv_dialog_commit).performClick();
        // Idling the main looper runs what the commit posted, such as the dismissal, before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image picker stand-in returns one photo the user took, a small real image file. */
    private static void pickPhoto(RefundActivity refund) throws IOException {
        // The picker must have been started for a result. Its intent carries the request code that
        // receiveResult replies to.
        ShadowActivity.IntentForResult toPicker = shadowOf(refund).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // A real PNG on disk gives the app's compression an actual image to decode.
        File file = new File(refund.getCacheDir(), "box.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // RESULT_CODE_ITEMS with the items under EXTRA_RESULT_ITEMS is the reply the image picker
        // library defines.
        shadowOf(refund).receiveResult(toPicker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /** What the server stored for the application, read as the app's user. */
    private static JsonObject stored(int applyId) {
        // Read over HTTP rather than through the app's own code, so it shows what the server kept.
        JsonObject answer = JsonParser.parseString(new String(get("aftersale/details?applyId=" + applyId))).getAsJsonObject();
        // A code of 0 is success here; on anything else, the whole answer becomes the failure
        // message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private static byte[] get(String path) {
        try {
            // execute is synchronous and uses a new client per call. The token header is the one
            // saved for the logged-in user.
            return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                    .header("token", UserPrefs.getToken(RuntimeEnvironment.getApplication())).build()).execute().body().bytes();
        } catch (IOException e) {
            // Wrapped as an AssertionError, so callers need no throws clause and a network fault
            // fails the test.
            throw new AssertionError(e);
        }
    }
}
