/*
 * Runs the app's push, deep-link, web-bridge, install-channel, event-bus and analytics paths under
 * Robolectric, building real activities and then checking what they started or recorded. The push
 * side is read back through LocalCloudPushService, started screens through the application's
 * shadow, and analytics through TCAgent's recorded pages, events and global values. Server calls
 * reach the server that AppTestCase provides, and its helpers login, buyCard, nextActivity,
 * waitUntil and awaitAnswers drive the asynchronous parts and wait for them. Where a test compares
 * TCAgent or server lists, it takes their sizes first and looks only at entries added after that
 * point.
 */
package com.jaldaza.huiyou.push;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.noonesdk.LocalCloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jaldaza.analytics.ChannelHelper;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.ui.category.GoodsDetailsActivity;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.my.AboutActivity;
import com.jaldaza.huiyou.ui.recharge.BuyRechargeActivity;
import com.jaldaza.huiyou.ui.recharge.MyRechargeCardActivity;
import com.obnolix.common.event.RechargeEvent;
import com.obnolix.common.filter.SchemeFilterActivity;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.SharedPrefs;
import com.qlkj.shoper.R;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs M1-M6 (push, links, install channel, events from other modules) and N1-N3 (analytics), as
 * the app runs them, against the server stand-in and the push and TalkingData stand-ins.
 */
public class PushLinkJobsTest extends AppTestCase {

    /**
     * The Robolectric application, used for system services, the package manager and its shadow's
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushRegistersAtStartAndLoginScreenUnbindsOldAccount() {
        // The cast fails unless the factory hands back LocalCloudPushService. Nothing here
        // registers, so the registration checked next happened at application start.
        LocalCloudPushService push = (LocalCloudPushService) PushServiceFactory.getCloudPushService();
        assertTrue(push.isRegistered());
        assertNotNull(push.getDeviceId());
        // The callbacks are left empty, and the bound account is read back from the service
        // instead.
        PushFacade.getInstance().bindAccount(app, "4242", new PushCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        assertEquals("4242", push.getBoundAccount());
        // Whoever opens the login screen starts unbound; the login itself binds the new user (A1).
        AppRouter.navigate("/app/user/sms");
        // The unbinding is checked only after the routed screen has been brought up.
        nextActivity();
        assertNull(push.getBoundAccount());
    }

    @Test
    public void tappedPushNotificationOpensHome() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("orderNo", "SO1");
        // The title, summary and extra map go in under the keys the push popup reads. setup runs
        // the full lifecycle.
        ThirdPushPopupActivity popup = Robolectric.buildActivity(ThirdPushPopupActivity.class, new Intent()
                .putExtra(AndroidPopupActivity.EXTRA_TITLE, "发货了")
                .putExtra(AndroidPopupActivity.EXTRA_SUMMARY, "您的订单已发货")
                .putExtra(AndroidPopupActivity.EXTRA_EXT_MAP, extras)).setup().get();
        assertTrue(popup.isFinishing());
        assertTrue(nextActivity() instanceof HomeActivity);
    }

    @Test
    public void schemeLinkOpensItsPage() {
        // product_sku in the query becomes productSku on the details screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoper://link/app/goods/details?product_sku=10001-10002"));
        // Resolved through the package manager, so it is the manifest's intent filter that sends
        // the shoper scheme to SchemeFilterActivity.
        assertEquals(SchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The app not running: the page opens in a new task.
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        assertTrue(filter.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, opened).setup().get();
        assertEquals("10001-10002", details.productSku);
        // The app running: the page opens over it.
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoper://link/app/recharge"));
        // Activities now exist, and the started intent carries no FLAG_ACTIVITY_NEW_TASK.
        Robolectric.buildActivity(SchemeFilterActivity.class, link).setup();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyRechargeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A link to an unknown path opens nothing.
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("shoper://link/app/no/such/page"));
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get().isFinishing());
        // getNextStartedActivity returns null when nothing is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void webPageOpensNativePage() throws Exception {
        AppRouter.navigateToWebPage("/app/webview", "http://m.store.example/app/inviteCash/index.html", "");
        WebViewActivity web = nextActivity();
        // The object the page registered under the name JIDEAPI, fetched through the WebView's
        // shadow.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("JIDEAPI");
        Method jump = bridge.getClass().getMethod("jumpToPage", String.class);
        // Lets invoke work even when the bridge's class is not public, which getMethod alone does
        // not allow.
        jump.setAccessible(true);
        // A URL on the loaded page's host maps its /app path onto the native route.
        jump.invoke(bridge, "http://m.store.example/app/goods/details?product_sku=10005-10006");
        GoodsDetailsActivity details = nextActivity();
        assertEquals("10005-10006", details.productSku);
        // A page of another host, reached by a link, opens none of the app's screens.
        ((WebView) web.findViewById(R.id.web_view)).loadUrl("http://m.other.example/page.html");
        jump.invoke(bridge, "http://m.other.example/app/goods/details?product_sku=10005-10006");
        // Idling runs anything the bridge posted, so a late start would show up before the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installChannelActivatedOnceFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "channel_spring"));
        // The count is taken first, because earlier tests may already have activated channels.
        int before = server.activatedChannels().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Activation finishes asynchronously, so the test waits on the channel_active preference
        // and not on the request.
        waitUntil(() -> (boolean) SharedPrefs.getPref(app, "channel_active", false));
        assertEquals("channel_spring", last(server.activatedChannels()));
        // The clipboard is cleared to empty text once it has been read.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Activated: later starts send nothing, whatever the clipboard holds.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "channel_autumn"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets any request from the second start finish, so the unchanged count proves none was
        // sent.
        awaitAnswers();
        assertEquals(before + 1, server.activatedChannels().size());
    }

    @Test
    public void installChannelReadFromPackageWhenClipboardHasNone() throws Exception {
        // The package file carries its channel in META-INF/channel, as the channel packer writes it.
        File apk = File.createTempFile("app", ".apk");
        // The temporary package is removed when the JVM exits.
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/channel"));
            // The trailing newline is written, yet the activated channel is store_huawei without
            // it, so the reader drops it.
            zip.write("store_huawei\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // Pointing sourceDir at the temporary zip makes it the file the app reads as its own
        // package.
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Clears any channel already held so that this start has to read one. It is cleared again
        // at the end for later tests.
        ChannelHelper.setChannel(null);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "hello"));
        // The clipboard text hello is not taken as a channel, so the package entry decides.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> (boolean) SharedPrefs.getPref(app, "channel_active", false));
        assertEquals("store_huawei", last(server.activatedChannels()));
        // The channel is also kept in the channel preferences under channel_name.
        assertEquals("store_huawei", app.getSharedPreferences("channel", Context.MODE_PRIVATE).getString("channel_name", ""));
        ChannelHelper.setChannel(null);
    }

    @Test
    public void rechargeEventRefreshesRechargeScreens() {
        login("13616000201");
        MyRechargeCardActivity cards = Robolectric.buildActivity(MyRechargeCardActivity.class).setup().get();
        BuyRechargeActivity buy = Robolectric.buildActivity(BuyRechargeActivity.class).setup().get();
        // No cards yet: the empty layout stands in for the list.
        waitUntil(() -> cards.findViewById(R.id.empty_message) != null);
        // A 100.0 card is bought for the logged-in user, and the event is then posted by hand.
        buyCard("100.0");
        EventBus.getDefault().post(new RechargeEvent());
        // The card list reloads and the package screen closes.
        waitUntil(() -> cards.findViewById(R.id.rv_my_recharge_card) != null
                && ((RecyclerView) cards.findViewById(R.id.rv_my_recharge_card)).getAdapter().getItemCount() == 1);
        assertTrue(buy.isFinishing());
        // Opened to come back to, the package screen stays and shows the success dialog once shown.
        ActivityController<BuyRechargeActivity> justBack = Robolectric.buildActivity(BuyRechargeActivity.class,
                new Intent().putExtra("buyType", BuyRechargeActivity.TYPE_JUST_BACK)).setup().pause();
        // Posted while the screen is paused. The dialog appears only after the resume and an idle
        // of the looper.
        EventBus.getDefault().post(new RechargeEvent());
        justBack.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(justBack.get().isFinishing());
        // Found by its fragment tag, recharge_remind.
        DialogFragment dialog = (DialogFragment) justBack.get().getSupportFragmentManager().findFragmentByTag("recharge_remind");
        assertEquals("充值成功", ((TextView) dialog.getView().findViewById(R.id.tv_dialog_title)).getText().toString());
        // It closes itself after a second, and the screen with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(justBack.get().isFinishing());
    }

    @Test
    public void screensReportPagesAndTheLoggedInUser() {
        // N3: started by the application with its app id, the install channel and no crash reports.
        assertEquals(app.getString(R.string.talking_data_app_id), TCAgent.getAppId());
        assertNotNull(TCAgent.getChannel());
        assertFalse(TCAgent.isReportUncaughtExceptions());
        // Sizes are saved so that only pages recorded by this test are checked, through subList.
        int started = TCAgent.getPagesStarted().size();
        int ended = TCAgent.getPagesEnded().size();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // No user is logged in yet, so no user_id global value is set.
        assertFalse(TCAgent.getGlobalKV().containsKey("user_id"));
        // Pausing ends the page. Pages are named by the screen's simple class name.
        about.pause();
        assertEquals("AboutActivity", last(TCAgent.getPagesStarted().subList(started, TCAgent.getPagesStarted().size())));
        assertEquals("AboutActivity", last(TCAgent.getPagesEnded().subList(ended, TCAgent.getPagesEnded().size())));
        // Tabs are pages too.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Fragments shown as tabs record their own page starts, also by simple class name.
        assertTrue(TCAgent.getPagesStarted().contains("GoodsHomeFragment"));
        int uid = login("13616000202").getId();
        // Resuming after the login sets user_id to the int id in the global values, and sets the
        // login user id as a string.
        about.resume();
        assertEquals(uid, TCAgent.getGlobalKV().get("user_id"));
        assertEquals(String.valueOf(uid), TCAgent.getLoginUserId());
        UserPrefs.clearUser(app);
        // After clearUser, a pause and resume removes user_id again.
        about.pause().resume();
        assertFalse(TCAgent.getGlobalKV().containsKey("user_id"));
    }

    @Test
    public void userActionsAreTrackedAsEvents() {
        int events = TCAgent.getEvents().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_my).performClick();
        // Idling lets the my tab show its views before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_my_order).performClick();
        home.findViewById(R.id.rl_my_send).performClick();
        // Each click records one named event, in click order.
        assertEquals("[order_check_all, order_check_no_send]",
                TCAgent.getEvents().subList(events, TCAgent.getEvents().size()).toString());
    }

    private static <T> T last(java.util.List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }
}
