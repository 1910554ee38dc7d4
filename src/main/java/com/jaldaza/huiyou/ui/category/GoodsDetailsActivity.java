/*
 * Product detail screen: the product sku is injected in initView, and then initData asks the
 * presenter for the details, so injection must run first. The presenter calls back showDetail,
 * which fills the text, price, description web view, banner and invite marquee, picks a default
 * spec and then requests related goods that arrive in showGoods. The buttons open a spec dialog,
 * and its listener checks the chosen quantity and then either opens the order route or asks the
 * presenter to add to the cart. showAddedToCart flies the product thumbnail onto the cart icon
 * over a transparent window overlay and refreshes the cart badge when the flight ends. The fields
 * detailsBean, selectedSku, buyNow and cartBoxCount are shared by these callbacks.
 */
package com.jaldaza.huiyou.ui.category;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.YxApplication;
import com.jaldaza.huiyou.animation.FlyAnimationSet;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsDetailsBean;
import com.jaldaza.huiyou.bean.GoodsDetailsHomeBean;
import com.jaldaza.huiyou.bean.GoodsSkuBean;
import com.jaldaza.huiyou.bean.HomeInviteBean;
import com.jaldaza.huiyou.bean.HomeInviteListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.GoodsDetailsView;
import com.jaldaza.huiyou.ui.category.adapter.GoodsAdapter;
import com.jaldaza.huiyou.ui.category.presenter.GoodsDetailsPresenter;
import com.jaldaza.huiyou.ui.dialog.GoodsSkuDialog;
import com.jaldaza.huiyou.ui.my.wallet.HomeInviteMarqueeAdapter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.router.ImageLoader;
import com.obnolix.common.router.UserPrefs;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;
import com.obnolix.common.weight.BannerViewPager;
import com.obnolix.common.weight.xmarqueeview.XMarqueeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页
 */
@Route(path = "/app/goods/details")
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, GoodsDetailsView {

    /**
     * The ARouter injector fills this from the "product_sku" intent extra, or null when there are
     * no extras, and initData passes it to loadDetails.
     */
    @Autowired
    public String productSku;

    /**
     * 加入购物车后抛物线效果实现
     */
    private ViewGroup animContainer;

    /**
     * newPresenter is protected, so a subclass can override it to change the presenter returned
     * here.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public View getLoadingTargetView() {
        return scrollView;
    }

    private NestedScrollView scrollView;
    private LinearLayout operateLayout;
    private BannerViewPager bannerPager;
    /**
     * Holds the circular thumbnail of the first photo; it is moved onto the overlay and flown to
     * the cart after each add.
     */
    private ImageView addCartAnimView;
    private TextView titleText;
    private TextView descText;
    private TextView finalPriceText;
    private TextView priceText;
    private WebView descWebView;
    private TextView wholesaleNumText;
    private RadioGroup recommendTitleGroup;
    /**
     * recommendView and rankView are tab indicators toggled by the radio group; INVISIBLE keeps
     * their layout space.
     */
    private View recommendView;
    private View rankView;
    private LinearLayout marqueeLayout;
    private XMarqueeView marqueeView;
    private RecyclerView recyclerView;

    private TextView orderNumText;
    private TextView skuText;

    private RelativeLayout sampleLayout;
    private RelativeLayout orderLayout;
    /**
     * Floating back button, swapped with the title bar depending on scroll position.
     */
    private ImageView backButton;

    protected GoodsDetailsPresenter newPresenter() {
        return new GoodsDetailsPresenter(this, this);
    }

    /**
     * Stays null until showDetail receives details; the banner click and updateFinalPrice check it
     * before use.
     */
    private GoodsDetailsBean detailsBean;

    /**
     * Specs from the details, handed to every spec dialog; null before details load.
     */
    private List<GoodsSkuBean> skuList;
    /**
     * Set to the first spec on the first load, or to the spec confirmed in the dialog; placeOrder
     * does nothing while it is null.
     */
    private GoodsSkuBean selectedSku;

    /**
     * Cart count taken from the details or from showAddedToCart, and shown by updateOrderNum only
     * when positive.
     */
    private int cartBoxCount;

    /**
     * Initial backing list for the adapter; later results go in through adapter.setItems.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();

    private GoodsAdapter adapter;

    /**
     * Set by the buy and add-to-cart buttons and read on confirm; the spec row leaves it as is, so
     * a confirm from there follows the last button used (false at first).
     */
    private boolean buyNow = false;

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar)
                .setTitle(getString(R.string.details_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Must run before initData reads productSku.
        ARouter.getInstance().inject(this);
        scrollView = (NestedScrollView) findViewById(R.id.sv_goods_layout);
        operateLayout = (LinearLayout) findViewById(R.id.ll_details_operate);
        final LinearLayout titleBarLayout = (LinearLayout) findViewById(R.id.tittlebar);
        bannerPager = (BannerViewPager) findViewById(R.id.banner_details);
        addCartAnimView = (ImageView) findViewById(R.id.iv_goods_details_add_cart_anim);
        titleText = (TextView) findViewById(R.id.tv_goods_details_title);
        descText = (TextView) findViewById(R.id.tv_goods_details_desc);
        finalPriceText = (TextView) findViewById(R.id.tv_details_final_price);
        priceText = (TextView) findViewById(R.id.tv_details_price);
        descWebView = (WebView) findViewById(R.id.wv_goods_details_desc);
        wholesaleNumText = (TextView) findViewById(R.id.tv_details_wholesale_num);
        recommendTitleGroup = (RadioGroup) findViewById(R.id.rg_details_recommend_title);
        recommendView = findViewById(R.id.v_goods_recommend);
        rankView = findViewById(R.id.v_goods_rank);
        marqueeLayout = (LinearLayout) findViewById(R.id.ll_details_marquee);
        marqueeView = (XMarqueeView) findViewById(R.id.marquee_goods_details);
        RadioButton recommendBtn = (RadioButton) findViewById(R.id.tv_details_recommend);
        // Checked before the group listener is attached, so no visibility callback fires here.
        recommendBtn.setChecked(true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_details_recommend);
        orderNumText = (TextView) findViewById(R.id.tv_details_order_num);
        skuText = (TextView) findViewById(R.id.tv_details_goods_sku);

        sampleLayout = (RelativeLayout) findViewById(R.id.rl_details_sample);
        orderLayout = (RelativeLayout) findViewById(R.id.rl_details_order);
        backButton = (ImageView) findViewById(R.id.iv_details_back);

        sampleLayout.setOnClickListener(this);
        findViewById(R.id.rl_details_type).setOnClickListener(this);
        backButton.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        findViewById(R.id.iv_details_goods_server).setOnClickListener(this);
        findViewById(R.id.tv_details_buy).setOnClickListener(this);
        findViewById(R.id.tv_details_add_order).setOnClickListener(this);

        // 设置推荐商品列表
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Related goods are shown in three columns.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);
        // Gap of 3dp between grid cells, drawn in the common background colour.
        recyclerView.addItemDecoration(new GridDividerDecoration(DensityUtils.dp2px(this, 3.0F), getResources().getColor(R.color.common_bg)));
        adapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Relies on the adapter tagging each item view with its GoodsBean; a long press
                // reopens this detail route for that item's sku.
                GoodsBean item = (GoodsBean) view.getTag();
                if (item != null){
                    AppRouter.navigateToProductSku("/app/goods/details", item.getSku());
                }
            }
        });
        // 设置图片点击
        bannerPager.setOnItemClickListener(new BannerViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored until details load; the full URLs are sent to the image
                // viewer as a JSON string along with the tapped position.
                if (detailsBean != null) {
                    AnalyticsHolder.getInstance().track("goods_check_big_img");
                    List<String> urls = ImageLoader.toFullUrlList(detailsBean.getPhotoList());
                    AppRouter.navigateToGoodsImages(bannerPager, "/app/goods/images", new Gson().toJson(urls), position);
                }
            }
        });
        recommendTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    // Switching tabs swaps which indicator is visible.
                    case R.id.tv_details_rank:
                        recommendView.setVisibility(View.INVISIBLE);
                        rankView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv_details_recommend:
                        recommendView.setVisibility(View.VISIBLE);
                        rankView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        ((RadioButton) recommendTitleGroup.findViewById(R.id.tv_details_recommend)).setChecked(true);
        // The button is already checked, so re-checking it fires no callback; the indicator states
        // are therefore set directly here.
        recommendView.setVisibility(View.VISIBLE);
        rankView.setVisibility(View.INVISIBLE);

        // 596dp converted to pixels, e.g. 1192px at density 2.0.
        final int scrollThreshold = DensityUtils.dp2px(getApplication(), 596.0F);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past the threshold the full title bar appears and the floating back button
                // hides; scrolling back up reverses this.
                if (scrollY > scrollThreshold) {
                    titleBarLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                } else {
                    titleBarLayout.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The second argument tells the presenter whether a spec has already been chosen.
        if (mBasePresenter != null) {
            ((GoodsDetailsPresenter) mBasePresenter).loadDetails(productSku, selectedSku != null);
        }
    }

    @Override
    public void showDetail(GoodsDetailsHomeBean bean) {
        // A null bean leaves the screen unchanged; invites are shown even when the details part is
        // null.
        if (bean != null) {
            detailsBean = bean.getDetailsBean();

            showInvites(bean.getInviteListBean());

            if (detailsBean != null) {
                operateLayout.setVisibility(View.VISIBLE);

                skuList = detailsBean.getSpecs();
                // 设置sku信息
                if (skuList != null && skuList.size() > 0) {
                    // On a reload with a spec already chosen, entries with the same sku in the new
                    // list are marked selected; otherwise the first spec becomes the default.
                    if (selectedSku != null) {
                        for (GoodsSkuBean sku : skuList) {
                            if (sku.getSku().equals(selectedSku.getSku())) {
                                sku.setSelected(true);
                            }
                        }
                    } else {
                        selectedSku = skuList.get(0);
                        selectedSku.setSelected(true);
                    }
                    // Only runs when specs exist; with an empty list the spec text keeps its
                    // earlier value.
                    updateSkuText();
                }

                titleText.setText(detailsBean.getTitle());
                descText.setText(detailsBean.getDescription());
                priceText.setText(String.format(getString(R.string.goods_details_market_price), detailsBean.getMarketPrice()));
                wholesaleNumText.setText(String.format(getString(R.string.goods_details_wholesale_num_format),
                        detailsBean.getBatchLimit(), detailsBean.getUnit()));
                // Called after detailsBean is assigned, because it reads the price and unit from
                // it.
                updateFinalPrice();

                String details = detailsBean.getDetails();
                if (!TextUtils.isEmpty(details)) {
                    // Text starting with "http" (so also "https") is loaded as a URL; anything
                    // else is rendered as inline HTML.
                    if (details.startsWith("http")) {
                        descWebView.loadUrl(details);
                    } else {
                        descWebView.loadData(details, "text/html", "UTF-8");
                    }
                }

                // The banner gets the list even if it is empty; only a non-empty list loads the
                // first photo, circle-cropped, into the flying image, with a placeholder for
                // loading and errors.
                List<String> photos = ImageLoader.toFullUrlList(detailsBean.getPhotoList());
                bannerPager.setImages(photos);
                if (photos != null && photos.size() > 0) {
                    Glide.with(this)
                            .load(photos.get(0))
                            .placeholder(R.mipmap.add_cart_anim)//占位图
                            .error(R.mipmap.add_cart_anim)//出错占位图
                            .bitmapTransform(new Transformation[]{new CropCircleTransformation(this)})
                            .into(addCartAnimView);
                }

                // Results come back through showGoods.
                loadRelatedGoods(detailsBean.getSku());
                // Badge count from the server; updateOrderNum leaves the badge untouched when it
                // is zero.
                cartBoxCount = detailsBean.getCartBoxCount();
                updateOrderNum();
            }
        }
    }

    private void loadRelatedGoods(String brandSku) {
        if (mBasePresenter != null) {
            ((GoodsDetailsPresenter) mBasePresenter).loadRelatedGoods(brandSku);
        }
    }

    /**
     * 展示邀请信息
     */
    private void showInvites(HomeInviteListBean inviteListBean) {
        if (inviteListBean != null) {
            // The marquee row shows whenever the invite bean exists, but an adapter is set only
            // when it has rows.
            marqueeLayout.setVisibility(View.VISIBLE);
            List<HomeInviteBean> rows = inviteListBean.getRows();
            if (rows != null && rows.size() > 0) {
                HomeInviteMarqueeAdapter adapter = new HomeInviteMarqueeAdapter(rows, YxApplication.getContext(), HomeInviteMarqueeAdapter.STYLE_THREE);
                marqueeView.setAdapter(adapter);
            }
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoods(List<GoodsBean> list) {
        // With an empty or null list, both the tab group and the grid are hidden.
        if (adapter != null) {
            if (list != null && list.size() > 0) {
                recommendTitleGroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(list);
            } else {
                recommendTitleGroup.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_details_back:
                finish();
                break;
            case R.id.iv_details_goods_server:
                // Opens the customer service web page with the contact title.
                AppRouter.navigateToWebPage("/app/webview", "http://m.shop.example/callCenter/index.html", getString(R.string.my_contract_title));
                break;
            case R.id.rl_details_order:// 购物车
                AnalyticsHolder.getInstance().track("goods_jump_shop_cart");
                AppRouter.navigate("/app/shop/cart");
                break;
            case R.id.rl_details_sample:
                // Sample request: a login check and a selected spec are needed inside placeOrder.
                placeOrder(true);
                break;
            case R.id.rl_details_type:
                AnalyticsHolder.getInstance().track("goods_check_sku");
                showSkuDialog();
                break;
            case R.id.tv_details_add_order:
                AnalyticsHolder.getInstance().track("goods_add_shop_cart");
                // Add to cart opens the dialog without a login check here, while buy now below
                // requires one.
                buyNow = false;
                showSkuDialog();
                break;
            case R.id.tv_details_buy:
                AnalyticsHolder.getInstance().track("goods_buy_now");
                if (UserPrefs.isLogin(this)) {
                    buyNow = true;
                    showSkuDialog();
                } else {
                    AppRouter.navigate("/app/user/sms");
                }
                break;
        }
    }

    /**
     * A quantity outside the range from batchLimit to maxNum is clamped and a toast shown, but
     * nothing is ordered; the user must confirm again. E.g. batchLimit 5 and count 3 sets the
     * count to 5. Only a count in range becomes selectedSku and proceeds.
     */
    private GoodsSkuDialog.GoodsSkuSelectListener skuSelectListener = new GoodsSkuDialog.GoodsSkuSelectListener() {

        @Override
        public void onSkuConfirmed(GoodsSkuBean sku) {
            int count = sku.getCount();

            if (count < sku.getBatchLimit()) {
                sku.setCount(sku.getBatchLimit());
                ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_min_recommend),
                        sku.getBatchLimit(), sku.getUnit()), GoodsDetailsActivity.this);
            } else if (count > sku.getMaxNum()) {
                sku.setCount(sku.getMaxNum());
                ToastUtil.showTextShort(String.format(getString(R.string.shop_cart_max_recommend),
                        sku.getMaxNum(), sku.getUnit()), GoodsDetailsActivity.this);
            } else {
                selectedSku = sku;
                updateSkuText();
                if (buyNow) {// 立即购买
                    placeOrder(false);
                } else {// 加入购物车
                    addToCart();
                }
            }
        }
    };

    /**
     * 添加到购物车
     */
    private void addToCart() {
        // Needs both a presenter and a selected spec; the result returns through showAddedToCart.
        if (mBasePresenter != null && selectedSku != null) {
            ((GoodsDetailsPresenter) mBasePresenter).addToCart(selectedSku);
        }
    }

    @Override
    public void showAddedToCart(int count) {
        // The count is stored now, but the badge only refreshes when the fly animation ends.
        cartBoxCount = count;
        // 加入购物车动画
        addCartAnimView.setVisibility(View.VISIBLE);
        // The thumbnail's screen position becomes the flight's starting point.
        int[] location = new int[2];
        addCartAnimView.getLocationOnScreen(location);
        animateToCart(addCartAnimView, location);
    }

    private void showSkuDialog() {
        // A new dialog is built each time with the current spec list.
        GoodsSkuDialog dialog = new GoodsSkuDialog();
        dialog.showWithListener(getSupportFragmentManager(), skuList, skuSelectListener);
    }

    private void updateOrderNum() {
        if (cartBoxCount > 0) {
            orderNumText.setVisibility(View.VISIBLE);
            // Counts above 99 show the max-string resource; e.g. 120 shows that string, while 7 is
            // formatted with int_format.
            if (cartBoxCount > 99) {
                orderNumText.setText(getString(R.string.goods_details_order_num_max));
            } else {
                orderNumText.setText(String.format(getString(R.string.int_format), cartBoxCount));
            }
        }
    }

    private void updateSkuText() {
        if (selectedSku != null) {
            skuText.setText(String.format(getString(R.string.goods_details_sku_format), selectedSku.getSpec()));
        }
    }

    private void placeOrder(boolean sample) {
        if (UserPrefs.isLogin(this)) {
            // Logged in but no spec selected: nothing happens.
            if (selectedSku == null) {
                return;
            }
            // With sample set, only the sample order route opens.
            if (sample) { // 先申请样品
                // Sample order: mode 1 with a quantity of 1.
                AppRouter.navigateToSampleOrder("/app/place/order", 1, 1, selectedSku.getSku());
                return;
            }
            // Selling mode 1 sends the count as is; any other mode multiplies by boxSpec, e.g. 3
            // boxes of 12 gives 36.
            if (selectedSku != null && selectedSku.getSellingMode() == 1) {
                AppRouter.navigateToSampleOrder("/app/place/order", 0, selectedSku.getCount(), selectedSku.getSku());
            } else {
                AppRouter.navigateToSampleOrder("/app/place/order", 0, selectedSku.getCount() * selectedSku.getBoxSpec(), selectedSku.getSku());
            }
        } else {
            // Users who are not logged in go to the SMS login route.
            AppRouter.navigate("/app/user/sms");
        }
    }

    private void updateFinalPrice() {
        if (detailsBean != null && finalPriceText != null) {
            String finalPrice = String.format(getString(R.string.goods_details_final_price), detailsBean.getFinalPrice(),
                    detailsBean.getUnit());
            // For these spans to be valid, the formatted string must contain "¥", "." and "/" in
            // that order.
            int start = finalPrice.indexOf("¥");
            int end = finalPrice.indexOf("/");

            int pointIndex = finalPrice.indexOf(".");

            SpannableString priceString = new SpannableString(finalPrice);
            // Worked example: in "¥12.50/box", start=0, pointIndex=3 and end=6. So the 17dp size
            // covers "¥12" and the red colour covers "¥12.50".
            priceString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(this, 17.0F)), start, pointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Price is drawn in red from "¥" up to the "/".
            priceString.setSpan(new ForegroundColorSpan(Color.parseColor("#e22425")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalPriceText.setText(priceString);
        }
    }

    /**
     * 在窗口上添加一个铺满的透明层
     */
    private ViewGroup createOverlay() {
        // The overlay fills the decor view, so the margins set in positionView are measured from
        // the window's top-left corner.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        LinearLayout overlay = new LinearLayout(this);
        LinearLayout.LayoutParams overlayParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayParams);
        // Transparent, so the page stays visible beneath the flying view.
        overlay.setBackgroundResource(android.R.color.transparent);
        decorView.addView(overlay);
        return overlay;
    }

    /**
     * 把view放到指定的坐标
     */
    private View positionView(View startView, int[] location) {
        // The x and y coordinates become the left and top margins inside the overlay's
        // LinearLayout.
        int animLeft = location[0];
        int animTop = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = animLeft;
        lp.topMargin = animTop;
        startView.setLayoutParams(lp);
        return startView;
    }

    /**
     * view动画动到购物车的位置
     *
     * @param view      初始的view
     * @param location  起始坐标
     */
    private void animateToCart(final View view, final int[] location) {
        // The first call adds the overlay to the decor view; later calls reuse it.
        if (animContainer == null) {
            animContainer = createOverlay();
        }
        // A view can have only one parent, so it is detached from its current one (the page
        // layout, or the overlay itself) before being added.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        animContainer.addView(view);
        View targetView = positionView(view, location);

        int[] cartLocation = new int[2];
        // The cart row's position in the window is the flight's destination.
        orderLayout.getLocationInWindow(cartLocation);
        // The animation runs from the start point to the cart point.
        final FlyAnimationSet set = new FlyAnimationSet(location, cartLocation);
        targetView.startAnimation(set);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The thumbnail shows while flying, hides at the end, and then the badge is
                // refreshed with the stored count.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                updateOrderNum();
            }
        });
    }
}
