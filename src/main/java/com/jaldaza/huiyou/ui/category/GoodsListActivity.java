/*
 * Paged, sortable list of goods for a category id or search text received on the "/app/goods/list"
 * route. initView injects those route arguments, wires the views and makes time ordering the
 * default, and initData then requests the first page. Pull-to-refresh, sort taps, IME searches and
 * results from the search screen all go through loadGoods, which asks the presenter for page 1
 * with 20 rows and the shared SortBean, while load-more asks for page + 1. The presenter answers
 * through showResults, which resets page to 1, appendResults, which advances it, or showEmpty,
 * which only stops the refresh indicators.
 */
package com.jaldaza.huiyou.ui.category;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsFilterListBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.bean.SortBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.category.adapter.GoodsFilterAdapter;
import com.jaldaza.huiyou.ui.category.presenter.GoodsListPresenter;
import com.jaldaza.huiyou.ui.goods.adapter.GoodsVerticalAdapter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
@Route(path = "/app/goods/list")
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, UiCallbacks.GoodsSearchView {

    private TextView searchView;
    private DrawerLayout drawerLayout;
    private LinearLayout navView;//筛选布局
    private SmartRefreshLayout refreshLayout;
    private TextView synFilter, saleVolumeFilter, priceFilter;
    private ImageView priceUpArrow, priceDownArrow;
    private GoodsVerticalAdapter goodsAdapter;
    private RecyclerView filterRecycler;
    private GoodsFilterAdapter filterAdapter;

    /**
     * Last page loaded; showResults resets it to 1 and appendResults advances it only when a
     * response arrives, so a load-more with no data asks for the same page again.
     */
    private int page = 1;//请求商品信息分页page

    private List<GoodsBean> goodsList = new ArrayList<>();
    private List<GoodsFilterListBean> filterList = new ArrayList<>();//侧边筛选列表
    /**
     * One SortBean shared by every request; the click handlers change its flags and both load
     * methods pass it along unchanged.
     */
    private SortBean sortBean = new SortBean();

    /**
     * Set from the intent by the injection in initView; an IME search sets it to 0.
     */
    @Autowired
    public int categoryId;
    /**
     * Set from the intent, then replaced by IME search text or by the "search_key" the search
     * screen returns.
     */
    @Autowired
    public String productName;

    @Override
    protected Presenter createPresenter() {
        return createGoodsListPresenter();
    }

    protected GoodsListPresenter createGoodsListPresenter() {
        return new GoodsListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        //不需要title
    }

    @Override
    protected void initView() {

        // Must run before productName is used below to prefill the search text, and before
        // initData sends the first request.
        ARouter.getInstance().inject(this);

        searchView = (TextView) findViewById(R.id.tv_goods_list_search);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_goods_list);
        navView = (LinearLayout) findViewById(R.id.nav_view);
        synFilter = (TextView) findViewById(R.id.tv_good_filter_syn);
        saleVolumeFilter = (TextView) findViewById(R.id.tv_good_filter_sale_volum);
        priceFilter = (TextView) findViewById(R.id.tv_good_filter_price);
        priceUpArrow = (ImageView) findViewById(R.id.iv_goods_filter_price_top);
        priceDownArrow = (ImageView) findViewById(R.id.iv_goods_filter_price_bottom);

        findViewById(R.id.iv_goods_list_back).setOnClickListener(this);
        findViewById(R.id.ll_good_filter_syn).setOnClickListener(this);
        findViewById(R.id.ll_good_filter_all).setOnClickListener(this);
        findViewById(R.id.ll_good_filter_price).setOnClickListener(this);
        searchView.setOnClickListener(this);
        synFilter.setOnClickListener(this);
        saleVolumeFilter.setOnClickListener(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_good_list);
        RecyclerView view = (RecyclerView) findViewById(R.id.rv_good_list);
        filterRecycler = (RecyclerView) findViewById(R.id.rv_goods_list_filter);

        view.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsVerticalAdapter(this, goodsList);
        view.setAdapter(goodsAdapter);
        // Rows are separated by a 10 dp divider, converted to pixels for this screen.
        view.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL
                , DensityUtils.dp2px(this, 10.0F), getResources().getColor(R.color.common_bg)));
        //筛选商品列表
        filterRecycler.setLayoutManager(new LinearLayoutManager(this));
        filterAdapter = new GoodsFilterAdapter(this, filterList);
        filterRecycler.setAdapter(filterAdapter);

        //打开商品详情
        goodsAdapter.setOnItemLongClickListener(new DataListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                GoodsBean bean = (GoodsBean) itemView.getTag();
                if (bean != null) {
                    AnalyticsHolder.getInstance().trackEventWithValue("search_goods_click", bean.getTitle());
                    AppRouter.navigateToProductSku("/app/goods/details", bean.getSku());
                }
            }
        });

        // Pull-to-refresh reloads from page 1 instead of appending.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadGoods();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreGoods();
            }
        });

        //搜索
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is consumed; returning false leaves other editor
                // actions to their default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The category is cleared, so the request carries category 0 together with the
                    // typed text.
                    categoryId = 0;
                    productName = searchView.getText().toString().trim();
                    loadGoods();
                    flag = true;
                }

                return flag;
            }
        });

        if (!TextUtils.isEmpty(productName)) {
            searchView.setText(productName);
        }
        //禁用滑动打开侧边栏
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Time ordering is set to match the highlighted synthetic tab before the first request.
        sortBean.setTimeOrder(true);
        synFilter.setSelected(true);
    }

    @Override
    protected void initData() {
        loadGoods();
    }

    /**
     * 加载第一页数据
     */
    private void loadGoods() {

        // Always asks for page 1 with 20 rows; showResults then resets page to match.
        if (mBasePresenter != null) {
            ((GoodsListPresenter) mBasePresenter).loadGoods(categoryId, productName, 1
                    , 20, sortBean);
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreGoods() {

        // Asks for the page after the last one loaded; e.g. after the first page and one
        // load-more, page is 2 and this requests page 3.
        if (mBasePresenter != null) {
            ((GoodsListPresenter) mBasePresenter).loadGoods(categoryId, productName, page + 1
                    , 20, sortBean);
        }
    }

    @Override
    public void showResults(GoodsListBean goodseModel) {

        refreshLayout.finishRefresh();
        page = 1;

        if (goodseModel != null) {
            goodsAdapter.setItems(goodseModel.getRows());
            // goodsList is the list given to the adapter at construction and is checked after
            // setItems has run.
            if (goodsList.size() == 0) {
                showEmptyLayout(true);
            }
        } else {
            showEmptyLayout(true);
        }
    }

    @Override
    public void appendResults(GoodsListBean goodseModel) {

        refreshLayout.finishLoadMore();
        if (goodseModel != null) {
            page++;
            List<GoodsBean> datas = goodseModel.getRows();
            goodsAdapter.addItems(datas);
            // Fewer than 20 rows, the page size both requests use, triggers the "no more" toast;
            // nothing here turns load-more off.
            if (datas.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), GoodsListActivity.this);
            }
        }
    }

    @Override
    public void showEmpty() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_goods_list_back:
                finish();
                break;
            case R.id.ll_good_filter_all://其他筛选
                drawerLayout.openDrawer(navView);
                break;
            case R.id.ll_good_filter_price://价格筛选
                AnalyticsHolder.getInstance().trackEvent("search_filter_price_click");
                // The price tap does not call resetSortFilters, since that would clear priceOrder
                // before it is flipped. From false, the first tap sets it true and selects the up
                // arrow; the next tap selects the down arrow.
                if (sortBean != null) {
                    //专门用一个ImageView显示筛选事件
                    sortBean.setTimeOrder(false);
                    sortBean.setSoldOrder(false);
                    synFilter.setSelected(false);
                    saleVolumeFilter.setSelected(false);
                    sortBean.setPriceOrder(!sortBean.isPriceOrder());
                    priceFilter.setSelected(true);
                    priceUpArrow.setSelected(sortBean.isPriceOrder());
                    priceDownArrow.setSelected(!sortBean.isPriceOrder());
                    loadGoods();
                }
                break;
            case R.id.tv_good_filter_sale_volum://销量筛选
                AnalyticsHolder.getInstance().trackEvent("search_filter_volum_click");
                if (sortBean != null) {
                    // resetSortFilters clears soldOrder first, so the flip below always sets it to
                    // true and highlights the tab.
                    resetSortFilters();
                    sortBean.setSoldOrder(!sortBean.isSoldOrder());
                    saleVolumeFilter.setSelected(sortBean.isSoldOrder());
                    loadGoods();
                }
                break;
            case R.id.tv_good_filter_syn://综合筛选
                AnalyticsHolder.getInstance().trackEvent("search_filter_syn_click");
                if (sortBean != null) {
                    // As with the sales tab, the reset clears timeOrder, so each tap sets it back
                    // to true.
                    resetSortFilters();
                    sortBean.setTimeOrder(!sortBean.isTimeOrder());
                    synFilter.setSelected(sortBean.isTimeOrder());
                    loadGoods();
                }
                break;
            case R.id.tv_goods_list_search://搜索
                // Opens the search screen for a result with request code 0; its answer is read in
                // onActivityResult.
                AppRouter.navigateForResultWithFlag(this, "/app/goods/search", true, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 with a non-empty "search_key" reloads; unlike an IME search,
        // categoryId is left as it was.
        if (resultCode == 1 && data != null) {
            String searchKey = data.getStringExtra("search_key");
            if (!TextUtils.isEmpty(searchKey)) {
                productName = searchKey;
                searchView.setText(searchKey);
                loadGoods();
            }
        }
    }

    /**
     * 重置筛选条件
     */
    private void resetSortFilters() {

        // Clears all three ordering flags and every tab and arrow highlight, so the caller can
        // then turn on exactly one.
        if (sortBean != null) {
            sortBean.setTimeOrder(false);
            sortBean.setSoldOrder(false);
            sortBean.setPriceOrder(false);
            synFilter.setSelected(false);
            saleVolumeFilter.setSelected(false);
            priceFilter.setSelected(false);
            priceUpArrow.setSelected(false);
            priceDownArrow.setSelected(false);
        }
    }
}
