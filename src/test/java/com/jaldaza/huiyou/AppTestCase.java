/*
 * Base class for Robolectric tests that drive the real app screens against a local test server.
 * Before each test it points the app's server settings at that server, hands ARouter the fresh
 * application and routes Rx's io scheduler through a counting executor. After each test it waits
 * until that count and the main looper are both empty, then clears EventBus and the activity
 * stack. Subclasses open screens, wait with waitUntil, awaitView or awaitAnswers, and read or tap
 * views with the helpers.
 */
package com.jaldaza.huiyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.jaldaza.huiyou.api.HuiyouApi;
import com.obnolix.common.base.BaseResponse;
import com.obnolix.common.bean.UserInfoBean;
import com.obnolix.common.router.UserPrefs;

import com.obnolix.common.stack.ActivityStackManager;
import com.qlkj.shoper.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stub.server.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once on a free port of this
 * machine and handed to the app through its setting shop.server.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Kept in a static field, so one server serves every test in the JVM; it is never stopped
     * here.
     */
    protected static StandIn server;

    /**
     * App work handed to Rx's io threads and not done yet, counted from the moment it is handed
     * over: requests asked for, under way, and their answers being posted to the main thread.
     */
    private static final AtomicInteger ioPending = new AtomicInteger();

    /**
     * Cached pool: a new thread whenever none is idle, so a request that blocks never holds up
     * another.
     */
    private static final ExecutorService ioThreads = Executors.newCachedThreadPool();

    /**
     * Wraps each hand-over to the executor with a count, up when handed over and down when it
     * ends, even if it throws. The count reaches 0 only when no io work remains.
     */
    private static final Scheduler countedIo = Schedulers.from(task -> {
        ioPending.incrementAndGet();
        ioThreads.execute(() -> {
            try {
                task.run();
            } finally {
                ioPending.decrementAndGet();
            }
        });
    });

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which url() then reports.
            server = StandIn.start(0);
        }
        // Set before every test, since a test that called serverDown leaves the server url
        // pointing at down/.
        System.setProperty("shop.server.url", server.url());
        System.setProperty("shop.cardbin.url", server.url() + "cardbin/");
        // The key WXEntryActivity passes to ApiClient.getUrl, so its token exchange goes to this
        // server too.
        System.setProperty("shop.wechat.url", server.url() + "wechat/");
        // ARouter keeps the context of the first application it was started with; each test has a
        // new application, so hand ARouter this one.
        ARouter.getInstance();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so set is called with a null target.
        context.set(null, RuntimeEnvironment.getApplication());
        // From now on Schedulers.io() in app code returns countedIo, so work under
        // subscribeOn(Schedulers.io()) is counted.
        RxJavaPlugins.setIoSchedulerHandler(io -> countedIo);
    }

    /**
     * Robolectric never destroys the screens of a finished test: let their answers come in, so
     * none reaches the main thread while the next test's application is being set up, and take
     * them off EventBus and the activity stack so the next test's events reach only its own screens.
     */
    @After
    public void forgetScreens() throws Exception {
        awaitAnswers();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // Copied into a list because unregister removes entries from the map being read.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        if (ActivityStackManager.getInstance().getActivityStack() != null) {
            ActivityStackManager.getInstance().getActivityStack().clear();
        }
    }

    /**
     * Runs the main looper until the condition holds (io work happens on other threads). A
     * condition that throws, such as a view not shown yet, counts as not holding.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        // A deadline of 30 s of wall time; the main looper is run by hand on each turn, one turn
        // every 20 ms.
        long end = System.currentTimeMillis() + 30000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            // Runs every main-thread message due now, so answers posted by io threads reach the
            // screens before the check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // Kept so a timeout reports the last reason the condition failed.
                last = e;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 30 s", last);
    }

    /**
     * Runs the main looper until the requests the app has under way are answered and the answers
     * handed to the screens; under load answers may come late and out of order, as when a screen
     * asks twice while it opens.
     */
    protected static void awaitAnswers() {
        // Order matters: an io task that ends in observeOn(mainThread) posts its answer to the
        // main looper before its count drops. So once the count is 0, any answer is already queued
        // and isIdle sees it.
        waitUntil(() -> ioPending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The view of the screen, once the loading layout that stands in its place is gone. */
    protected static <T extends View> T awaitView(Activity screen, int id) {
        // findViewById runs again on each turn, so the view is returned as soon as the real layout
        // has replaced the loading one.
        waitUntil(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    /** The app's server calls fail from now on (HTTP 404), as when the server is down; serverUp ends it. */
    protected static void serverDown() {
        System.setProperty("shop.server.url", server.url() + "down/");
    }

    protected static void serverUp() {
        System.setProperty("shop.server.url", server.url());
    }

    /** The intent of the next screen the app started, once the main looper has run. */
    protected static Intent nextIntent() {
        // Runs pending main-thread work first, since a screen may start the next one from a posted
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next one only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The next screen the app started, created and shown as the platform would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T nextActivity() {
        Intent intent = nextIntent();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible, as when the platform
            // shows the screen.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A user logged in by SMS code through the app's API, saved as the login screen saves it. */
    protected static UserInfoBean login(String mobile) {
        // The code must be sent first, so the server has one to report through smsCode.
        HuiyouApi.getInstance().sendVerifyCode(mobile).blockingFirst();
        BaseResponse<UserInfoBean> response = HuiyouApi.getInstance()
                .loginWithPassword(mobile, server.smsCode(mobile), "test").blockingFirst();
        assertTrue(response.getDesc(), response.isSuccess());
        UserPrefs.saveUserInfoAndToken(RuntimeEnvironment.getApplication(), response.getData());
        UserPrefs.saveLoginState(RuntimeEnvironment.getApplication(), true);
        return response.getData();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The text of the text view id under view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the text view id on the screen; throws while a loading layout stands in for it. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's string id, formatted with args. */
    protected static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Puts text in the field id of the screen, in place of what it held. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The rows of a list, laid out as on a 1080 x 1920 screen. */
    protected static List<View> listRows(View view) {
        RecyclerView list = (RecyclerView) view;
        // Exactly 1080 by 1920 pixels, so the list lays out only the rows that fit in that height;
        // rows further down are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Waits for the confirm dialog of the screen, checks its title and taps its OK button. */
    protected static void confirm(AppCompatActivity activity, String title) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("confirm") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        assertEquals(title, text(dialog.getView(), R.id.tv_confirm_Title));
        dialog.getView().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /** A recharge package bought and paid through the app's API. */
    protected static void buyCard(String amount) {
        // Takes the order number from getOtherPayInfo's answer and has the server mark that order
        // paid.
        server.markPaid(HuiyouApi.getInstance().getOtherPayInfo(1, amount, 1).blockingFirst().getData().getOutTradeNo());
    }
}
