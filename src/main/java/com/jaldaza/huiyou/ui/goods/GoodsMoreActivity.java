/*
 * Shows a two-column grid of goods for one recommendation id, titled with moreTitle, with
 * pull-to-refresh and pull-up load-more on the refresh layout. Both gestures go through
 * GoodsTypedRecommendPresenter.loadRecommendPage in pages of 20. The presenter answers through
 * showRecommend for page 1, appendRecommend for later pages and showEmpty. page holds the last
 * page shown, so load-more asks for page + 1. A long press on an item opens its product details.
 */
package com.jaldaza.huiyou.ui.goods;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsRecommendListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.goods.adapter.GoodsListAdapter;
import com.jaldaza.huiyou.ui.goods.presenter.GoodsTypedRecommendPresenter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品板块 - 更多界面
 */
@Route(path = "/app/goods/more")
public class GoodsMoreActivity extends BaseActivity implements
        UiCallbacks.RecommendRefreshView,
        DataListAdapter.OnItemLongClickListener {

    @Autowired
    public String recommendId;
    @Autowired
    public String moreTitle;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;

    /**
     * The list passed to the adapter at construction; showRecommend checks its size for the empty
     * layout.
     */
    private List<GoodsBean> goods = new ArrayList<>();
    /**
     * The last page shown. showRecommend resets it to 1, and appendRecommend raises it.
     */
    private int page = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete type that loadFirstPage and loadNextPage cast mBasePresenter to.
     */
    protected GoodsTypedRecommendPresenter newPresenter() {
        return new GoodsTypedRecommendPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_more;
    }

    @Override
    public View getLoadingTargetView() {
        return recyclerView;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(moreTitle)
                .setLeftIcon(R.mipmap.ic_back)
                .setOnToolbarClickListener(this)
                .reset();
    }

    @Override
    protected void initView() {
        // Fills recommendId and moreTitle from the route extras; both page loads send recommendId.
        ARouter.getInstance().inject(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_good_list);
        recyclerView = findViewById(R.id.rv_goods_more);
        // Two columns, separated by 5dp white dividers.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GoodsListAdapter(this, goods, false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridDividerDecoration(
                DensityUtils.dp2px(this, 5),
                getResources().getColor(R.color.white)));
        adapter.setOnItemLongClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    @Override
    protected void initData() {
        loadFirstPage();
    }

    /**
     * The page size of 20 is also the threshold appendRecommend uses to detect the last page.
     */
    private void loadFirstPage() {
        if (mBasePresenter != null) {
            ((GoodsTypedRecommendPresenter)mBasePresenter).loadRecommendPage(recommendId, 1, 20);
        }
    }

    /**
     * E.g. with pages 1 and 2 shown, this asks for page 3.
     */
    private void loadNextPage() {
        if (mBasePresenter != null) {
            ((GoodsTypedRecommendPresenter)mBasePresenter).loadRecommendPage(recommendId, page + 1, 20);
        }
    }

    /**
     * Stops the refresh animation, resets page and replaces the adapter items. The empty layout
     * appears for a null result or when the activity's goods list is empty after the items are
     * set.
     */
    @Override
    public void showRecommend(GoodsRecommendListBean result) {
        refreshLayout.finishRefresh();
        page = 1;
        if (result != null) {
            List<GoodsBean> goods = result.getProductList();
            adapter.setItems(goods);
            if (this.goods.size() == 0) {
                showEmptyLayout(true);
            }
        } else {
            showEmptyLayout(true);
        }
    }

    @Override
    public void appendRecommend(GoodsRecommendListBean result) {
        // Load-more is finished first, so its animation stops even for a null result, which leaves
        // page unchanged. A page with fewer than 20 goods, e.g. 13, shows the no-more toast.
        refreshLayout.finishLoadMore();
        if (result != null) {
            page++;
            List<GoodsBean> goods = result.getProductList();
            adapter.addItems(goods);
            if (goods.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Stops both animations, since either gesture may have started the request that came back
        // empty.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Details open on a long press, not a tap. Only views with id ll_item_more_layout react, and
     * they read their GoodsBean from the view tag.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_item_more_layout:
                GoodsBean goods = (GoodsBean)view.getTag();
                openDetails(goods);
                break;
        }
    }

    private void openDetails(GoodsBean goods) {
        // A missing tag is ignored instead of opening the details route.
        if (goods != null) {
            AppRouter.navigateToProductSku("/app/goods/details", goods.getSku());
        }
    }
}
