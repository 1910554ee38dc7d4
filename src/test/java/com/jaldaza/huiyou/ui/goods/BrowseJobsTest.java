/*
 * Drives the shop's browsing screens under Robolectric. Each test builds an activity, runs the
 * main looper until the server's data is bound into its lists, then checks the shown texts and the
 * intent that a tap starts. The helpers at the bottom share one pattern: idle advances the paused
 * main looper by 50 ms so that posted layout and callbacks run. row scrolls a RecyclerView
 * position into view before it reads the holder, and clickItem and clickPage find a bound child
 * and tap it. Each tap is followed by a nextIntent call whose component and extras are then
 * checked, so taps and nextIntent calls alternate.
 */
package com.jaldaza.huiyou.ui.goods;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.ui.cart.CartFragment;
import com.jaldaza.huiyou.ui.category.CategoryFragment;
import com.jaldaza.huiyou.ui.category.GoodsListActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.login.GuidePageActivity;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.ui.SharedPrefs;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse jobs B1-B7: the home tabs, the home page and its targets, more goods, the goods board,
 * categories and the guide, each run from its screen against the server stand-in.
 */
public class BrowseJobsTest extends AppTestCase {

    /**
     * Switches tabs by clicking the radio buttons, checking both the selected state and which
     * fragment is visible. A CartChangeEvent with 2 then selects the goods order tab, and Back is
     * checked on another tab, then on the home tab.
     */
    @Test
    public void b1TabsSwitchAndTwoBacksLeave() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        home.findViewById(R.id.rb_home_category).performClick();
        idle();
        assertTrue(home.findViewById(R.id.rb_home_category).isSelected());
        assertTrue(fragment(home, CategoryFragment.class).isVisible());
        assertFalse(fragment(home, GoodsHomeFragment.class).isVisible());
        home.findViewById(R.id.rb_home_my).performClick();
        idle();
        assertTrue(home.findViewById(R.id.rb_home_my).isSelected());
        assertFalse(fragment(home, CategoryFragment.class).isVisible());

        // Other screens ask for a tab by event.
        EventBus.getDefault().post(new CartChangeEvent(2));
        idle();
        assertTrue(home.findViewById(R.id.rb_home_goods_order).isSelected());
        assertTrue(fragment(home, CartFragment.class).isVisible());
        // The event path is also expected to start HomeActivity again, which is checked through
        // the next started intent.
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Back on another tab goes to the home tab; on the home tab the first Back warns.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(home.findViewById(R.id.rb_home_main).isSelected());
        assertTrue(fragment(home, GoodsHomeFragment.class).isVisible());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The toast text is compared literally, so changing the string resource breaks this
        // assertion.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second Back within 2 s ends the process.
        assertEquals(0, exitStatus(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
    }

    /**
     * Waits for the home list to bind, then checks each section row by position, paging through
     * the footer, the back-to-top button and the search entry.
     */
    @Test
    public void b2HomePageShowsSectionsAndLoadsMore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = awaitView(home, R.id.rv_goods_home);
        // More than one item means data has arrived beyond the footer row that an empty list would
        // still hold.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        // banners, icons, activity ads, hot ads, recommended, home goods, and the load-more footer
        assertEquals(7, list.getAdapter().getItemCount());
        // The stand-in serves four banners; the web-page one (type 3) is not shown.
        ViewPager banner = row(list, 0).findViewById(R.id.bvp_item_home_banner);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(asList("百货", "电器", "数码配件", "户外运动"), texts(row(list, 1)));
        assertTrue(texts(row(list, 3)).contains("爆款商品"));
        List<String> recommend = texts(row(list, 4));
        assertTrue(recommend.contains("人气推荐"));
        assertTrue(recommend.contains("纸尿裤 L码"));
        assertTrue(texts(row(list, 5)).contains("每日坚果 混合装"));

        // The footer asks for page 2; the stand-in has 13 recommended goods, so page 2 is the last.
        row(list, 6);
        // The count going from 7 to 8 means page 2 added rows and moved the footer to position 7,
        // whose load-end view then shows.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, row(list, 7).findViewById(R.id.load_more_load_end_view).getVisibility());

        // Back to top shows once row 5 is first on screen after a scroll, and takes the list back.
        View top = home.findViewById(R.id.iv_goods_back_top);
        // Starting from the top means the smooth scroll really passes row 5, which the visibility
        // listener needs to see.
        list.scrollToPosition(0);
        idle();
        list.smoothScrollToPosition(7);
        // Two seconds of looper time let the smooth scroll animation finish before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, top.getVisibility());

        home.findViewById(R.id.ll_home_title_search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /**
     * Taps each clickable part of the home sections in turn and checks the target screen and its
     * extras: categoryId as an int, product_sku as a string, webUrl and recommendId.
     */
    @Test
    public void b3HomeTargets() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = awaitView(home, R.id.rv_goods_home);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        ViewPager banner = row(list, 0).findViewById(R.id.bvp_item_home_banner);
        // banner 0: category 2
        clickPage(banner, 0);
        Intent intent = nextIntent();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("categoryId", -1));
        clickPage(banner, 1);
        assertEquals("10036-10037", nextIntent().getStringExtra("product_sku"));
        clickPage(banner, 2);
        intent = nextIntent();
        assertEquals("com.jaldaza.huiyou.ui.recharge.BuyRechargeActivity", intent.getComponent().getClassName());
        // the first icon, a category
        ((ViewGroup) find(row(list, 1), "百货").getParent()).performClick();
        assertEquals(1, nextIntent().getIntExtra("categoryId", -1));
        // activity ads: the third opens the details of its goods
        row(list, 2).findViewById(R.id.iv_item_home_activity_2).performClick();
        assertEquals("10005-10006", nextIntent().getStringExtra("product_sku"));
        // hot ads: the fourth opens a web page; "more" opens the section's goods
        clickItem(row(list, 3), R.id.rv_item_home_popular_goods, 3, R.id.ll_item_hot);
        intent = nextIntent();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL is built from the test server's base URL, so the served path is appended to
        // whatever port the server got.
        assertEquals(server.url() + "page/stock-up.html", intent.getStringExtra("webUrl"));
        row(list, 3).findViewById(R.id.tv_item_home_more_popular).performClick();
        intent = nextIntent();
        assertEquals(GoodsMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("BK-GD", intent.getStringExtra("recommendId"));
        // the recommended section's ad opens a category; a recommended goods its details
        row(list, 4).findViewById(R.id.iv_item_home_recommend_ad).performClick();
        assertEquals(1, nextIntent().getIntExtra("categoryId", -1));
        clickItem(row(list, 4), R.id.rv_item_home_recommend_goods, 1, R.id.ll_item_more_layout);
        assertEquals("10018-10019", nextIntent().getStringExtra("product_sku"));
        clickItem(row(list, 5), R.id.rv_item_home_like_goods, 0, R.id.rl_item_recommend_layout);
        assertEquals("10001-10002", nextIntent().getStringExtra("product_sku"));
    }

    /**
     * Opens the section screen with the extras it reads, waits for five goods, then pulls up for a
     * page that the server answers with no goods.
     */
    @Test
    public void b4MoreGoodsOfASection() {
        Intent intent = new Intent().putExtra("recommendId", "RQ-GD").putExtra("moreTitle", "人气推荐");
        GoodsMoreActivity more = open(GoodsMoreActivity.class, intent).get();
        RecyclerView list = awaitView(more, R.id.rv_goods_more);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(texts(row(list, 4)).contains("婴儿配方奶粉 1段 800g"));
        // Pulling up asks for page 2, which the stand-in answers empty.
        ((RefreshLayout) more.findViewById(R.id.refresh_good_list)).autoLoadMore();
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays 5 after the empty page, so nothing is appended.
        assertEquals(5, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.ll_item_more_layout).performClick();
        assertEquals("10001-10002", nextIntent().getStringExtra("product_sku"));
    }

    /**
     * Opens the board with an empty intent and waits for 14 rows before it waits for the footer to
     * show its end state.
     */
    @Test
    public void b5GoodsBoardPagesToTheEnd() {
        GoodsBoardActivity board = open(GoodsBoardActivity.class, new Intent()).get();
        RecyclerView list = awaitView(board, R.id.rv_goods_board);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        // The footer asks for page 2, the last one: the list shows its end.
        waitUntil(() -> row(list, 13).findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        assertEquals(14, list.getAdapter().getItemCount());
        row(list, 2).findViewById(R.id.rl_item_recommend_layout).performClick();
        assertEquals("10008-10009", nextIntent().getStringExtra("product_sku"));
    }

    /**
     * Opens the category tab. Choosing a parent reloads the groups on the right, and a child opens
     * the goods list for its id.
     */
    @Test
    public void b6CategoriesParentsChildrenToList() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_home_category).performClick();
        idle();
        RecyclerView parents = home.findViewById(R.id.rv_category_list);
        RecyclerView groups = awaitView(home, R.id.rv_category_desc);
        waitUntil(() -> groups.getAdapter().getItemCount() == 2);
        assertEquals(6, parents.getAdapter().getItemCount());
        // The first parent is chosen at start and its groups show with their children.
        assertTrue(row(parents, 0).findViewById(R.id.tv_item_category_parent_title).isSelected());
        assertEquals(asList("清洁用品", "洗衣液", "纸品"), texts(row(groups, 0)));
        row(parents, 1).findViewById(R.id.tv_item_category_parent_title).performClick();
        // The groups view is checked as attached before reading, because row() needs a laid-out
        // list and the reload can rebuild its rows.
        waitUntil(() -> groups.isAttachedToWindow() && texts(row(groups, 0)).contains("休闲零食"));
        assertTrue(row(parents, 1).findViewById(R.id.tv_item_category_parent_title).isSelected());
        assertFalse(row(parents, 0).findViewById(R.id.tv_item_category_parent_title).isSelected());
        assertEquals(asList("饮料冲调", "茶饮料", "咖啡"), texts(row(groups, 1)));
        clickItem(row(groups, 1), R.id.rv_item_category_child_desc, 1, R.id.ll_item_category_child_desc);
        Intent intent = nextIntent();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(222, intent.getIntExtra("categoryId", -1));
        home.findViewById(R.id.ll_category_search).performClick();
        assertEquals(GoodsSearchActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /**
     * Reaches the guide through its router path, so the route registration is tested too. Leaving
     * must mark first open as done and start HomeActivity.
     */
    @Test
    public void b7GuideLeftBySwipeOnTheLastPage() {
        ARouter.getInstance().build("/app/guide").navigation();
        GuidePageActivity guide = nextActivity();
        ViewPager pager = guide.findViewById(R.id.vp_introduction);
        assertEquals(2, pager.getAdapter().getCount());
        // A swipe on the first page does not leave.
        swipeLeft(pager);
        assertFalse(guide.isFinishing());
        pager.setCurrentItem(1);
        idle();
        swipeLeft(pager);
        assertTrue(guide.isFinishing());
        // Default true is passed so that a missing key would fail; only an explicit false write
        // passes.
        assertEquals(false, SharedPrefs.getPref(guide, "is_first_open", true));
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());

        // The button on the last page leaves too.
        ARouter.getInstance().build("/app/guide").navigation();
        guide = nextActivity();
        guide.findViewById(R.id.iv_jump_home).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    // ---- helpers ----

    public static void idle() {
        // Fifty milliseconds of looper time is enough here for posted layout passes and click
        // handlers; tests needing animations idle longer themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Returns the first fragment of the given class held by the activity's support fragment
     * manager.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        // fail throws an AssertionError, so the null return is never reached; it only satisfies
        // the compiler.
        fail("no " + cls.getSimpleName());
        return null;
    }

    /** The row at position, scrolled into view as the user scrolls. */
    public static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // scroll and an idle pass must come first. Binding a footer row this way is also what
        // triggers load-more.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The visible texts under view, in order. */
    public static List<String> texts(View view) {
        // Returns texts in depth-first child order, which lets tests compare a row's labels as an
        // ordered list.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Subtrees that are INVISIBLE or GONE are skipped whole, and TextViews with empty text add
     * nothing, so hidden placeholders never appear in the list.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text view under view that shows text. */
    static TextView find(View view, String text) {
        // Unlike texts, this search ignores visibility and returns the first exact match in
        // depth-first order, or null when none is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps viewId in the item at position of the list listId under row. */
    public static void clickItem(View row, int listId, int position, int viewId) {
        // The inner list is not scrolled, so only items already bound can be tapped; otherwise the
        // assertion fails naming the position.
        RecyclerView inner = row.findViewById(listId);
        RecyclerView.ViewHolder holder = inner.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " not shown", holder);
        // Some item layouts carry the target id on the item root itself, so the root is tapped
        // directly when the ids match.
        View view = holder.itemView.getId() == viewId ? holder.itemView : holder.itemView.findViewById(viewId);
        view.performClick();
    }

    /** A finger moving from the right edge across most of the view. */
    static void swipeLeft(View view) {
        // Three events at y 10 over 40 ms: down at width minus 5, move to the midpoint, up at 5.
        // For a 320-pixel view that is 315, 160, then 5.
        long t = SystemClock.uptimeMillis();
        float from = view.getWidth() - 5;
        float to = 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 10, 0));
        idle();
    }

    /** Turns the pager to page and taps the page shown. */
    public static void clickPage(ViewPager pager, int page) {
        // Turning without smooth scrolling puts the page in place at once, so one idle pass is
        // enough before the children are searched.
        pager.setCurrentItem(page, false);
        idle();
        // The pager keeps neighbouring pages as children in no fixed order, so the shown page is
        // the child whose left edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
                return;
            }
        }
        fail("page " + page + " not shown");
    }

    /** Runs action and answers the status it ends the process with, -1 when it does not. */
    @SuppressWarnings("removal")
    static int exitStatus(Runnable action) {
        // A private exception type carries the exit status out, so it cannot be mistaken for
        // another SecurityException thrown by the action.
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        // The previous manager is saved and restored in finally, so later tests run under the same
        // manager as before.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check is allowed, so the action runs as before and the manager can
            // be replaced again in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends, and the status travels out
                // inside the exception.
                throw new Exit(status);
            }
        });
        try {
            action.run();
            // Returning normally means the action never asked to exit.
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
