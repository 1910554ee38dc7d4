/*
 * Drives the address screens on Robolectric. Each test logs a user in, seeds addresses through
 * HuiyouApi, and opens LocationListActivity from the my tab, from settings, from the order screen
 * or straight through ARouter. It then acts on the list's rows and on EditLocationActivity, and
 * reads the account's addresses back with getLocationList to check what the form sent. Screens are
 * chained with nextActivity. A finished child's result reaches its parent only through
 * returnResult, so each test calls it before checking the parent's reloaded list. rows waits for
 * the adapter to hold the expected count before touching row views.
 */
package com.jaldaza.huiyou.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.LocationBean;
import com.jaldaza.huiyou.ui.cart.OrderDetailsActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.my.MySettingActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.obnolix.common.base.BaseResponse;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs G1-G5: the address list, choosing an address at checkout, adding, editing and deleting one,
 * each from the screen the user comes from, against the server stand-in.
 */
public class AddressJobsTest extends AppTestCase {

    @Test
    public void manageAddressesFromMyTabAndSettings() {
        // Each test logs in with its own mobile number, and the returned id is the owner for every
        // seeded address.
        int uid = login("13900000101").getId();
        // The last argument is isDefault: 张三 is saved plain and 李四 as the default.
        add(uid, "张三", "13911112222", 110108, "中关村大街1号", 0);
        add(uid, "李四", "13933334444", 310115, "世纪大道2号", 1);
        // setup runs the full create-resume cycle. Idling the main looper after the tab click lets
        // the my tab attach before rl_my_location is looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_my_location).performClick();
        // nextActivity takes the activity the click started, here the list opened from the my tab.
        LocationListActivity list = nextActivity();
        assertTrue(list.fromUserCenter);
        List<View> rows = rows(list, R.id.rv_location_list, 2);
        // The default address comes first, flagged and marked as last used.
        assertEquals("李四", text(rows.get(0), R.id.tv_item_location_name));
        // The details line joins province, city, county and street with no spaces, unlike the
        // spaced area text on the edit form.
        assertEquals("上海上海市浦东新区世纪大道2号", text(rows.get(0), R.id.tv_item_location_details));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_item_location_default_flag).getVisibility());
        assertEquals("张三", text(rows.get(1), R.id.tv_item_location_name));
        assertEquals("13911112222", text(rows.get(1), R.id.tv_item_location_mobile));
        // In the user center a tap on a row picks nothing.
        rows.get(1).findViewById(R.id.ll_item_location_layout).performClick();
        // The list is still running, so the row tap neither picked an address nor closed the
        // screen.
        assertFalse(list.isFinishing());

        // The settings icon sits on the same my tab, so the second entry point is reached without
        // leaving home.
        home.findViewById(R.id.iv_my_setting).performClick();
        MySettingActivity settings = nextActivity();
        settings.findViewById(R.id.rl_setting_receive_location).performClick();
        LocationListActivity fromSettings = nextActivity();
        assertTrue(fromSettings.fromUserCenter);
        // The same two addresses must load when the list is reached through settings.
        rows(fromSettings, R.id.rv_location_list, 2);
    }

    @Test
    public void chooseAddressAtCheckout() {
        int uid = login("13900000102").getId();
        // The server lists the newest first: the default, then the other.
        add(uid, "赵六", "13977778888", 440106, "天河路3号", 0);
        add(uid, "王五", "13955556666", 110101, "长安街1号", 1);
        // The order screen is started with a dash-joined sku and a count of 30 in its intent.
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("goodsSku", "10001-10002-10003").putExtra("goodsCount", 30)).setup().get();
        // With nothing stored yet, the order screen shows the server's default address.
        waitUntil(() -> order.findViewById(R.id.tv_item_location_name) != null
                && "王五".equals(text(order.getWindow().getDecorView(), R.id.tv_item_location_name)));

        // Opened from the order screen, the list gets no isFormUserCenter extra, so it runs in
        // pick mode.
        order.findViewById(R.id.rl_order_details_loation).performClick();
        LocationListActivity list = nextActivity();
        assertFalse(list.fromUserCenter);
        List<View> rows = rows(list, R.id.rv_location_list, 2);
        // In pick mode the top row shows its select mark, which is the address the order is using
        // now.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_location_select).getVisibility());
        assertEquals("赵六", text(rows.get(1), R.id.tv_item_location_name));
        rows.get(1).findViewById(R.id.ll_item_location_layout).performClick();
        // A row tap in pick mode finishes the list with that address as its result.
        assertTrue(list.isFinishing());
        // Until returnResult delivers the list's result, the order screen still shows 王五.
        returnResult(order, list);
        assertEquals("赵六", text(order.getWindow().getDecorView(), R.id.tv_item_location_name));
        assertEquals("广东广州市天河区天河路3号", text(order.getWindow().getDecorView(), R.id.tv_item_location_details));
        // Opened again, the list puts the last used address on top, ahead of the default.
        order.findViewById(R.id.rl_order_details_loation).performClick();
        // Still two rows; only their order changes, with the address just picked moved ahead of
        // the default.
        rows = rows(nextActivity(), R.id.rv_location_list, 2);
        assertEquals("赵六", text(rows.get(0), R.id.tv_item_location_name));
        assertEquals("王五", text(rows.get(1), R.id.tv_item_location_name));
    }

    @Test
    public void addAddressWithAreaPicker() {
        int uid = login("13900000103").getId();
        // rows with a count of 0 waits until the empty server answer has loaded, so the empty
        // layout can be checked.
        LocationListActivity list = openList(true);
        rows(list, R.id.rv_location_list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_location_empty).getVisibility());
        list.findViewById(R.id.tv_location_add_empty).performClick();
        EditLocationActivity edit = nextActivity();
        // Opened from the user center, the submit button reads location_only_save. In pick mode it
        // reads location_save_use, as a later test checks.
        assertEquals(edit.getString(R.string.location_only_save), text(edit.getWindow().getDecorView(), R.id.tv_location_completes));

        type(edit, R.id.et_location_name, "孙七");
        type(edit, R.id.et_location_mobile, "13912345678");
        // Wheel positions 1, 0, 2 are the second province, first city and third county, giving 上海
        // 上海市 浦东新区. The saved area id 310115 below comes from that pick.
        pickArea(edit, 1, 0, 2);
        assertEquals("上海 上海市 浦东新区", text(edit.getWindow().getDecorView(), R.id.tv_location_area));
        type(edit, R.id.et_location_details, "张江路5号");
        ((SwitchButton) edit.findViewById(R.id.switch_default_location)).setChecked(true);
        edit.findViewById(R.id.tv_location_completes).performClick();
        // Saving goes through the server, so the test waits for the form to close instead of
        // checking at once.
        waitUntil(edit::isFinishing);
        assertEquals(EditLocationActivity.RESULT_SAVED, shadowOf(edit).getResultCode());

        // The server got the name as the receiver and the number as the mobile.
        LocationBean saved = locations(uid).get(0);
        assertEquals("孙七", saved.getReceiveName());
        assertEquals("13912345678", saved.getMobile());
        assertEquals(310115, saved.getAreaId());
        assertEquals(1, saved.getIsDefault());
        // The list reloads after receiving the form's result, and rows waits until it holds the
        // new row.
        returnResult(list, edit);
        List<View> rows = rows(list, R.id.rv_location_list, 1);
        assertEquals("上海上海市浦东新区张江路5号", text(rows.get(0), R.id.tv_item_location_details));
    }

    @Test
    public void editAddress() {
        int uid = login("13900000104").getId();
        add(uid, "周八", "13911110000", 330106, "西湖路8号", 1);
        LocationListActivity list = openList(true);
        // The edit icon on a row opens the form filled from that address, while a tap elsewhere on
        // the row would not.
        rows(list, R.id.rv_location_list, 1).get(0).findViewById(R.id.iv_location_edit).performClick();
        EditLocationActivity edit = nextActivity();
        assertEquals("周八", ((EditText) edit.findViewById(R.id.et_location_name)).getText().toString());
        // The area text is rebuilt from the stored area id 330106, with spaces between the parts.
        assertEquals("浙江 杭州市 西湖区", text(edit.getWindow().getDecorView(), R.id.tv_location_area));

        type(edit, R.id.et_location_name, "周九");
        EditText mobile = edit.findViewById(R.id.et_location_mobile);
        // Touching the mobile field clears it; the new number is then sent as changed.
        mobile.requestFocus();
        assertEquals("", mobile.getText().toString());
        mobile.setText("13922220000");
        edit.findViewById(R.id.tv_location_completes).performClick();
        waitUntil(edit::isFinishing);
        LocationBean saved = locations(uid).get(0);
        assertEquals("周九", saved.getReceiveName());
        assertEquals("13922220000", saved.getMobile());
        // Details and area were not touched, so the save sends them back unchanged.
        assertEquals("西湖路8号", saved.getAddressDetail());
        assertEquals(330106, saved.getAreaId());
        returnResult(list, edit);
        assertEquals("周九", text(rows(list, R.id.rv_location_list, 1).get(0), R.id.tv_item_location_name));
    }

    @Test
    public void deleteAddress() {
        int uid = login("13900000105").getId();
        add(uid, "吴十", "13911113333", 440304, "福田路9号", 1);
        LocationListActivity list = openList(true);
        rows(list, R.id.rv_location_list, 1).get(0).findViewById(R.id.iv_location_edit).performClick();
        EditLocationActivity edit = nextActivity();
        // right_text is the form's toolbar action. confirm answers the dialog that shows the given
        // message.
        edit.findViewById(R.id.right_text).performClick();
        confirm(edit, edit.getString(R.string.location_details_delete_confirm));
        waitUntil(edit::isFinishing);
        assertEquals(EditLocationActivity.RESULT_DELETED, shadowOf(edit).getResultCode());
        assertEquals(edit.getString(R.string.location_details_delete_success), ShadowToast.getTextOfLatestToast());
        // The server has removed the only address.
        assertTrue(locations(uid).isEmpty());
        returnResult(list, edit);
        // On the RESULT_DELETED result the list reloads, comes back empty and shows the empty
        // layout again.
        rows(list, R.id.rv_location_list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_location_empty).getVisibility());
    }

    /** The form's checks in their order, each stopping the submit with its own message. */
    @Test
    public void addressFormChecksInOrder() {
        int uid = login("13900000106").getId();
        // openList(false) opens the list in pick mode, as the order screen does.
        LocationListActivity list = openList(false);
        rows(list, R.id.rv_location_list, 0);
        // awaitView waits until the add button is on screen before clicking it.
        awaitView(list, R.id.tv_location_add).performClick();
        EditLocationActivity edit = nextActivity();
        assertEquals(edit.getString(R.string.location_save_use), text(edit.getWindow().getDecorView(), R.id.tv_location_completes));
        View submit = edit.findViewById(R.id.tv_location_completes);

        // All fields are empty, so the first check, on the name, fires.
        submit.performClick();
        assertEquals(edit.getString(R.string.location_name_recommend), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_location_name, "郑一");
        submit.performClick();
        assertEquals(edit.getString(R.string.location_mobile_recommend), ShadowToast.getTextOfLatestToast());
        // Ten digits fail the mobile length check.
        type(edit, R.id.et_location_mobile, "1391234567");
        submit.performClick();
        assertEquals(edit.getString(R.string.location_mobile_error_recommend), ShadowToast.getTextOfLatestToast());
        // Eleven characters pass the length check even with a letter in them, so the submit moves
        // on to the area check.
        type(edit, R.id.et_location_mobile, "1391234567x");
        submit.performClick();
        assertEquals(edit.getString(R.string.location_county_recommend), ShadowToast.getTextOfLatestToast());
        // The picker opens on its preset 北京 北京市 怀柔区.
        pickArea(edit, -1, -1, -1);
        assertEquals("北京 北京市 怀柔区", text(edit.getWindow().getDecorView(), R.id.tv_location_area));
        submit.performClick();
        assertEquals(edit.getString(R.string.location_details_recommend), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_location_details, "雁栖路1号");
        // Only the length is checked here; the server turns the letter down and its message shows.
        submit.performClick();
        // The form passes the mobile on, the server refuses it, and its message is shown as a
        // toast. The form stays open and nothing is stored.
        waitUntil(() -> "手机号格式不正确".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(edit.isFinishing());
        assertTrue(locations(uid).isEmpty());

        // Only the mobile changes; name, area and details keep the values already typed.
        type(edit, R.id.et_location_mobile, "13912345670");
        submit.performClick();
        waitUntil(edit::isFinishing);
        // Outside the user center the new address is picked: it becomes the last used one.
        returnResult(list, edit);
        // After the form's result, the pick-mode list finishes itself with RESULT_SAVED and hands
        // the new address on to its own caller.
        assertTrue(list.isFinishing());
        assertEquals(EditLocationActivity.RESULT_SAVED, shadowOf(list).getResultCode());
        // 110116 is the area id stored for the picker's preset 北京 北京市 怀柔区.
        assertEquals(110116, locations(uid).get(0).getAreaId());
    }

    /** Name up to 20 units, details up to 50, a CJK character counting two; the overflow is cut. */
    @Test
    public void nameAndDetailsLengthLimits() {
        // The account id is not needed, because nothing is saved or read back here.
        login("13900000107");
        LocationListActivity list = openList(true);
        awaitView(list, R.id.tv_location_add).performClick();
        EditLocationActivity edit = nextActivity();

        // Ten CJK characters count 10 × 2 = 20 units, exactly the name limit, so no toast is
        // shown.
        type(edit, R.id.et_location_name, "一二三四五六七八九十");
        assertNull(ShadowToast.getLatestToast());
        // An eleventh CJK character makes 22 units. The text is cut back to the first 20 and the
        // location_name_limit toast appears.
        type(edit, R.id.et_location_name, "一二三四五六七八九十壹");
        assertEquals("一二三四五六七八九十", text(edit.getWindow().getDecorView(), R.id.et_location_name));
        assertEquals(edit.getString(R.string.location_name_limit), ShadowToast.getTextOfLatestToast());
        // Ten latin letters at 1 unit each plus five CJK at 2 units make 20. The trailing x would
        // make 21, so it is dropped.
        type(edit, R.id.et_location_name, "abcdefghij一二三四五x");
        assertEquals("abcdefghij一二三四五", text(edit.getWindow().getDecorView(), R.id.et_location_name));

        // Fifty single-unit digits reach the details limit exactly, and the appended 路 adds 2 more
        // units.
        String details = "12345678901234567890123456789012345678901234567890";
        type(edit, R.id.et_location_details, details + "路");
        assertEquals(details, text(edit.getWindow().getDecorView(), R.id.et_location_details));
        assertEquals(edit.getString(R.string.location_details_limit), ShadowToast.getTextOfLatestToast());
        // Twenty-six CJK characters are 52 units. The last one is cut, leaving 25 characters,
        // which is 50 units.
        type(edit, R.id.et_location_details, "一二三四五六七八九十一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四五六七八九十一二三四五", text(edit.getWindow().getDecorView(), R.id.et_location_details));
    }

    // ---- helpers ----

    private static void add(int uid, String name, String mobile, int areaId, String details, int isDefault) {
        // The seed goes through the app's own HuiyouApi and blocks on its first emission.
        // saveLocation takes the mobile before the name, the reverse of this helper, and a failed
        // save reports the server's desc.
        BaseResponse<LocationBean> r = HuiyouApi.getInstance().saveLocation(uid, mobile, name, areaId, details, isDefault).blockingFirst();
        assertTrue(r.getDesc(), r.isSuccess());
    }

    private static List<LocationBean> locations(int uid) {
        // Reads the account's stored addresses from the server rather than from any screen.
        return HuiyouApi.getInstance().getLocationList(uid).blockingFirst().getData().getRows();
    }

    /** The address list as the app opens it: from the user center, or for the order screen. */
    private static LocationListActivity openList(boolean fromUserCenter) {
        // A bare AppCompatActivity is the caller, so navigation with request code 0 starts the
        // list for a result that the test can read back from it.
        Activity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (fromUserCenter) {
            // The extra key is spelled isFormUserCenter; the fromUserCenter asserts in the tests
            // confirm the list picks it up.
            ARouter.getInstance().build("/app/location/manager").withBoolean("isFormUserCenter", true).navigation(from, 0);
        } else {
            ARouter.getInstance().build("/app/location/manager").navigation(from, 0);
        }
        return nextActivity();
    }

    /** Waits for the rows (a status view may stand in for the list meanwhile), lays the list out, returns its rows. */
    public static List<View> rows(Activity screen, int id, int count) {
        return rows(screen.getWindow().getDecorView(), id, count);
    }

    public static List<View> rows(View root, int id, int count) {
        // Polls until the RecyclerView exists and its adapter holds exactly count items, so a
        // count of 0 waits for an empty answer.
        waitUntil(() -> {
            RecyclerView list = root.findViewById(id);
            return list != null && list.getAdapter().getItemCount() == count;
        });
        // listRows returns the attached row views. The size check makes sure every counted row was
        // actually laid out.
        List<View> rows = listRows(root.findViewById(id));
        assertEquals(count, rows.size());
        return rows;
    }

    /** Opens the area picker, turns the wheels to these positions (-1 leaves one) and confirms. */
    private static void pickArea(EditLocationActivity edit, int province, int city, int county) {
        // Tapping the area field opens the picker, and it is the latest dialog.
        edit.findViewById(R.id.tv_location_area).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The wheels are turned from province to county, outer to inner.
        turn(dialog.findViewById(R.id.np_area_province), province);
        turn(dialog.findViewById(R.id.np_area_city), city);
        turn(dialog.findViewById(R.id.np_area_county), county);
        dialog.findViewById(R.id.tv_area_picker_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    private static void turn(NumberPicker picker, int value) {
        // A negative position leaves the wheel and fires no listener.
        if (value >= 0) {
            int old = picker.getValue();
            // NumberPicker.setValue does not notify its listener. The shadow's listener is
            // therefore called by hand with the old and new values, as a user's scroll would
            // trigger it.
            picker.setValue(value);
            NumberPicker.OnValueChangeListener listener = shadowOf(picker).getOnValueChangeListener();
            if (listener != null) {
                listener.onValueChange(picker, old, value);
            }
        }
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // Passes the child's start intent, result code and result data to the parent's
        // onActivityResult. Idling the main looper then runs whatever the parent posts, such as a
        // list reload.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
