/*
 * Shows a scrolling list of recommended goods with pull-to-refresh and adapter-driven load-more,
 * and opens a product's details when its row is tapped. Refresh and load-more both call
 * GoodsRecommendPresenter.loadRecommend. The presenter answers through showRecommend for page 1,
 * showRecommendPage for later pages, and clearRecommend. The page field links the two paths: page
 * 1 resets it and each appended page advances it, so load-more asks for the next page not yet
 * shown.
 */
package com.jaldaza.huiyou.ui.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.goods.adapter.RecommendGoodsAdapter;
import com.jaldaza.huiyou.ui.goods.presenter.GoodsRecommendPresenter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.List;

/**
 * 商品板块 - Activity
 */
@Route(path = "/app/goods/board")
public class GoodsBoardActivity extends BaseActivity implements
        BaseRecyclerAdapter.ItemClickListener,
        BaseRecyclerAdapter.OnLoadMoreListener,
        UiCallbacks.RecommendGoodsView {

    private SmartRefreshLayout refreshLayout;
    private RecommendGoodsAdapter adapter;
    /**
     * Last page shown. It is reset to 1 when page 1 arrives, and onLoadMore asks for page + 1.
     */
    private int page = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete type that refresh and onLoadMore cast mBasePresenter to.
     */
    protected GoodsRecommendPresenter newPresenter() {
        return new GoodsRecommendPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_board;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        // Toolbar clicks, including the back icon, are routed to this activity as the listener.
        new ToolbarHelper(toolbar).setTitle(getString(R.string.goods_board_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    /**
     * Paging is split between two widgets. The adapter triggers onLoadMore for later pages, while
     * pull-to-refresh on the surrounding layout triggers refresh for page 1. Rows are separated by
     * 5dp dividers in the common background colour.
     */
    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_list);
        RecyclerView recyclerView = findViewById(R.id.rv_goods_board);

        adapter = new RecommendGoodsAdapter(R.layout.item_goods_vertical);
        adapter.setLoadMoreEnabled(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(
                this,
                LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(this, 5),
                getResources().getColor(R.color.common_bg)));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    @Override
    protected void initData() {
        refresh();
    }

    /**
     * Always asks for page 1. The page counter is reset only when the reply reaches showRecommend.
     */
    public void refresh() {
        if (mBasePresenter != null) {
            ((GoodsRecommendPresenter)mBasePresenter).loadRecommend(1);
        }
    }

    /**
     * Requests the page after the last one shown; e.g. page 3 once pages 1 and 2 are in the list.
     * A null page result does not advance page, so the next load-more asks for the same page
     * again.
     */
    @Override
    public void onLoadMore() {
        if (mBasePresenter != null) {
            ((GoodsRecommendPresenter)mBasePresenter).loadRecommend(page + 1);
        }
    }

    /**
     * Each row carries its GoodsBean as the view tag. A tap on the row layout with a non-null tag
     * opens the details route for its SKU. Every view id returns true.
     */
    @Override
    public boolean onItemChildClick(BaseRecyclerAdapter adapter, View itemView, int position) {
        int id = itemView.getId();
        GoodsBean goods = (GoodsBean)itemView.getTag();
        switch (id) {
            case R.id.rl_item_recommend_layout:
                if (goods != null) {
                    AppRouter.navigateToProductSku("/app/goods/details", goods.getSku());
                }
                break;
        }
        return true;
    }

    /**
     * Ends the refresh animation, resets page to 1 and replaces the adapter data. A null result or
     * an empty product list shows the empty layout with the recommend-empty message.
     */
    @Override
    public void showRecommend(GoodsRecommendListBean result) {
        refreshLayout.finishRefresh();
        page = 1;
        if (result != null) {
            List<GoodsBean> goods = result.getProductList();
            adapter.setData(goods);
            if (goods.size() == 0) {
                showEmptyLayout(true, getString(R.string.order_empty_recommend));
            }
        } else {
            showEmptyLayout(true, getString(R.string.order_empty_recommend));
        }
    }

    /**
     * Appends to the adapter's own data list and notifies it, then tells the adapter whether more
     * pages remain: loadMoreComplete lets the next load-more fire, and loadMoreEnd stops further
     * ones. A null result changes nothing, including the load-more state.
     */
    @Override
    public void showRecommendPage(GoodsRecommendListBean result, boolean hasMore) {
        if (result != null) {
            page++;
            adapter.getData().addAll(result.getProductList());
            adapter.notifyDataChanged();
            if (hasMore) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Only stops the refresh animation; the list already shown is kept.
     */
    @Override
    public void clearRecommend() {
        refreshLayout.finishRefresh();
    }
}
