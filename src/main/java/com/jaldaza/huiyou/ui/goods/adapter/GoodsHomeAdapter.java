/*
 * Binds the rows of the home page feed. The constructor maps each row type from 0 to 6 to a
 * layout, and bindItem sends each row to the bind method for its type. Most bind methods parse the
 * row's json with Gson into a bean, fill a banner, an image set or a nested RecyclerView, and wire
 * up taps. Ad and banner taps are logged through AnalyticsHolder and then routed by their click
 * type through AppRouter. Goods taps from the nested lists go to the itemClickListener set by
 * setItemClickListener. A row whose json is null or empty is left as it was.
 */
package com.jaldaza.huiyou.ui.goods.adapter;

import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.c.BaseMultiTypeAdapter;
import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.adapter.ViewVisibilityHelper;
import com.jaldaza.huiyou.bean.BannerBean;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.jaldaza.huiyou.weight.PointIndicator;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.event.CartChangeEvent;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.PhoneUtils;
import com.obnolix.common.ui.SharedPrefs;
import com.obnolix.common.weight.BannerViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : Define the adapter for the recycleView which displays the home page data
 */
public class GoodsHomeAdapter extends BaseMultiTypeAdapter<GoodsHomeBean.ItemInfoListBean,
        ViewVisibilityHelper> implements BaseRecyclerAdapter.ItemClickListener {

    private Fragment fragment;
    /**
     * Holds the category recycler from the latest category bind and is overwritten on each one.
     */
    private RecyclerView categoryRecycler;
    private CountDownTimer countDownTimer;

    /**
     * Maps row types 0 to 6 to their layouts. bindItem branches on the same numbers, so a new type
     * needs an entry in both places.
     */
    public GoodsHomeAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
        addItemType(0, R.layout.item_home_type_banner);
        addItemType(1, R.layout.item_home_type_category);
        addItemType(2, R.layout.item_home_type_activity);
        addItemType(3, R.layout.item_home_type_hot);
        addItemType(4, R.layout.item_home_type_recommend);
        addItemType(5, R.layout.item_home_type_like);
        addItemType(6, R.layout.item_home_type_like_list);

    }

    /**
     * respectively bind data to corresponding item
     */
    @Override
    protected void bindItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        // A type outside 0 to 6 matches no branch, so its row is not bound and keeps whatever it
        // showed before.
        if (bean.getMultiItemType() == 0) {
            bindBannerItem(holder, bean, position);
        } else if (1 == bean.getMultiItemType()) {
            bindCategoryItem(holder, bean, position);
        } else if (2 == bean.getMultiItemType()) {
            bindActivityItem(holder, bean, position);
        } else if (3 == bean.getMultiItemType()) {
            bindHotItem(holder, bean, position);
        } else if (4 == bean.getMultiItemType()) {
            bindRecommendItem(holder, bean, position);
        } else if (5 == bean.getMultiItemType()) {
            bindLikeItem(holder, bean, position);
        } else if (6 == bean.getMultiItemType()) {
            bindLikeListItem(holder, bean, position);
        }
    }

    private void bindBannerItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        // A row whose json is null or empty is left as inflated. Null entries are dropped from the
        // parsed list, so a page index is also an index into banners.
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            List<BannerBean> banners = new Gson().fromJson(bean.getItemGson(), new TypeToken<List<BannerBean>>() {

            }.getType());
            if (banners != null) {
                banners.removeAll(Collections.singleton((BannerBean) null));
                List<String> images = new ArrayList<>();
                //get map
                for (BannerBean bannerItem : banners) {
                    if (bannerItem == null) {
                        continue;
                    }
                    String bannerImage = bannerItem.getBannerImage();
                    // A path that already starts with http is used as it is. Any other path is
                    // treated as relative and gets the fixed image host put in front of it.
                    if (bannerImage.startsWith("http")) {
                        images.add(bannerImage);
                    } else {
                        images.add("http://img.shop.example/" + bannerImage);
                    }
                }

                // The listener is set again on every bind and captures this bind's banners list,
                // so taps on a recycled row use the current data.
                BannerViewPager bvp = holder.getView(R.id.bvp_item_home_banner);
                bvp.setImages(images);
                //register click event handler
                bvp.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The size check drops any page index past the parsed list. For an index
                        // in range, the banner's title is logged before routing.
                        if (banners.size() > position) {
                            BannerBean bannerBean = banners.get(position);
                            AnalyticsHolder.getInstance().onEvent("home_banner_click", bannerBean.getTitle());
                            handleBannerClick(bannerBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * handle the event of banner being clicked
     */
    private void handleBannerClick(BannerBean bannerBean) {
        // Dispatches on bannerType. Types 1 to 5 open a route: the product list by category, the
        // product by sku, a web page, recharge or the wheel. Type 6 posts a CartChangeEvent with
        // value 2 on the default EventBus instead of navigating. Type 7 opens a detail screen, but
        // only when sku passes isNumeric. A null banner or any other type does nothing.
        if (bannerBean != null) {
            switch (bannerBean.getBannerType()) {
                case 1://category
                    AppRouter.navigateToProductList("/app/goods/list", bannerBean.getCategoryId(), "");
                    break;
                case 2://Commodity details
                    AppRouter.navigateToProductSku("/app/goods/details", bannerBean.getSku());
                    break;
                case 3://h5 page
                    AppRouter.navigateToWebPage("/app/webview", bannerBean.getH5Url(), "");
                    break;
                case 4://recharge
                    AppRouter.navigateToBuyType("/app/recharge", 0);
                    break;
                case 5://Turntable
                    AppRouter.navigate("/game/wheel");
                    break;
                case 6:
                    EventBus.getDefault().post(new CartChangeEvent(2));
                    break;
                case 7://lucky draw
                    // sku is turned into an int only after the numeric check; a banner with a
                    // non-numeric sku is ignored.
                    if (PhoneUtils.isNumeric(bannerBean.getSku())) {
                        AppRouter.navigateToDuobaoDetail("/game/duobao/details",
                                Integer.valueOf(bannerBean.getSku()).intValue());
                    }
                    break;
            }
        }
    }

    /**
     * this is category
     */
    private void bindCategoryItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        // The row's json has to be non-empty before the icons are shown, but its content is never
        // read.
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            // the category icons come from fixed data, not from the item's json
            GoodsHomeBean.IconListBean iconList = new Gson().fromJson("{\"list\":["
                            + "{\"categoryId\":1,\"clickType\":1,\"id\":26,\"image\":\"http://img.shop.example/default/20190103/default/4822520854009655_90x90\",\"name\":\"\u767e\u8d27\",\"pid\":0,\"seqence\":0},"
                            + "{\"categoryId\":3,\"clickType\":1,\"id\":13,\"image\":\"http://img.shop.example/default/20190103/default/4822543536735650_90x90\",\"name\":\"\u7535\u5668\",\"pid\":0,\"seqence\":0},"
                            + "{\"categoryId\":4,\"clickType\":1,\"id\":29,\"image\":\"http://img.shop.example/default/20190103/default/4822563818201641_90x90\",\"name\":\"\u6570\u7801\u914d\u4ef6\",\"pid\":0,\"seqence\":0},"
                            + "{\"categoryId\":5,\"clickType\":1,\"id\":27,\"image\":\"http://img.shop.example/default/20190103/default/4822577984865325_90x90\",\"name\":\"\u6237\u5916\u8fd0\u52a8\",\"pid\":0,\"seqence\":0}"
                            + "],\"name\":\"\u9996\u9875\u6d3b\u52a8icon\",\"small_img\":\"\"}",
                    GoodsHomeBean.IconListBean.class);
            if (iconList != null) {
                categoryRecycler = holder.getView(R.id.rv_item_home_category);
                LinearLayout pointLayout = holder.getView(R.id.ll_item_home_category_point_layout);
                PagerSnapHelper snapHelper = new PagerSnapHelper();

                // With the four fixed icons this gives a single page of four, so the dot row below
                // is hidden.
                List<List<GoodsHomeBean.IconBean>> pageList = splitIconPages(iconList.getList());

                // The row's earlier binds left their snap helpers' and dots' listeners on it.
                categoryRecycler.clearOnScrollListeners();
                snapHelper.attachToRecyclerView(categoryRecycler);
                // attachToRecyclerView throws if the recycler already has a fling listener.
                // Clearing the one this attach just set lets the next bind's fresh helper attach
                // without failing.
                categoryRecycler.setOnFlingListener(null);

                // A new horizontal layout manager and adapter are set on every bind. Each item of
                // the adapter is one page of icons.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryRecycler.setLayoutManager(layoutManager);
                HomeCategoryAdapter adapter = new HomeCategoryAdapter(context, pageList);
                categoryRecycler.setAdapter(adapter);

                // The dots are shown only when there is more than one page, and the first dot is
                // selected at the start.
                if (pageList.size() > 1) {
                    pointLayout.setVisibility(View.VISIBLE);
                    final PointIndicator pointIndicator = new PointIndicator(context, pointLayout, pageList.size());
                    pointIndicator.select(0);
                    categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The dot moves only when one page fills the view, that is, when the
                            // first and last visible positions are the same. While pages 0 and 1
                            // are both partly visible, the dot stays where it was.
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            if (firstVisibleItemPosition == lastVisibleItemPosition) {
                                pointIndicator.select(lastVisibleItemPosition);
                            }
                        }
                    });
                } else {
                    pointLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    public void readGuideShown() {
        boolean shown = (boolean) SharedPrefs.getPref(context, "is_goods_guide_show", false);
    }

    private void bindActivityItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            ImageView ivItemHomeActivityTitle = holder.getView(R.id.iv_item_home_activity_title);
            ImageView ivItemHomeActivity0 = holder.getView(R.id.iv_item_home_activity_0);
            ImageView ivItemHomeActivity1 = holder.getView(R.id.iv_item_home_activity_1);
            ImageView ivItemHomeActivity2 = holder.getView(R.id.iv_item_home_activity_2);
            GoodsHomeBean.HomeActivityListBean activityList = new Gson().fromJson(bean.getItemGson(),
                    GoodsHomeBean.HomeActivityListBean.class);
            if (activityList != null) {
                // The title image loads as soon as the json parses, even when the slot list is
                // unusable.
                ImageLoader.loadImageWithPlaceholder(context, activityList.getSmall_img(), ivItemHomeActivityTitle);

                final List<GoodsHomeBean.HomeActivityListBean.ActivityBean> list = activityList.getList();
                // The three image slots are filled only when the list has exactly three entries;
                // with two or four entries none of them is touched. A null entry leaves only its
                // own slot as it was.
                if (list != null && list.size() == 3) {
                    final GoodsHomeBean.HomeActivityListBean.ActivityBean activityBean = list.get(0);
                    if (activityBean != null) {
                        ImageLoader.loadImageBasic(context, activityBean.getImage(), ivItemHomeActivity0);
                        // A tap on a slot logs that entry's name and then routes by its click
                        // type. Slots 1 and 2 repeat this for list indices 1 and 2.
                        ivItemHomeActivity0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHolder.getInstance().onEvent("home_zfq_advert_click", activityBean.getName());
                                handleActivityClick(activityBean);
                            }
                        });
                    }

                    final GoodsHomeBean.HomeActivityListBean.ActivityBean activityBean1 = list.get(1);
                    if (activityBean1 != null) {
                        ImageLoader.loadImageBasic(context, activityBean1.getImage(), ivItemHomeActivity1);
                        ivItemHomeActivity1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHolder.getInstance().onEvent("home_zfq_advert_click", activityBean1.getName());
                                handleActivityClick(activityBean1);
                            }
                        });
                    }

                    final GoodsHomeBean.HomeActivityListBean.ActivityBean activityBean2 = list.get(2);
                    if (activityBean2 != null) {
                        ImageLoader.loadImageBasic(context, activityBean2.getImage(), ivItemHomeActivity2);
                        ivItemHomeActivity2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHolder.getInstance().onEvent("home_zfq_advert_click", activityBean2.getName());
                                handleActivityClick(activityBean2);
                            }
                        });
                    }
                }

            }

        }
    }

    /**
     * handle the event of the activity ad item being clicked
     */
    private void handleActivityClick(GoodsHomeBean.HomeActivityListBean.ActivityBean activityBean) {
        // Routes by clickType: 1 opens the product list for categoryId, 2 opens the product page
        // for sku, and 3 opens the web view at h5Url. Any other value, or a null bean, does
        // nothing.
        if (activityBean != null) {
            switch (activityBean.getClickType()) {
                case 1://category
                    AppRouter.navigateToProductList("/app/goods/list", activityBean.getCategoryId(), "");
                    break;
                case 2://Commodity details
                    AppRouter.navigateToProductSku("/app/goods/details", activityBean.getSku());
                    break;
                case 3://h5 page
                    AppRouter.navigateToWebPage("/app/webview", activityBean.getH5Url(), "");
                    break;
            }
        }
    }

    private void bindHotItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {

        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            TextView tvMorePopular = holder.getView(R.id.tv_item_home_more_popular);
            RecyclerView rvPopularGoods = holder.getView(R.id.rv_item_home_popular_goods);
            final GoodsHomeBean.HomeHotGoodsListBean hotList = new Gson().fromJson(bean.getItemGson(),
                    GoodsHomeBean.HomeHotGoodsListBean.class);
            if (hotList != null) {
                // The section title is set as soon as the json parses, even when its list is
                // empty.
                holder.setText(R.id.tv_item_home_popular_title, hotList.getName());
                List<GoodsHomeBean.AdBean> list = hotList.getList();
                // With a null or empty list, the grid, its listener and the more link keep
                // whatever the recycled row had.
                if (list != null && list.size() > 0) {
                    // The grid has two columns, so five ads fill rows of 2, 2 and 1.
                    rvPopularGoods.setLayoutManager(new GridLayoutManager(context, 2));
                    final HotAdAdapter adapter = new HotAdAdapter(context, list);
                    rvPopularGoods.setAdapter(adapter);
                    // Decorations stay on a recycled view. The spacing is therefore added only the
                    // first time, because adding it on every bind would stack the gaps.
                    if (rvPopularGoods.getItemDecorationCount() == 0) {
                        rvPopularGoods.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(context, 2.0F), context
                                .getResources().getColor(R.color.white)));
                    }
                    adapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int popPosition) {
                            // The tapped view has to carry its AdBean as its tag; a view without
                            // one ignores the tap.
                            GoodsHomeBean.AdBean adBean = (GoodsHomeBean.AdBean) view.getTag();
                            if (adBean != null) {
                                AnalyticsHolder.getInstance().onEvent("home_hot_advert_click", adBean.getName());
                                handleAdClick(adBean);
                            }
                        }
                    });

                    tvMorePopular.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsHolder.getInstance().onEvent("home_hot_advert_more_click");
                            // The more link opens the list screen with a fixed code and this
                            // section's name.
                            AppRouter.navigateToRecommend("/app/goods/more", "BK-GD", hotList.getName());
                        }
                    });
                }
            }

        }
    }

    /**
     * handle the event of the ad item being clicked
     */
    private void handleAdClick(GoodsHomeBean.AdBean adBean) {
        // Uses the same three click types as handleActivityClick, read from the ad bean instead.
        if (adBean != null) {
            switch (adBean.getClickType()) {
                case 1://category
                    AppRouter.navigateToProductList("/app/goods/list", adBean.getCategoryId(), "");
                    break;
                case 2://Commodity details
                    AppRouter.navigateToProductSku("/app/goods/details", adBean.getSku());
                    break;
                case 3://h5 page
                    AppRouter.navigateToWebPage("/app/webview", adBean.getH5Url(), "");
                    break;
            }
        }

    }

    private void bindRecommendItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            TextView tvMoreRecommed = holder.getView(R.id.tv_item_home_more_recommed);
            ImageView ivRecommendAd = holder.getView(R.id.iv_item_home_recommend_ad);
            RecyclerView rvRecommendGoods = holder.getView(R.id.rv_item_home_recommend_goods);
            final GoodsHomeBean.HomeRecommendGoodsListBean recommendList = new Gson().fromJson(bean.getItemGson(),
                    GoodsHomeBean.HomeRecommendGoodsListBean.class);
            if (null != recommendList) {
                holder.setText(R.id.tv_item_home_recommend_title, recommendList.getName());

                // The ad image is shown only when the json has an ad. Otherwise it is hidden, so a
                // recycled row does not keep an earlier ad.
                final GoodsHomeBean.AdBean ad = recommendList.getAd();
                if (ad != null) {
                    ivRecommendAd.setVisibility(View.VISIBLE);
                    ImageLoader.loadImageBasic(context, ad.getImage(), ivRecommendAd);
                    ivRecommendAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsHolder.getInstance().onEvent("home_recommend_advert_click", ad.getName());
                            handleAdClick(ad);
                        }
                    });
                } else {
                    ivRecommendAd.setVisibility(View.GONE);
                }

                List<GoodsBean> list = new ArrayList<>();
                List<GoodsBean> allGoods = recommendList.getList();
                if (allGoods != null) {
                    // At most four goods are shown: seven goods keep indices 0 to 3, and three
                    // goods keep all three. subList is a view, so its items are copied into list.
                    if (allGoods.size() > 4) {
                        list.addAll(allGoods.subList(0, 4));//Only display four products
                    } else {
                        list.addAll(allGoods);
                    }
                }

                rvRecommendGoods.setLayoutManager(new GridLayoutManager(context, 2));
                // Passing false for horizontal makes every item use GoodsListAdapter's detailed
                // row layout.
                GoodsListAdapter adapter = new GoodsListAdapter(context, list, false);
                rvRecommendGoods.setAdapter(adapter);
                if (rvRecommendGoods.getItemDecorationCount() == 0) {
                    rvRecommendGoods.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(context, 5.0F), context
                            .getResources().getColor(R.color.white)));
                }
                // GoodsListAdapter reports a plain tap through this long-click callback. The
                // callback passes the tap on with its position inside this small grid, not the
                // home row's position.
                adapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int commodityPosition) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, commodityPosition);
                        }
                    }
                });

                tvMoreRecommed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHolder.getInstance().onEvent("home_recommend_more_click");
                        // The more link opens the list screen with a fixed code and this section's
                        // name.
                        AppRouter.navigateToRecommend("/app/goods/more", "RQ-GD", recommendList.getName());
                    }
                });
            }
        }
    }

    private void bindLikeItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            RecyclerView rvLikeGoods = holder.getView(R.id.rv_item_home_like_goods);
            // Here the row json is a plain list of goods, not an object with a name and a list.
            List<GoodsBean> list = new Gson().fromJson(bean.getItemGson(), new TypeToken<List<GoodsBean>>() {

            }.getType());
            if (list != null && list.size() > 0) {
                // A vertical list with a spacing divider that, like the grids, is added only once
                // per view.
                rvLikeGoods.setLayoutManager(new LinearLayoutManager(context));
                GoodsVerticalAdapter adapter = new GoodsVerticalAdapter(context, list);
                rvLikeGoods.setAdapter(adapter);
                if (rvLikeGoods.getItemDecorationCount() == 0) {
                    rvLikeGoods.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL,
                            DensityUtils.dp2px(context,
                                    5.0F), context.getResources().getColor(R.color.common_bg)));
                }
                // Taps are forwarded with their position inside this list; nothing happens until
                // setItemClickListener has been called.
                adapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
            }

        }
    }

    /**
     * Binds type 6 rows the same way bindLikeItem binds type 5, including the view id it looks up,
     * so both layouts need a recycler with that id.
     */
    private void bindLikeListItem(ViewVisibilityHelper holder, GoodsHomeBean.ItemInfoListBean bean, int position) {
        if (bean != null && !TextUtils.isEmpty(bean.getItemGson())) {
            RecyclerView rvLikeGoods = holder.getView(R.id.rv_item_home_like_goods);
            List<GoodsBean> list = new Gson().fromJson(bean.getItemGson(), new TypeToken<List<GoodsBean>>() {

            }.getType());
            if (list != null && list.size() > 0) {
                rvLikeGoods.setLayoutManager(new LinearLayoutManager(context));
                GoodsVerticalAdapter adapter = new GoodsVerticalAdapter(context, list);
                rvLikeGoods.setAdapter(adapter);
                if (rvLikeGoods.getItemDecorationCount() == 0) {
                    rvLikeGoods.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL,
                            DensityUtils.dp2px(context,
                                    5.0F), context.getResources().getColor(R.color.common_bg)));
                }
                adapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View view, int position) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });
            }

        }
    }


    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * divide every 9 icons into one page
     */
    private List<List<GoodsHomeBean.IconBean>> splitIconPages(List<GoodsHomeBean.IconBean> iconList) {
        // Fills pages of nine in order and always adds the last page at the end. Twenty icons give
        // pages of 9, 9 and 2; nine icons give one page; an empty list gives one empty page. Only
        // a null list gives no pages at all.
        List<List<GoodsHomeBean.IconBean>> iconPageList = new ArrayList<>();

        if (iconList != null) {
            int count = 0;
            int size = iconList.size();
            List<GoodsHomeBean.IconBean> iconBeans = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // A page is closed only when another icon arrives, so an exact multiple of nine
                // leaves no empty page at the end.
                if (count == 9) {
                    iconPageList.add(iconBeans);
                    iconBeans = new ArrayList<>();
                    count = 0;
                }
                iconBeans.add(iconList.get(i));
                count++;
            }
            iconPageList.add(iconBeans);
        }

        return iconPageList;
    }

    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_home_more_recommed:
                break;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives goods taps from the nested lists. It is null until setItemClickListener is called,
     * and every forwarding call checks it first.
     */
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
