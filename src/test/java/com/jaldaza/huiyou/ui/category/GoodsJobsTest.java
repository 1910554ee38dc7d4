/*
 * Exercises the goods screens (search and its history, goods lists, search results, details,
 * photos and the SKU dialog) with Robolectric, against the server that AppTestCase provides. Each
 * test opens a screen with open() or through an ARouter route, waits for its server data with
 * waitUntil, taps views, and checks either the intents taken off the application's queue with
 * nextIntent() or the state left behind. Cart state lives in two places: CartManager holds goods
 * while logged out, and the server cart holds them after login. The helpers at the end share the
 * waits: details() waits for a loaded title, and skuDialog() idles until the dialog fragment is
 * attached.
 */
package com.jaldaza.huiyou.ui.category;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.api.HuiyouApi;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.CartListBean;
import com.jaldaza.huiyou.service.CartManager;
import com.jaldaza.huiyou.service.SearchHistory;
import com.jaldaza.huiyou.ui.cart.OrderDetailsActivity;
import com.jaldaza.huiyou.ui.cart.ShoppingCartActivity;
import com.jaldaza.huiyou.ui.dialog.GoodsSkuDialog;
import com.jaldaza.huiyou.ui.goods.GoodsImagesActivity;
import com.jaldaza.huiyou.ui.goods.GoodsSearchActivity;
import com.jaldaza.huiyou.ui.goods.GoodsSearchResultActivity;
import com.jaldaza.huiyou.ui.goods.WebViewActivity;
import com.jaldaza.huiyou.ui.login.LoginByCodeActivity;
import com.obnolix.common.bean.UserInfoBean;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.jaldaza.huiyou.ui.goods.BrowseJobsTest.clickPage;
import static com.jaldaza.huiyou.ui.goods.BrowseJobsTest.idle;
import static com.jaldaza.huiyou.ui.goods.BrowseJobsTest.row;
import static com.jaldaza.huiyou.ui.goods.BrowseJobsTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Goods jobs C1-C8: search, goods lists, search results, details, photos, add to cart, buy now
 * and samples, each run from its screen against the server stand-in.
 */
public class GoodsJobsTest extends AppTestCase {

    /**
     * Covers an empty keyword, a trimmed keyword, the keyboard search key, history order, tapping
     * a tag, and delete mode.
     */
    @Test
    public void c1SearchByKeywordWithHistory() {
        // With no history stored yet, the history block is hidden.
        GoodsSearchActivity search = open(GoodsSearchActivity.class, new Intent()).get();
        assertEquals(View.GONE, search.findViewById(R.id.rl_search_history).getVisibility());
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword is refused and the screen stays.
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.et_search_contnet)).setText(" 腰果 ");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());
        Intent list = nextIntent();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The keyword is trimmed before it is passed on, and categoryId 0 goes with it when no
        // category is set.
        assertEquals("腰果", list.getStringExtra("productName"));
        assertEquals(0, list.getIntExtra("categoryId", -1));

        // The keyboard's search key; the history shows the newest first.
        search = open(GoodsSearchActivity.class, new Intent()).get();
        EditText edit = search.findViewById(R.id.et_search_contnet);
        edit.setText("咖啡");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("咖啡", nextIntent().getStringExtra("productName"));
        search = open(GoodsSearchActivity.class, new Intent()).get();
        ViewGroup tags = search.findViewById(R.id.tag_search_history);
        // The later search comes first in the history.
        assertEquals(asList("咖啡", "腰果"), texts(tags));
        // A tapped tag searches again and comes first.
        tags.getChildAt(1).performClick();
        assertEquals("腰果", nextIntent().getStringExtra("productName"));
        // After the tapped tag is searched again, the stored history puts it first.
        assertEquals(asList("腰果", "咖啡"), SearchHistory.getHistory(search));

        // In delete mode a tapped tag is removed.
        search = open(GoodsSearchActivity.class, new Intent()).get();
        tags = search.findViewById(R.id.tag_search_history);
        search.findViewById(R.id.iv_history_delete).performClick();
        // Delete mode shows the complete button; in this mode tapped tags are removed instead of
        // searched.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_complete).getVisibility());
        tags.getChildAt(0).performClick();
        // The screen stays because nothing was searched.
        assertFalse(search.isFinishing());
        assertEquals(asList("咖啡"), SearchHistory.getHistory(search));
        search.findViewById(R.id.tv_search_complete).performClick();
        // The view shows the same single tag as the stored history.
        assertEquals(asList("咖啡"), texts(tags));
    }

    /**
     * Eleven keys and then k5 again: k1, the oldest, falls out at the eleventh add, and the
     * repeated k5 moves to the front without being duplicated.
     */
    @Test
    public void c1HistoryKeepsTenNewestFirst() {
        // After these adds the list holds k11 down to k2, ten in all.
        for (int i = 1; i <= 11; i++) {
            SearchHistory.addHistory(RuntimeEnvironment.getApplication(), "k" + i);
        }
        SearchHistory.addHistory(RuntimeEnvironment.getApplication(), "k5");
        GoodsSearchActivity search = open(GoodsSearchActivity.class, new Intent()).get();
        assertEquals(asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
                texts(search.findViewById(R.id.tag_search_history)));
    }

    @Test
    public void c2GoodsListSortsSearchesAndPages() {
        // Category 2 with an empty name lists that category's five goods.
        Intent intent = new Intent().putExtra("categoryId", 2).putExtra("productName", "");
        GoodsListActivity screen = open(GoodsListActivity.class, intent).get();
        RecyclerView list = awaitView(screen, R.id.rv_good_list);
        // The first five goods come in the default (syn) order.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(asList("速溶咖啡", "乌龙茶饮料 500ml", "黄油曲奇礼盒", "原味腰果 500g", "每日坚果 混合装"), titles(list));
        screen.findViewById(R.id.tv_good_filter_sale_volum).performClick();
        waitUntil(() -> titles(list).get(0).equals("乌龙茶饮料 500ml"));
        // Sorting by sales selects that tab and deselects syn.
        assertEquals(asList("乌龙茶饮料 500ml", "每日坚果 混合装", "原味腰果 500g", "黄油曲奇礼盒", "速溶咖啡"), titles(list));
        assertTrue(screen.findViewById(R.id.tv_good_filter_sale_volum).isSelected());
        assertFalse(screen.findViewById(R.id.tv_good_filter_syn).isSelected());
        // Price: the first tap sorts up, the next down.
        screen.findViewById(R.id.ll_good_filter_price).performClick();
        // The first tap on price sorts from cheapest up and selects the up arrow.
        waitUntil(() -> titles(list).get(0).equals("每日坚果 混合装"));
        assertEquals(asList("每日坚果 混合装", "乌龙茶饮料 500ml", "原味腰果 500g", "速溶咖啡", "黄油曲奇礼盒"), titles(list));
        assertTrue(screen.findViewById(R.id.iv_goods_filter_price_top).isSelected());
        screen.findViewById(R.id.ll_good_filter_price).performClick();
        // The second tap on price sorts from dearest down and selects the down arrow.
        waitUntil(() -> titles(list).get(0).equals("黄油曲奇礼盒"));
        assertTrue(screen.findViewById(R.id.iv_goods_filter_price_bottom).isSelected());
        screen.findViewById(R.id.tv_good_filter_syn).performClick();
        // Back to syn restores the first order.
        waitUntil(() -> titles(list).get(0).equals("速溶咖啡"));

        // The search box asks the search screen for a keyword and keeps the category.
        screen.findViewById(R.id.tv_goods_list_search).performClick();
        // The search box starts the search screen for result, and the intent is kept so that its
        // result can be fed back.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        GoodsSearchActivity search = open(GoodsSearchActivity.class, asked.intent).get();
        ((EditText) search.findViewById(R.id.et_search_contnet)).setText("腰果");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());
        // The search screen's result code and intent are copied back as the answer, filtering the
        // category to one match.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(asList("原味腰果 500g"), titles(list));
        // The keyboard's search key in the box drops the category.
        EditText box = screen.findViewById(R.id.tv_goods_list_search);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword searched from the box lists all 13 goods, since the category is no
        // longer applied.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        // Pulling up asks for page 2, which has nothing more.
        ((RefreshLayout) screen.findViewById(R.id.refresh_good_list)).autoLoadMore();
        // Page 2 is empty, so the "no more" toast shows and the count stays 13.
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.rl_item_recommend_layout).performClick();
        // Tapping a row opens the details of its sku.
        assertEquals("10039-10040", nextIntent().getStringExtra("product_sku"));
    }

    @Test
    public void c3SearchResults() {
        // Navigates the search results route and builds the screen from the queued intent.
        ARouter.getInstance().build("/app/goods/searchresult").navigation();
        GoodsSearchResultActivity screen = nextActivity();
        RecyclerView list = screen.findViewById(R.id.rv_main_search_list);
        ((EditText) screen.findViewById(R.id.et_search_contnet)).setText("纸");
        screen.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The row texts are title, description and price.
        assertEquals(asList("纸尿裤 L码", "超薄透气，夜用不漏", "¥99.00"), texts(row(list, 0)).subList(0, 3));
        row(list, 1).findViewById(R.id.rl_item_good_layout).performClick();
        // The second row's layout opens the details of its sku.
        assertEquals("10021-10022", nextIntent().getStringExtra("product_sku"));
        ((RefreshLayout) screen.findViewById(R.id.refresh_search_good)).autoLoadMore();
        // One page holds both results, so loading more brings the "no more" toast.
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // A new search starts again from the first page.
        ((EditText) screen.findViewById(R.id.et_search_contnet)).setText("腰果");
        ((EditText) screen.findViewById(R.id.et_search_contnet)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword resets to the first page, so the list shows only the new match.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("原味腰果 500g", texts(row(list, 0)).get(0));
    }

    @Test
    public void c4DetailsWithSpecsInvitesRelatedAndBadge() throws Exception {
        // The inviter registers a second user, so the details marquee has an invite to show.
        UserInfoBean inviter = login("13770000401");
        register("13770000402", inviter.getId());
        UserInfoBean user = login("13770000403");
        // Three units of another sku in this user's server cart make the cart badge on the details
        // screen read 3.
        HuiyouApi.getInstance().addCart(user.getId(), "10005-10006-10007", 3).blockingFirst();
        GoodsDetailsActivity details = details("10001-10002");
        assertEquals("七种坚果果干，每日一袋", text(details, R.id.tv_goods_details_desc));
        assertEquals("市场价：¥3.50", text(details, R.id.tv_details_price));
        assertEquals("1袋起批", text(details, R.id.tv_details_wholesale_num));
        assertEquals("¥2.50/袋", text(details, R.id.tv_details_final_price));
        // The first spec, 30 bags to a box, is preselected.
        assertEquals("已选：25g×30袋/箱", text(details, R.id.tv_details_goods_sku));
        assertEquals("3", text(details, R.id.tv_details_order_num));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_details_marquee).getVisibility());
        // The marquee shows the inviter's mobile masked.
        assertTrue(texts(details.findViewById(R.id.marquee_goods_details)).toString().contains("137****0401"));
        RecyclerView related = details.findViewById(R.id.rv_details_recommend);
        waitUntil(() -> related.getAdapter().getItemCount() > 0);
        // Goods of the same category come first.
        assertEquals("原味腰果 500g", texts(row(related, 0)).get(0));
        row(related, 0).findViewById(R.id.ll_item_recommend_layout).performClick();
        // Related goods open their details by sku.
        assertEquals("10005-10006", nextIntent().getStringExtra("product_sku"));
        details.findViewById(R.id.iv_details_goods_server).performClick();
        assertEquals(WebViewActivity.class.getName(), nextIntent().getComponent().getClassName());
        details.findViewById(R.id.rl_details_order).performClick();
        // The cart row opens the shopping cart.
        assertEquals(ShoppingCartActivity.class.getName(), nextIntent().getComponent().getClassName());

        // Goods taken off the shelf show the error layout instead.
        details = open(GoodsDetailsActivity.class, new Intent().putExtra("product_sku", "10042-10043")).get();
        GoodsDetailsActivity offShelf = details;
        waitUntil(() -> texts(offShelf.getWindow().getDecorView()).contains(offShelf.getString(R.string.common_error_msg)));
        // The title view is absent because the goods layout was not inflated.
        assertNull(offShelf.findViewById(R.id.tv_goods_details_title));
    }

    @Test
    public void c5PhotosFullScreen() {
        // The photos come from the details banner; page 1 is the second photo.
        GoodsDetailsActivity details = details("10001-10002");
        clickPage(details.findViewById(R.id.banner_details), 1);
        Intent intent = nextIntent();
        assertEquals(GoodsImagesActivity.class.getName(), intent.getComponent().getClassName());
        GoodsImagesActivity images = open(GoodsImagesActivity.class, intent).get();
        ViewPager pager = images.findViewById(R.id.vp_goods_images);
        assertEquals(2, pager.getAdapter().getCount());
        // The images screen opens on the tapped photo and counts it from 1: "2" of "2".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2", text(images, R.id.tv_goods_images_cuttent));
        assertEquals("2", text(images, R.id.tv_goods_images_total));
        pager.setCurrentItem(0);
        assertEquals("1", text(images, R.id.tv_goods_images_cuttent));
        images.findViewById(R.id.iv_goods_image_back).performClick();
        assertTrue(images.isFinishing());
    }

    /**
     * Logged out, the dialog adds to CartManager only.
     */
    @Test
    public void c6AddToCartLoggedOutKeepsALocalCart() {
        GoodsDetailsActivity details = details("10001-10002");
        View dialog = skuDialog(details, R.id.tv_details_add_order);
        // The second spec, two boxes.
        ((ViewGroup) dialog.findViewById(R.id.tag_goods_sku)).getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_goods_sku_add).performClick();
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // One plus one from the add button makes 2 boxes, and the badge shows 2.
        waitUntil(() -> "2".equals(text(details, R.id.tv_details_order_num)));
        assertEquals("已选：25g×60袋/箱", text(details, R.id.tv_details_goods_sku));
        // The same sku again adds up in one row.
        dialog = skuDialog(details, R.id.tv_details_add_order);
        // The dialog reopens with the count used last time.
        assertEquals("2", text(dialog, R.id.et_goods_sku_count));
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // Adding 2 more of the same sku gives 4, still in one row.
        waitUntil(() -> "4".equals(text(details, R.id.tv_details_order_num)));
        List<CartGoodsBean> cart = CartManager.getAllGoods();
        assertEquals(1, cart.size());
        // The row's sku is the second spec's full sku.
        assertEquals("10001-10002-10004", cart.get(0).getSku());
        assertEquals(4, cart.get(0).getCount());
    }

    @Test
    public void c6AddToCartLoggedInGoesToTheServerCart() {
        // Logged in, adds go to the server cart and the local cart stays empty.
        UserInfoBean user = login("13770000601");
        GoodsDetailsActivity details = details("10005-10006");
        View dialog = skuDialog(details, R.id.tv_details_add_order);
        ((EditText) dialog.findViewById(R.id.et_goods_sku_count)).setText("5");
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        waitUntil(() -> "5".equals(text(details, R.id.tv_details_order_num)));
        skuDialog(details, R.id.tv_details_add_order).findViewById(R.id.tv_goods_sku_commit).performClick();
        // 5 + 5 = 10 in one server row.
        waitUntil(() -> "10".equals(text(details, R.id.tv_details_order_num)));
        CartListBean cart = HuiyouApi.getInstance().getCart(user.getId()).blockingFirst().getData();
        assertEquals(1, cart.getItemList().size());
        assertEquals(10, cart.getItemList().get(0).getCount());
        assertTrue(CartManager.getAllGoods().isEmpty());

        // The server can't be reached: the failure is told and the loading spinner goes.
        serverDown();
        skuDialog(details, R.id.tv_details_add_order).findViewById(R.id.tv_goods_sku_commit).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 404"));
        // The spinner check needs every answer handled first.
        awaitAnswers();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("loading"));
        // The failed add leaves the badge at 10.
        assertEquals("10", text(details, R.id.tv_details_order_num));
    }

    @Test
    public void c6SkuDialogClampsCountsAndShowsPrices() {
        GoodsDetailsActivity details = details("10005-10006");
        View dialog = skuDialog(details, R.id.tv_details_add_order);
        // Sold by the bag from 2 up to 100 at 39.90.
        assertEquals("¥39.90", text(dialog, R.id.tv_goods_sku_price));
        assertEquals("商品编号：10005-10006-10007", text(dialog, R.id.tv_goods_sku_code));
        assertEquals("2", text(dialog, R.id.et_goods_sku_count));
        assertEquals("2袋", text(dialog, R.id.tv_dialog_sku_format_count));
        // 2 × 39.90 = 79.80.
        assertEquals("¥79.80", text(dialog, R.id.tv_dialog_sku_total_amount));
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_goods_sku_sell_mode).getVisibility());
        // Minus is disabled at the minimum of 2.
        assertFalse(dialog.findViewById(R.id.tv_goods_sku_delete).isEnabled());
        dialog.findViewById(R.id.tv_goods_sku_add).performClick();
        assertEquals("3", text(dialog, R.id.et_goods_sku_count));
        // 3 × 39.90 = 119.70, and minus becomes enabled.
        assertEquals("¥119.70", text(dialog, R.id.tv_dialog_sku_total_amount));
        assertTrue(dialog.findViewById(R.id.tv_goods_sku_delete).isEnabled());
        // A typed count below the batch limit is raised to it and not added.
        EditText count = dialog.findViewById(R.id.et_goods_sku_count);
        count.setText("1");
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // 1 is below the minimum: the toast gives the limit and nothing is added, so the badge
        // stays empty.
        assertEquals("最少购买2袋", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.tv_details_order_num));
        // Above the most that may be bought: lowered to it, not added.
        dialog = skuDialog(details, R.id.tv_details_add_order);
        // The raised count shows 2 when the dialog reopens.
        assertEquals("2", text(dialog, R.id.et_goods_sku_count));
        ((EditText) dialog.findViewById(R.id.et_goods_sku_count)).setText("101");
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // 101 is above the maximum of 100: the toast gives the limit and nothing is added.
        assertEquals("最多购买100袋", ShadowToast.getTextOfLatestToast());
        dialog = skuDialog(details, R.id.tv_details_add_order);
        assertEquals("100", text(dialog, R.id.et_goods_sku_count));
        // The dialog keeps 100 and disables plus at the maximum.
        assertFalse(dialog.findViewById(R.id.tv_goods_sku_add).isEnabled());
        // A digit typed after a lone 0 replaces it; an empty count keeps the last one.
        count = dialog.findViewById(R.id.et_goods_sku_count);
        count.setText("0");
        count.append("4");
        // The leading 0 is replaced, not kept as "04".
        assertEquals("4", count.getText().toString());
        count.setText("");
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // The empty count commits the last count of 100; badges above 99 show "99+".
        waitUntil(() -> "99+".equals(text(details, R.id.tv_details_order_num)));
        assertEquals(100, CartManager.getAllGoods().get(0).getCount());

        // Sold by the box: the total counts the units in the boxes.
        dialog = skuDialog(details("10001-10002"), R.id.tv_details_add_order);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_goods_sku_sell_mode).getVisibility());
        assertEquals("按箱购买", text(dialog, R.id.tv_goods_sku_sell_model_recommend));
        // The first spec sells boxes of 30 bags: 1 × 30 × 2.50 = 75.00.
        assertEquals("1箱（共30袋）", text(dialog, R.id.tv_dialog_sku_format_count));
        assertEquals("¥75.00", text(dialog, R.id.tv_dialog_sku_total_amount));
        ((ViewGroup) dialog.findViewById(R.id.tag_goods_sku)).getChildAt(1).performClick();
        assertEquals("¥2.40", text(dialog, R.id.tv_goods_sku_price));
        // The second spec is 2.40 a bag at 60 bags a box: 60 × 2.40 = 144.00.
        assertEquals("¥144.00", text(dialog, R.id.tv_dialog_sku_total_amount));
    }

    @Test
    public void c7BuyNowOpensTheOrderScreen() {
        GoodsDetailsActivity details = details("10001-10002");
        details.findViewById(R.id.tv_details_buy).performClick();
        // Logged out, buy now opens the login screen and no SKU dialog.
        assertEquals(LoginByCodeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(details.getSupportFragmentManager().findFragmentByTag("goods_sku"));

        login("13770000701");
        View dialog = skuDialog(details, R.id.tv_details_buy);
        dialog.findViewById(R.id.tv_goods_sku_add).performClick();
        dialog.findViewById(R.id.tv_goods_sku_commit).performClick();
        // two boxes of 30 bags
        assertOrderScreen(0, "10001-10002-10003", 60);
    }

    @Test
    public void c8SampleOpensTheSampleOrderOnly() {
        // This sku has a sample row; logged out, the row opens the login screen.
        GoodsDetailsActivity details = details("10036-10037");
        details.findViewById(R.id.rl_details_sample).performClick();
        assertEquals(LoginByCodeActivity.class.getName(), nextIntent().getComponent().getClassName());

        login("13770000801");
        details.findViewById(R.id.rl_details_sample).performClick();
        // A sample is one unit, with isSampleOrder 1.
        assertOrderScreen(1, "10036-10037-10038", 1);
    }

    // ---- helpers ----

    private static GoodsDetailsActivity details(String sku) {
        // Opens the details for sku and waits until the title has text, the sign that the goods
        // data arrived.
        GoodsDetailsActivity details = open(GoodsDetailsActivity.class, new Intent().putExtra("product_sku", sku)).get();
        TextView title = awaitView(details, R.id.tv_goods_details_title);
        waitUntil(() -> title.getText().length() > 0);
        return details;
    }

    /** The order screen, and no other, was opened for count of sku. */
    private static void assertOrderScreen(int isSampleOrder, String sku, int count) {
        // Takes the next intent; the final assert checks that no second one is queued behind it.
        Intent order = nextIntent();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(isSampleOrder, order.getIntExtra("isSampleOrder", -1));
        assertEquals(sku, order.getStringExtra("goodsSku"));
        assertEquals(count, order.getIntExtra("goodsCount", -1));
        assertNull("a second order screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps button and answers the SKU dialog it opens. */
    private static View skuDialog(GoodsDetailsActivity details, int button) {
        details.findViewById(button).performClick();
        // The dialog is shown through a fragment transaction, so the looper must run before it can
        // be found.
        idle();
        GoodsSkuDialog dialog = (GoodsSkuDialog) details.getSupportFragmentManager().findFragmentByTag("goods_sku");
        // Asserts the dialog is visible before its view is returned.
        assertTrue(dialog != null && dialog.isVisible());
        return dialog.getView();
    }

    /**
     * Reads each row's title in adapter order through row().
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv_item_recommend_title));
        }
        return titles;
    }

    /** A user registered through the invite page of inviterId, as that page sends it. */
    private static void register(String mobile, int inviterId) throws Exception {
        // The verify code is requested first so that server.smsCode has a code to return for this
        // mobile.
        HuiyouApi.getInstance().sendVerifyCode(mobile).blockingFirst();
        FormBody form = new FormBody.Builder().add("mobile", mobile).add("password", "secret1")
                .add("code", server.smsCode(mobile)).add("inviterId", String.valueOf(inviterId)).build();
        // Posts the form straight to the server's user/register, which the invite page calls; the
        // response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "user/register").post(form).build())
                .execute().close();
    }
}
