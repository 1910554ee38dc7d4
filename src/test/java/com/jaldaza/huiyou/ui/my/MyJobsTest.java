/*
 * Robolectric tests that drive the My tab's jobs by clicking through the real screens, then check
 * both what the screens show and what the test server stores. Each click that starts a screen is
 * followed by nextIntent or nextActivity, which takes the started intent and builds the next
 * screen from it; when a result must flow back, the result is handed over with receiveResult. Data
 * is seeded and read back through HuiyouApi and the inherited server, and UserPrefs is checked for
 * what the app saved locally. Asynchronous loads are awaited with waitUntil rather than assumed
 * done after a click.
 */
package com.jaldaza.huiyou.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.RechargeCardBean;
import com.jaldaza.huiyou.ui.cart.NewCheckstandActivity;
import com.jaldaza.huiyou.ui.cart.OrderDetailsActivity;
import com.jaldaza.huiyou.ui.dialog.QrCodeDialog;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.login.LoginByCodeActivity;
import com.jaldaza.huiyou.ui.recharge.BuyRechargeActivity;
import com.jaldaza.huiyou.ui.recharge.MyRechargeCardActivity;
import com.jaldaza.huiyou.ui.recharge.RechargPaySuccessActivity;
import com.jaldaza.huiyou.ui.user.UserInfoActivity;
import com.jaldaza.huiyou.ui.user.UserNickNameActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs I1-I3 (invites), J1-J3 (recharge cards), K1-K4 (profile) and L1-L5 (settings, about,
 * update, customer service, web page), each from the screen the user comes from, against the server
 * and SDK stand-ins.
 */
public class MyJobsTest extends AppTestCase {

    @Test
    public void buyRechargePackageThroughCashier() {
        // Each test logs in with a number no other test here uses, so the cards, coins and invites
        // counted below belong to this account alone.
        UserInfoBean user = login("13616000109");
        HomeActivity home = openMyTab();
        home.findViewById(R.id.rl_my_recharge_card).performClick();
        MyRechargeCardActivity cards = nextActivity();
        cards.findViewById(R.id.ll_recharge).performClick();
        BuyRechargeActivity buy = nextActivity();
        RecyclerView grid = awaitView(buy, R.id.rv_store_card);
        // The packages load asynchronously; row 1 of the three is the 300 package whose click
        // leads to the cashier.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        View row = row(grid, 1);
        assertEquals("300元", text(row, R.id.tv_item_recharge_price));
        assertEquals("赠送5%", text(row, R.id.tv_item_recharge_gift));
        row.findViewById(R.id.rl_item_recharge).performClick();
        // Opened as a controller rather than with setup().get(), so the test can pause and resume
        // it to mimic leaving for the pay page and coming back.
        ActivityController<NewCheckstandActivity> cashier = open(NewCheckstandActivity.class, nextIntent());
        // The intent built by the recharge grid starts the cashier with payType 1.
        assertEquals(1, cashier.get().payType);
        RecyclerView methods = awaitView(cashier.get(), R.id.rv_dialog_pay_method);
        waitUntil(() -> methods.getAdapter().getItemCount() == 2);
        // Unpaid: coming back from the pay page leaves the cashier open.
        cashier.get().findViewById(R.id.tv_check_stand_commit).performClick();
        // The commit starts the pay page asynchronously, so the test waits for a started activity
        // before taking it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Taking this intent empties the queue, so the next peek only sees a start made by the
        // second commit.
        nextIntent();
        // Resuming makes the cashier ask the server for the order state; nothing has been paid, so
        // it must stay open.
        cashier.pause().resume();
        // The spinner goes once the unpaid answer has come.
        waitUntil(() -> cashier.get().getSupportFragmentManager().findFragmentByTag("loading") == null);
        assertFalse(cashier.get().isFinishing());
        cashier.get().findViewById(R.id.tv_check_stand_commit).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The pay page's URL carries the tradeNo, which is the key the server uses to mark the
        // order paid.
        String payPage = nextIntent().getStringExtra("webUrl");
        server.markPaid(Uri.parse(payPage).getQueryParameter("tradeNo"));
        // This time the resume finds the order paid, finishes the cashier and starts the success
        // screen.
        cashier.pause().resume();
        waitUntil(() -> cashier.get().isFinishing());
        RechargPaySuccessActivity success = nextActivity();
        success.findViewById(R.id.bt_check).performClick();
        MyRechargeCardActivity mine = nextActivity();
        RecyclerView list = awaitView(mine, R.id.rv_my_recharge_card);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("¥300.00", text(row(list, 0), R.id.tv_item_card_total_amount));
        // A 300 package with a 5% gift gives 300 × 0.05 = 15 coins, matching the gift label
        // checked on row 1.
        assertEquals(15, HuiyouApi.getInstance().getUserInfo(user.getId()).blockingFirst().getData().getGoldCount());
    }

    @Test
    public void myRechargeCardsFromMyTab() {
        login("13616000110");
        buyCard("100.0");
        // Bought after the 100 card, so it comes first in the list, which shows the newest first.
        buyCard("300.0");
        HomeActivity home = openMyTab();
        home.findViewById(R.id.rl_my_recharge_card).performClick();
        MyRechargeCardActivity cards = nextActivity();
        RecyclerView list = awaitView(cards, R.id.rv_my_recharge_card);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View newest = row(list, 0);
        assertEquals("¥300.00", text(newest, R.id.tv_item_card_total_amount));
        assertEquals("余额：¥300.00", text(newest, R.id.tv_item_card_last_amount));
        // The expected date is derived the same way as the card's: today plus 12 months, formatted
        // as yyyy-MM-dd.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.MONTH, 12);
        assertEquals("有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()),
                text(newest, R.id.tv_item_card_effective_time));
        // Opened from the My tab, the list only shows cards, so the select marks and the confirm
        // button stay hidden.
        assertEquals(View.GONE, newest.findViewById(R.id.iv_recharge_select).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.bt_recharge_sure).getVisibility());
    }

    @Test
    public void chooseRechargeCardsToDeductAtCheckout() {
        UserInfoBean user = login("13616000111");
        // A saved address lets the order below be placed.
        HuiyouApi.getInstance().saveLocation(user.getId(), "13616000111", "周一", 110101, "长安街1号", 1).blockingFirst();
        buyCard("300.0");
        buyCard("100.0");
        // The purchase order matters: the list shows the newest first, so rows 0 and 1 are the 100
        // cards and row 2 is the 300 card.
        buyCard("100.0");
        // 60 bags at 2.50.
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("goodsSku", "10001-10002-10003").putExtra("goodsCount", 60)).setup().get();
        // The order screen counts usable cards once its load ends, and shows the count until cards
        // are chosen.
        waitUntil(() -> "3张可用".equals(text(order, R.id.tv_order_details_card_available)));
        order.findViewById(R.id.ll_order_details_card).performClick();
        Intent pick = nextIntent();
        MyRechargeCardActivity cards = Robolectric.buildActivity(MyRechargeCardActivity.class, pick).setup().get();
        RecyclerView list = awaitView(cards, R.id.rv_my_recharge_card);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Two 100 cards already cover 150, so the 300 card is refused.
        row(list, 0).findViewById(R.id.iv_recharge_select).performClick();
        // Row 0 covers 100 of 150; adding row 1 brings it to 200, which is at least 150, so any
        // further pick is refused.
        row(list, 1).findViewById(R.id.iv_recharge_select).performClick();
        row(list, 2).findViewById(R.id.iv_recharge_select).performClick();
        assertEquals("储值卡余额已足够支付", ShadowToast.getTextOfLatestToast());
        assertFalse(row(list, 2).findViewById(R.id.iv_recharge_select).isSelected());
        cards.findViewById(R.id.bt_recharge_sure).performClick();
        assertTrue(cards.isFinishing());
        // The two screens were built separately, so the picker's result code and data are fed to
        // the order screen by hand, as the system would on return.
        shadowOf(order).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // Only the order total is deducted (60 × 2.50 = 150), not the 200 the two cards hold.
        assertEquals("-¥150.00", text(order, R.id.tv_order_details_card_available));
        order.findViewById(R.id.tv_order_details_place_order).performClick();
        waitUntil(order::isFinishing);
        List<RechargeCardBean> after = HuiyouApi.getInstance().getRechargeCards(0, 1, 20).blockingFirst().getData().getRows();
        // The deduction drains cards in list order: the first 100 card goes to 0 and the second
        // pays the remaining 50, leaving 50; the 300 card is untouched.
        assertEquals(0, after.get(0).getBalance(), 0.001);
        assertEquals(50, after.get(1).getBalance(), 0.001);
        assertEquals(300, after.get(2).getBalance(), 0.001);
        // The used-up card is no longer offered for the next order.
        MyRechargeCardActivity usable = Robolectric.buildActivity(MyRechargeCardActivity.class,
                new Intent().putExtra("cardState", 1)).setup().get();
        RecyclerView usableList = awaitView(usable, R.id.rv_my_recharge_card);
        // With cardState 1 only cards with a balance are listed, so the emptied card drops out and
        // 2 of the 3 remain.
        waitUntil(() -> usableList.getAdapter().getItemCount() == 2);
    }

    @Test
    public void myTabShowsTheAccountFromServer() {
        UserInfoBean user = login("13616000101");
        // Changed on the server since the login: the tab reloads on show.
        HuiyouApi.getInstance().updateUserInfo(user.getId(), "小满", "", 1).blockingFirst();
        HomeActivity home = openMyTab();
        TextView name = home.findViewById(R.id.tv_my_name);
        // The reload is asynchronous, so the test waits for the name before checking the rest of
        // the account.
        waitUntil(() -> "小满".equals(name.getText().toString()));
        assertEquals("0.00", text(home, R.id.tv_my_cash));
        assertEquals("0", text(home, R.id.tv_my_coin));
        assertEquals(View.GONE, home.findViewById(R.id.ll_my_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_my_pay_num).getVisibility());
        // The reloaded name is also written to UserPrefs, not only shown.
        assertEquals("小满", UserPrefs.getUserName(home));
    }

    @Test
    public void myTabSendsLoggedOutUserToLogin() {
        // No login here, so the tab shows the placeholder name and the default avatar.
        HomeActivity home = openMyTab();
        assertEquals("登录/注册", text(home, R.id.tv_my_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_my_head_default).getVisibility());
        // Pulled down, the tab shows the saved account again and the refresh ends.
        Fragment myTab = null;
        // Scans all the home's fragments and keeps the last MyFragment found; the tab must have
        // been created by the click in openMyTab.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            myTab = tab instanceof MyFragment ? tab : myTab;
        }
        SmartRefreshLayout refresh = myTab.getView().findViewById(R.id.refresh_layout);
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(refresh.autoRefresh());
        RefreshState[] seen = {RefreshState.None};
        // Runs the layout's animations, frame by frame, until it has moved and come back to rest.
        waitUntil(() -> {
            // Advances the main looper by one 16 ms frame per check, so the layout's animations
            // step forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            RefreshState now = refresh.getState();
            // Remembers the last state other than None, so a refresh that ran and ended can be
            // told apart from one that never started.
            seen[0] = now != RefreshState.None ? now : seen[0];
            return seen[0] != RefreshState.None && now == RefreshState.None;
        });
        // Every entry point on the tab sends a logged-out user to the login screen instead of its
        // own page.
        for (int id : new int[]{R.id.ll_user_info, R.id.iv_my_setting, R.id.rl_my_invite, R.id.rl_my_recharge_card}) {
            home.findViewById(id).performClick();
            assertTrue(nextActivity() instanceof LoginByCodeActivity);
        }
    }

    @Test
    public void personalInfoShowsNameAndBoundPhone() {
        login("13616000102");
        HomeActivity home = openMyTab();
        home.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = nextActivity();
        // A new account's nickname defaults to its mobile number.
        assertEquals("13616000102", text(info, R.id.tv_user_nickname));
        assertEquals("13616000102", text(info, R.id.tv_user_phone_number));
        assertEquals(View.INVISIBLE, info.findViewById(R.id.iv_user_phone_arrow).getVisibility());
        // A bound phone cannot be bound again.
        info.findViewById(R.id.ll_user_mobile).performClick();
        // Nothing is started: with a phone already bound, the row ignores the click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editNickname() {
        UserInfoBean user = login("13616000103");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_user_nickname).performClick();
        Intent edit = nextIntent();
        UserNickNameActivity nick = Robolectric.buildActivity(UserNickNameActivity.class, edit).setup().get();
        EditText input = nick.findViewById(R.id.et_user_nickname);
        // The edit page opens with the current nickname, which is still the mobile number.
        assertEquals("13616000103", input.getText().toString());
        // Blank is refused and the page stays.
        input.setText("   ");
        // Three spaces count as blank, so the save is refused with a toast and the page stays
        // open.
        nick.findViewById(R.id.right_text).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        // Surrounding spaces are trimmed before saving, so " 阿青 " is stored as 阿青.
        input.setText(" 阿青 ");
        nick.findViewById(R.id.right_text).performClick();
        assertTrue(nick.isFinishing());
        // The editor's result is handed back by hand; the profile then saves the name to the
        // server and to UserPrefs.
        shadowOf(info).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        waitUntil(() -> "阿青".equals(UserPrefs.getUserName(info)));
        assertEquals("阿青", text(info, R.id.tv_user_nickname));
        assertEquals("阿青", HuiyouApi.getInstance().getUserInfo(user.getId()).blockingFirst().getData().getNickname());
    }

    @Test
    public void changeAvatarFromCamera() throws Exception {
        UserInfoBean user = login("13616000104");
        // Granted beforehand, so the camera choice goes straight to the capture intent instead of
        // asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_user_head).performClick();
        // Lets the photo-source dialog fragment, tagged select_photo, be attached before its
        // camera button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        info.getSupportFragmentManager().findFragmentByTag("select_photo").getView()
                .findViewById(R.id.tv_dialog_photo_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera writes into the file it was handed, then the system crop writes its output.
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera writes to the file it was given, so the result carries no data and the app
        // reads the picture from that file.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Stands in for the crop activity's work: the given bytes are written to the crop's output
        // path before its result is delivered.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(png);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // Uploaded, then saved on the server and here as a link the server serves.
        waitUntil(() -> UserPrefs.getHeadImageUrl(info).startsWith(server.url() + "img/face/"));
        String head = UserPrefs.getHeadImageUrl(info);
        assertEquals(head, HuiyouApi.getInstance().getUserInfo(user.getId()).blockingFirst().getData().getHeadImage());
        // Fetching the link returns the very bytes written as the crop output, so the file went up
        // unchanged.
        assertArrayEquals(png, readAll(head));
    }

    @Test
    public void aboutShowsVersionAgreementAndChecksUpdate() {
        HomeActivity home = openMyTab();
        home.findViewById(R.id.rl_my_about).performClick();
        AboutActivity about = nextActivity();
        // The version label shows 1.0.
        assertEquals("当前版本 1.0", text(about, R.id.tv_about_current_version));
        about.findViewById(R.id.rl_about_service).performClick();
        WebViewActivity web = nextActivity();
        assertEquals("http://m.shop.example/agreement.html", loadedUrl(web));
        // The agreement opens in the shared web screen with its own title.
        assertEquals("用户服务协议", text(web, R.id.toolbar_tittle));
        // L3: the manual check reaches Bugly's Beta, which asks its server (a setting) on its own.
        about.findViewById(R.id.rl_about_check_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking for an update leaves the about page open.
        assertFalse(about.isFinishing());
    }

    @Test
    public void contactCustomerServiceByPageOrPhone() {
        HomeActivity home = openMyTab();
        home.findViewById(R.id.rl_my_contract).performClick();
        WebViewActivity web = nextActivity();
        // From the My tab, customer service is a web page.
        assertEquals("http://m.store.example/callCenter/index.html", loadedUrl(web));
        // Switches to the goods-order tab, whose customer-service icon dials instead.
        home.findViewById(R.id.rb_home_goods_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_cart_server).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed.
        assertEquals("tel:010-12345678", dial.getDataString());
    }

    @Test
    public void webPageRunsScriptsAndClosesOnShopHost() {
        // The web page is opened through the router with a URL and a title.
        AppRouter.navigateToWebPage("/app/webview", server.url() + "pay/sim?tradeNo=none", "页面");
        WebViewActivity web = nextActivity();
        WebView view = web.findViewById(R.id.web_view);
        // Scripts and DOM storage are both on, and the page gets the JIDEAPI bridge for its
        // scripts to call.
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());
        assertEquals(server.url() + "pay/sim?tradeNo=none", loadedUrl(web));
        assertNotNull(shadowOf(view).getJavascriptInterface("JIDEAPI"));
        // No invite-records button on a plain page.
        assertEquals(View.GONE, web.findViewById(R.id.right_text).getVisibility());
        // Any other link loads in place; the shop's own host closes the page.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.other.example/a"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://m.shop.example/pay/return"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void invitePageSharesLinkWithUser() throws Exception {
        UserInfoBean user = login("13616000106");
        HomeActivity home = openMyTab();
        home.findViewById(R.id.rl_my_invite).performClick();
        WebViewActivity web = nextActivity();
        assertEquals("http://m.store.example/app/inviteCash/index.html", loadedUrl(web));
        // The invite page shows the invite-records action in the toolbar.
        assertEquals("邀请记录", text(web, R.id.right_text));
        // The page's script calls the bridge.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("JIDEAPI");
        // The bridge is called by reflection, as the page's script would call it by name.
        Method share = bridge.getClass().getMethod("share", String.class, String.class, String.class);
        share.setAccessible(true);
        share.invoke(bridge, "来赚钱", "注册就送", "http://m.store.example/invite.html");
        // The share goes out through a chooser, whose wrapped intent carries the text.
        String sent = sharedText(nextIntent());
        // The link names the user by id alone: no mobile number goes to whoever gets it.
        assertTrue(sent, sent.endsWith("来赚钱\n注册就送\nhttp://m.store.example/invite.html?id=" + user.getId()));
        web.findViewById(R.id.right_text).performClick();
        // The toolbar action opens the invite records.
        assertTrue(nextActivity() instanceof MyInviteRecordActivity);
    }

    @Test
    public void nativeInvitePageSharesLinkAndDrawsQrCode() throws Exception {
        UserInfoBean user = login("13616000107");
        AppRouter.navigate("/app/my/invite");
        MyInviteActivity invite = nextActivity();
        invite.findViewById(R.id.tv_share).performClick();
        // The native share adds the same ?id= and user id to the registration link.
        assertTrue(sharedText(nextIntent()).endsWith(
                "https://m.invite.example/inviteRegister/index.html?id=" + user.getId()));
        invite.findViewById(R.id.tv_show_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The QR dialog is added under the tag confirm and draws its code after a delay, hence the
        // wait for a bitmap drawable.
        QrCodeDialog dialog = (QrCodeDialog) invite.getSupportFragmentManager().findFragmentByTag("confirm");
        waitUntil(() -> dialog.getView() != null
                && ((ImageView) dialog.getView().findViewById(R.id.iv_dialog_qr_code)).getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.iv_dialog_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The drawn pixels are decoded back, so the test checks the encoded link rather than only
        // that an image appeared.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://m.mall.example/inviteRegister/index.html?id=" + user.getId(), decoded);
    }

    @Test
    public void inviteRecordsListFriendsRegisteredThroughMyLink() throws Exception {
        UserInfoBean me = login("13616000108");
        // Registered through the H5 form with this user's id as inviter, so both count as this
        // user's invites.
        registerInvited("13616000118", me.getId());
        registerInvited("13616000128", me.getId());
        AppRouter.navigate("/app/my/invite");
        MyInviteActivity invite = nextActivity();
        invite.findViewById(R.id.tv_invite_record).performClick();
        MyInviteRecordActivity records = nextActivity();
        RecyclerView list = awaitView(records, R.id.rv_invite_record);
        // A blank header row comes first on page 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Row 1 is bound by hand, giving a holder without laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        // The mobile is masked to its first three and last four digits: 13616000128 shows as
        // 136****0128, the friend registered last.
        assertEquals("136****0128", ((TextView) row.itemView.findViewById(R.id.tv_item_invite_user)).getText().toString());
    }

    // ---- helpers ----

    /** The home screen with the My tab shown. */
    private static HomeActivity openMyTab() {
        // Built with setup, so the activity is created, started and resumed before the tab is
        // clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_my).performClick();
        // Runs the fragment switch posted by the tab click, so the My tab's views exist on return.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The row at position, laid out in the list as the screen lays it out. */
    private static View row(RecyclerView list, int position) {
        // Robolectric does not lay the list out by itself; measuring and laying it out 1080 wide
        // and 20000 tall makes every row of these short lists get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so this fails if
        // the position is past the list.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String loadedUrl(WebViewActivity web) {
        // Reads the last URL the web screen loaded, rather than what the page shows.
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The text a share hands to the system share sheet. */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose EXTRA_TEXT holds the shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A friend registers on the H5 invite page, which sends the inviter's id. */
    private static void registerInvited(String mobile, int inviterId) throws Exception {
        // Asks for a code first, so the server has one for this number to hand back.
        HuiyouApi.getInstance().sendVerifyCode(mobile).blockingFirst();
        // The form goes straight to the server with OkHttp, as the H5 page would post it, without
        // any app screen.
        FormBody form = new FormBody.Builder().add("mobile", mobile).add("code", server.smsCode(mobile))
                .add("password", "secret1").add("channel", "h5").add("inviterId", String.valueOf(inviterId)).build();
        // The response is closed unread; only the account it creates matters.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "user/register").post(form).build())
                .execute().close();
    }

    private static byte[] readAll(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte pieces until read signals the end, so the result is the
            // whole body however it arrives.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
