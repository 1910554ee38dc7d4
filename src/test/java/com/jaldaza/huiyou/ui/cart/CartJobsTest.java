/*
 * Checks the cart screens for jobs D1-D4 through clicks under Robolectric. The cart comes from two
 * sources: CartManager's local cart while no one is logged in, and the server cart through
 * HuiyouApi once login has run. Each test fills a cart and opens ShoppingCartActivity or the home
 * screen's cart tab. It then asserts both what the screen shows and what the cart holds
 * afterwards, reading the server cart with blocking calls. Totals are compared as strings
 * formatted from the same resource, so only the number has to be worked out. Rows and the bottom
 * bar share view ids, so lookups go through rows and bar.
 */
package com.jaldaza.huiyou.ui.cart;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs D1-D4: the cart as the user sees and changes it, from the server cart (logged in) and the
 * local Sugar cart (logged out).
 */
public class CartJobsTest extends AppTestCase {

    static final String CASHEW = "10005-10006-10007";   // sold per bag: 39.9, min 2, max 100
    static final String TEA = "10011-10012-10013";      // sold per box of 15: 3.5 a bottle, min 2, max 100

    /** D1: the cart screen and the cart tab, from the local cart and from the server cart. */
    @Test
    public void viewCartLoggedOutAndLoggedIn() {
        // Logged out: the local cart, totalled per selling mode (2 bags x 39.9 + 3 boxes x 15 x 3.5).
        CartManager.addToCart(local(CASHEW, 2, 39.9, 1, 1));
        // The tea's total is 3 × 15 × 3.5 = 157.5; with the cashews' 2 × 39.9 = 79.8, the cart
        // totals 237.3.
        CartManager.addToCart(local(TEA, 3, 3.5, 15, 2));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertEquals(2, rows(cart).size());
        assertEquals(text(cart, R.string.cart_total_amount, 237.3), total(cart));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen's cart tab shows the same local rows and total as the cart screen.
        home.findViewById(R.id.rb_home_goods_order).performClick();
        waitUntil(() -> rows(home).size() == 2);
        assertEquals(text(cart, R.string.cart_total_amount, 237.3), total(home));

        // Logged in: the server cart; a user with an empty cart sees the empty state.
        UserInfoBean user = login("13700000001");
        ShoppingCartActivity empty = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> empty.findViewById(R.id.ll_cart_empty).getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.shop_cart_empty_recommend), text(empty, R.id.tv_cart_recommend));

        // Two boxes of tea: 2 × 15 × 3.5 = 105.0.
        addToServerCart(user, TEA, 2);
        ShoppingCartActivity server = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(server).size() == 1);
        assertEquals(text(server, R.string.cart_total_amount, 105.0), total(server));
        // A checked row with a count at or above the minimum makes the order button usable.
        assertTrue(server.findViewById(R.id.tv_cart_place_order).isEnabled());
    }

    /** D2: a row's check and select-all go to the server; the total and the order button follow. */
    @Test
    public void checkUncheckAndSelectAll() {
        // Each test logs in with its own number, so the server carts of the tests never mix.
        UserInfoBean user = login("13700000002");
        addToServerCart(user, CASHEW, 2);
        addToServerCart(user, TEA, 2);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(cart).size() == 2);
        awaitAnswers();   // the screen asks twice as it opens; a late answer would undo the change
        View selectAll = cart.findViewById(R.id.iv_cart_all_select);
        // Both rows come checked from the server, so select-all starts on.
        assertTrue(selectAll.isSelected());

        rows(cart).get(0).findViewById(R.id.iv_cart_select).performClick();
        // Row 0 is the server cart's item 0, the cashews added first. Unchecking it leaves only
        // the tea's 105.0.
        waitUntil(() -> serverCart(user).getItemList().get(0).getIsCheck() == 0);
        waitUntil(() -> total(cart).equals(text(cart, R.string.cart_total_amount, 105.0)));
        assertFalse(selectAll.isSelected());
        assertFalse(rows(cart).get(0).findViewById(R.id.iv_cart_select).isSelected());

        selectAll.performClick();
        // With both rows checked again: 79.8 + 105.0 = 184.8.
        waitUntil(() -> total(cart).equals(text(cart, R.string.cart_total_amount, 184.8)));
        assertTrue(selectAll.isSelected());
        selectAll.performClick();
        // A second tap unchecks every row: the total drops to zero and the order button turns off.
        waitUntil(() -> total(cart).equals(text(cart, R.string.cart_total_amount, 0.0)));
        assertEquals(0, serverCart(user).getItemList().get(1).getIsCheck());
        assertFalse(cart.findViewById(R.id.tv_cart_place_order).isEnabled());
    }

    /** D3: +/- on a row and the count dialog send the new count; the dialog's count is clamped. */
    @Test
    public void changeQuantity() {
        UserInfoBean user = login("13700000003");
        addToServerCart(user, TEA, 2);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(cart).size() == 1);
        awaitAnswers();
        View row = rows(cart).get(0);
        // Two boxes is the batch minimum set for the tea.
        assertFalse("minus stops at the minimum", row.findViewById(R.id.tv_cart_delete).isEnabled());
        row.findViewById(R.id.tv_cart_add).performClick();
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 3);
        // 3 boxes × 15 × 3.5 = 157.5.
        waitUntil(() -> total(cart).equals(text(cart, R.string.cart_total_amount, 157.5)));
        View minus = rows(cart).get(0).findViewById(R.id.tv_cart_delete);
        minus.performClick();
        // The button turns off at once, before the server has answered.
        assertFalse("minus stops as the minimum is reached", minus.isEnabled());
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 2);

        // The dialog: above the maximum becomes the maximum, below the minimum the minimum, each
        // with a toast; an empty entry resets the field to the minimum.
        View dialog = openCountDialog(cart);
        typeAndConfirm(dialog, "500");
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 100);
        assertEquals(text(cart, R.string.shop_cart_max_recommend, 100, "瓶"), ShadowToast.getTextOfLatestToast());
        dialog = openCountDialog(cart);
        typeAndConfirm(dialog, "");
        // The empty entry keeps the dialog open, so the same view is typed into again.
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_dialog_count_num)).getText().toString());
        typeAndConfirm(dialog, "1");
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 2);
        assertEquals(text(cart, R.string.shop_cart_min_recommend, 2, "瓶"), ShadowToast.getTextOfLatestToast());

        // 99 and then one tap on plus reach 100, the maximum.
        typeAndConfirm(openCountDialog(cart), "99");
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 99);
        awaitAnswers();
        View plus = rows(cart).get(0).findViewById(R.id.tv_cart_add);
        plus.performClick();
        assertFalse("plus stops as the maximum is reached", plus.isEnabled());
        waitUntil(() -> serverCart(user).getItemList().get(0).getCount() == 100);

        // Recreated by the system, as on a rotation, the dialog has lost its listener: it only closes.
        ActivityController<ShoppingCartActivity> screen = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        waitUntil(() -> rows(screen.get()).size() == 1);
        awaitAnswers();
        openCountDialog(screen.get());
        screen.recreate();
        // The restored dialog is found by its tag, and 50 is typed and confirmed on it.
        typeAndConfirm(((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("goods_sku")).getView(), "50");
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("goods_sku"));
        awaitAnswers();
        // The count is still 100, so the restored dialog sent nothing.
        assertEquals(100, serverCart(user).getItemList().get(0).getCount());
    }

    /** D4: edit mode marks rows locally and deletes them, from the server cart and the local cart. */
    @Test
    public void deleteInEditMode() {
        UserInfoBean user = login("13700000004");
        addToServerCart(user, CASHEW, 2);
        addToServerCart(user, TEA, 2);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> rows(cart).size() == 2);
        awaitAnswers();
        TextView edit = cart.findViewById(R.id.tv_cart_edit);
        edit.performClick();
        // In edit mode the edit button reads the complete string.
        assertEquals(cart.getString(R.string.complete), edit.getText().toString());
        // bar gives the bar's delete button, not a row's minus button with the same id.
        View delete = bar(cart).findViewById(R.id.tv_cart_delete);
        assertFalse(delete.isEnabled());
        rows(cart).get(0).findViewById(R.id.iv_cart_select).performClick();
        assertTrue(delete.isEnabled());
        // Marking a row changes nothing on the server until delete is tapped.
        assertEquals("nothing is sent before delete", 2, serverCart(user).getItemList().size());
        delete.performClick();
        waitUntil(() -> rows(cart).size() == 1 && serverCart(user).getItemList().size() == 1);
        // Only the marked cashew row was removed, so the tea is left.
        assertEquals(TEA, serverCart(user).getItemList().get(0).getSku());

        // Select-all in edit mode marks every row for deletion.
        cart.findViewById(R.id.iv_cart_all_select).performClick();
        delete.performClick();
        waitUntil(() -> cart.findViewById(R.id.ll_cart_empty).getVisibility() == View.VISIBLE);
        assertTrue(serverCart(user).getItemList().isEmpty());
    }

    /** D4: select-all twice unmarks a row marked before it; delete then takes only the rows marked after. */
    @Test
    public void selectAllTwiceLeavesEarlierMarkUndone() {
        CartManager.addToCart(local(CASHEW, 2, 39.9, 1, 1));
        CartManager.addToCart(local(TEA, 3, 3.5, 15, 2));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        cart.findViewById(R.id.tv_cart_edit).performClick();
        rows(cart).get(0).findViewById(R.id.iv_cart_select).performClick();
        cart.findViewById(R.id.iv_cart_all_select).performClick();
        cart.findViewById(R.id.iv_cart_all_select).performClick();
        rows(cart).get(1).findViewById(R.id.iv_cart_select).performClick();
        // At delete only row 1 is marked, so one of the two local rows stays.
        bar(cart).findViewById(R.id.tv_cart_delete).performClick();
        assertEquals(1, CartManager.getAllGoods().size());
        assertEquals(1, rows(cart).size());
    }

    /** D2-D4 logged out: check, count and delete change the local cart. */
    @Test
    public void changeLocalCart() {
        CartManager.addToCart(local(CASHEW, 2, 39.9, 1, 1));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertEquals(1, rows(cart).size());
        rows(cart).get(0).findViewById(R.id.iv_cart_select).performClick();
        // The row's check goes straight to the local cart.
        assertEquals(0, CartManager.getAllGoods().get(0).getIsCheck());
        assertFalse(cart.findViewById(R.id.tv_cart_place_order).isEnabled());
        rows(cart).get(0).findViewById(R.id.tv_cart_add).performClick();
        assertEquals(3, CartManager.getAllGoods().get(0).getCount());
        // 3 × 39.9 = 119.7.
        assertEquals(text(cart, R.string.cart_total_amount, 119.7), total(cart));
        cart.findViewById(R.id.tv_cart_edit).performClick();
        rows(cart).get(0).findViewById(R.id.iv_cart_select).performClick();
        bar(cart).findViewById(R.id.tv_cart_delete).performClick();
        assertTrue(CartManager.getAllGoods().isEmpty());
        // Deleting the last local row shows the empty state.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_empty).getVisibility());
    }

    // ---- helpers ----

    static CartGoodsBean local(String sku, int count, double price, int boxSpec, int sellingMode) {
        // A local cart line: checked, minimum 2 and maximum 100. Going by the totals asserted
        // above, sellingMode 1 prices per unit and 2 per box of boxSpec.
        CartGoodsBean bean = new CartGoodsBean();
        bean.setSku(sku);
        bean.setCount(count);
        bean.setIsCheck(1);
        bean.setFinalPrice(price);
        bean.setBoxSpec(boxSpec);
        bean.setSellingMode(sellingMode);
        bean.setBatchLimit(2);
        bean.setMaxNum(100);
        return bean;
    }

    static void addToServerCart(UserInfoBean user, String sku, int count) {
        // blockingFirst waits for the server's answer, so the cart is filled before any screen
        // opens.
        HuiyouApi.getInstance().addCart(user.getId(), sku, count).blockingFirst();
    }

    static CartListBean serverCart(UserInfoBean user) {
        // Reads the cart as the server holds it now, independent of what the screen shows.
        return HuiyouApi.getInstance().getCart(user.getId()).blockingFirst().getData();
    }

    /** The laid-out rows of the activity's cart list. */
    static List<View> rows(Activity activity) {
        return listRows(activity.findViewById(R.id.rv_cart_goods));
    }

    /** The bottom bar (rows carry a total and a minus button of the same ids as its views). */
    static View bar(Activity activity) {
        return (View) activity.findViewById(R.id.iv_cart_all_select).getParent();
    }

    static String total(Activity activity) {
        // Rows carry a view with this id too, so it is looked up under the bar only.
        return ((TextView) bar(activity).findViewById(R.id.tv_cart_total_amount)).getText().toString();
    }

    /** Taps the first row's count and answers the dialog it opens. */
    static View openCountDialog(ShoppingCartActivity cart) {
        // The count opens a dialog tagged goods_sku. The looper is idled so its transaction is
        // committed and its view exists before the lookup.
        rows(cart).get(0).findViewById(R.id.tv_cart_product_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("goods_sku")).getView();
    }

    static void typeAndConfirm(View dialog, String count) {
        ((EditText) dialog.findViewById(R.id.et_dialog_count_num)).setText(count);
        // Idling afterwards lets the confirm's work, such as a toast, a server call or the
        // dismissal, run before the caller checks.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id, Object... args) {
        // Formats a string resource with the args, so the expected texts use the same format as
        // the screen.
        return activity.getString(id, args);
    }
}
