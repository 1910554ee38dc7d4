/*
 * Shows the goods home feed as a pull-to-refresh list. The first page comes from the presenter's
 * loadHome, and later entries arrive one at a time from loadRecommend as the user scrolls. The
 * presenter answers through showHome, showItem and showLoadFailed, which update the shared
 * pageIndex and the adapter's load-more state. A floating button appears once the list has
 * scrolled past its first rows and scrolls back to the top, and the search bar opens the search
 * screen. Any StateHolder event on the default EventBus reloads the whole feed, and a
 * prepareShowPage call made before the fragment is attached waits until onResume.
 */
package com.jaldaza.huiyou.ui.goods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.adapter.BaseRecyclerAdapter;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsHomeBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.goods.adapter.GoodsHomeAdapter;
import com.jaldaza.huiyou.ui.goods.presenter.GoodsHomePresenter;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseFragment;
import com.obnolix.common.base.BasePresenter;
import com.obnolix.common.event.StateHolder;
import com.obnolix.common.router.AppRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, load-more, item-click and presenter view callback, so the adapter and
 * presenter both report back to this fragment.
 */
public class GoodsHomeFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnLoadMoreListener,
        UiCallbacks.HomeView, GoodsHomeAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsHomeAdapter adapter;
    private ImageView backToTopView;
    /**
     * Last feed page counted as loaded; showHome resets it to 1, each item delivered by showItem
     * adds one, and onLoadMore always requests pageIndex + 1. For example, after a refresh a
     * load-more asks for page 2, and once one item has arrived the next asks for page 3.
     */
    private int pageIndex = 1;

    /**
     * Set when prepareShowPage runs while the fragment has no activity, so the next onResume can
     * run it again and clear the flag.
     */
    private boolean pendingPrepare;

    /**
     * Delegates to newPresenter, which a subclass can override; the casts in onLoadMore and
     * loadHomeData expect a GoodsHomePresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static Fragment newInstance() {
        return new GoodsHomeFragment();
    }


    @Override
    public void finish() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_goods_home;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    protected GoodsHomePresenter newPresenter() {
        return new GoodsHomePresenter(mContext, this);
    }

    /**
     * The first load happens here; later reloads come from pull-to-refresh and StateHolder events,
     * all through loadHomeData.
     */
    @Override
    protected void initData() {
        loadHomeData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(true)
                .keyboardEnable(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
    }

    /**
     * Completes a prepareShowPage call that arrived before attachment; the flag is cleared first
     * so the work runs once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingPrepare) {
            pendingPrepare = false;
            prepareShowPage();
        }
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_home);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_goods_home);
        backToTopView = (ImageView) view.findViewById(R.id.iv_goods_back_top);
        view.findViewById(R.id.ll_home_title_search).setOnClickListener(this);
        backToTopView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadHomeData();
            }
        });
        // Visibility is recomputed only when the scroll state changes, not on every scrolled
        // pixel. The cast relies on the LinearLayoutManager set further down.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // Five or more rows scrolled off the top: a first visible position of 5 shows the
                // button, 4 hides it.
                if (position >= 5) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new GoodsHomeAdapter(this);
        // Load-more is tied to this RecyclerView and reports back through onLoadMore.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setItemClickListener(this);
        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for the page after pageIndex; the answer returns through showItem or, on failure,
     * through showLoadFailed with isError false. Without a presenter nothing is requested.
     */
    @Override
    public void onLoadMore() {
        if (mBasePresenter != null) {
            ((GoodsHomePresenter) mBasePresenter).loadRecommend(pageIndex + 1);
        }
    }

    /**
     * Reloads the first page of the feed; the answer returns through showHome or through
     * showLoadFailed with isError true.
     */
    private void loadHomeData() {
        if (mBasePresenter != null) {
            ((GoodsHomePresenter) mBasePresenter).loadHome();
        }
    }

    /**
     * Ends the refresh animation and resets paging whether or not data came back; a null bean
     * leaves the current list in place.
     */
    @Override
    public void showHome(GoodsHomeBean goodsHomeBean) {
        refreshLayout.finishRefresh();
        pageIndex = 1;
        if (goodsHomeBean != null) {
            adapter.setData(goodsHomeBean.getItemInfoList());
        }
    }

    /**
     * Each non-null item appends one entry and advances pageIndex. isLast tells the adapter that
     * no further load-more should trigger; otherwise load-more is re-armed. A null item changes
     * nothing, including the load-more state.
     */
    @Override
    public void showItem(GoodsHomeBean.ItemInfoListBean item, boolean isLast) {
        if (item != null) {
            pageIndex = pageIndex + 1;
            adapter.addItem(item);
            if (isLast) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * isError separates two cases. A failed home load stops the refresh and shows the error
     * layout. A failed load-more only puts the adapter into its failure state.
     */
    @Override
    public void showLoadFailed(boolean isError, String msg) {
        if (isError) {
            refreshLayout.finishRefresh();
            showErrorLayout(true, "");
        } else {
            adapter.loadMoreFail();
        }
    }

    /**
     * Both clickable item types carry their GoodsBean in the view tag and differ only in the
     * analytics event they track before opening the detail screen. A missing tag skips tracking,
     * and openGoodsDetail then does nothing.
     */
    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.ll_item_more_layout:
                GoodsBean goodsBean = (GoodsBean) v.getTag();
                if (goodsBean != null) {
                    AnalyticsHolder.getInstance().track("home_recommend_click",goodsBean.getTitle());
                }
                openGoodsDetail(goodsBean);
                break;
            case R.id.rl_item_recommend_layout:
                goodsBean = (GoodsBean) v.getTag();
                if (goodsBean != null) {
                    AnalyticsHolder.getInstance().track("home_goods_list_click",goodsBean.getTitle());
                }
                openGoodsDetail(goodsBean);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_back_top:
                // 滚动到顶部
                AnalyticsHolder.getInstance().track("home_roll_top_click");
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.ll_home_title_search:
                AnalyticsHolder.getInstance().track("home_search_click");
                AppRouter.navigate("/app/goods/search");
                break;
        }
    }

    /**
     * Opens the product detail route keyed by the goods SKU; a null bean is ignored.
     */
    private void openGoodsDetail(GoodsBean goodsBean) {
        if (goodsBean != null) {
            AppRouter.navigateToProductSku("/app/goods/details", goodsBean.getSku());
        }
    }

    /**
     * Without an activity the work is postponed through pendingPrepare. With one, the adapter
     * reads its guide-shown state, but only once initView has created the adapter.
     */
    @Override
    public void prepareShowPage() {
        if (getActivity() != null) {
            if (adapter != null) {
                adapter.readGuideShown();
            }
        } else {
            pendingPrepare = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 事件注册
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering balances the registration in onCreate so events stop reaching a destroyed
     * fragment; the adapter's timer is stopped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.cancelTimer();
        }
    }

    /**
     * Any StateHolder event, whatever its content, triggers a full reload of the home feed.
     */
    @Subscribe
    public void handleDuobaoEvent(StateHolder e) {
        loadHomeData();
    }

}
