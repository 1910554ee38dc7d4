/*
 * Two end-to-end checks on top of AppTestCase. One starts at the splash screen, waits for the home
 * list to fill from the server, prints every text its rows show, and checks for a known product
 * and for a banner first. The other routes by path with an extra and checks that the opened screen
 * received it.
 */
package com.jaldaza.huiyou;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.ui.category.GoodsDetailsActivity;
import com.jaldaza.huiyou.ui.home.HomeActivity;
import com.jaldaza.huiyou.ui.home.SplashActivity;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.weight.BannerViewPager;
import com.qlkj.shoper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app launched from its launcher against the server stand-in, as a user starts it.
 * Run alone with `mvn -B test -Dtest=StartAppExample`; it prints what the home screen shows.
 */
public class StartAppExample extends AppTestCase {

    @Test
    public void launcherOpensHomeFilledFromServer() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash waits for the config, then 3 s more, and opens /app/main.
        waitUntil(() -> "1000".equals(SharedPrefs.getPref(YxApplication.getAppContext(), "bond", "")));
        // Advances the main looper's clock by 7 s without real waiting, enough for the delayed
        // start of the home screen to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The cast to HomeActivity fails if the splash opened any other screen.
        HomeActivity home = nextActivity();
        RecyclerView list = awaitView(home, R.id.rv_goods_home);
        // Waits for more than one item, since the list is filled only after the server answers.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        List<String> texts = screenTexts(list);
        System.out.println("Home screen shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The first text comes from the first row, so that row must hold the banner before any
        // text.
        assertTrue(texts.toString(), texts.contains("每日坚果 混合装") && texts.get(0).startsWith("[banner"));
    }

    @Test
    public void routeInjectsAutowiredExtra() {
        Activity from = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // navigation starts the screen from the given activity; nextActivity then creates it with
        // that intent.
        ARouter.getInstance().build("/app/goods/details").withString("product_sku", "10001-10002").navigation(from);
        GoodsDetailsActivity details = nextActivity();
        assertEquals("10001-10002", details.productSku);
    }

    /** The texts of every row of the list, each row laid out in full as the screen lays it out. */
    private static List<String> screenTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position is created and bound directly, not only those that would fit on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Exact width and unspecified height, so each row takes its full natural height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, 1080, holder.itemView.getMeasuredHeight());
            collect(holder.itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Checked first, so a banner becomes one entry with its picture count and its own children
        // are not walked.
        if (view instanceof BannerViewPager) {
            texts.add("[banner: " + ((BannerViewPager) view).getAdapter().getCount() + " pictures]");
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            // Hidden or empty text views add nothing; the walk is depth-first in child order.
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
}
