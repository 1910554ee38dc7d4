/*
 * Shows goods that match a keyword typed on this screen and pages through them with pull-up
 * loading. Both searches and load-mores read the current text of the search box and ask
 * GoodsListPresenter for a page. The presenter answers through showGoods for a first page,
 * appendGoods for later pages and showEmpty when there is nothing to show. These callbacks share
 * pageIndex, which tracks the last page loaded, and a long press on an item opens its detail
 * screen.
 */
package com.jaldaza.huiyou.ui.goods;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.huiyou.bean.GoodsBean;
import com.jaldaza.huiyou.bean.GoodsListBean;
import com.jaldaza.huiyou.ui.UiCallbacks;
import com.jaldaza.huiyou.ui.category.adapter.GoodsListAdapter;
import com.jaldaza.huiyou.ui.goods.presenter.GoodsListPresenter;
import com.jaldaza.huiyou.weight.GridDividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.obnolix.common.adapter.DataListAdapter;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.router.AppRouter;
import com.obnolix.common.ui.KeyboardUtil;
import com.obnolix.common.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
@Route(path = "/app/goods/searchresult")
public class GoodsSearchResultActivity extends BaseActivity implements UiCallbacks.GoodsPageView, DataListAdapter.OnItemLongClickListener {
    private EditText searchEdit;
    private RecyclerView resultList;
    private GoodsListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter at construction; showGoods checks its size to decide
     * whether to show the empty layout.
     */
    private ArrayList<GoodsBean> goodsList = new ArrayList<>();
    /**
     * Last page loaded: showGoods resets it to 1, each non-null appendGoods answer raises it by
     * one, and loadMore asks for pageIndex + 1.
     */
    private int pageIndex = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * A subclass can override this to supply another GoodsListPresenter; search and loadMore cast
     * to that type.
     */
    protected GoodsListPresenter newPresenter() {
        return new GoodsListPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_search_result;
    }

    @Override
    public View getLoadingTargetView() {
        return resultList;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_search_good);
        resultList = (RecyclerView) findViewById(R.id.rv_main_search_list);
        searchEdit = (EditText) findViewById(R.id.et_search_contnet);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsListAdapter(this, goodsList);
        resultList.setAdapter(adapter);
        // Puts a 10-unit divider in the common background colour between rows.
        resultList.addItemDecoration(new GridDividerDecoration(10, getResources().getColor(R.color.common_bg)));
        adapter.setOnItemLongClickListener(this);
        // Pull-down refresh is off, so the only gesture is pull-up load-more; new searches come
        // from the search button or the keyboard.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Only the keyboard's search action runs search, but true is returned for every action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        break;
                }
                return true;
            }
        });
        findViewById(R.id.iv_goods_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        KeyboardUtil.setSoftInputAdjust(this, searchEdit);
    }

    /**
     * Nothing is loaded on open; the list stays empty until the user runs a search.
     */
    @Override
    protected void initData() {

    }

    /**
     * Always asks for page 1 of the trimmed keyword; an empty keyword is passed on as is.
     */
    private void search() {
        if (mBasePresenter != null) {
            String keyword = searchEdit.getText().toString().trim();
            ((GoodsListPresenter) mBasePresenter).loadGoodsList(keyword, 1);
        }
    }

    /**
     * Reads the box again, so if the text has changed since the last search, the next page
     * requested belongs to the new keyword.
     */
    private void loadMore() {
        if (mBasePresenter != null) {
            String keyword = searchEdit.getText().toString().trim();
            ((GoodsListPresenter) mBasePresenter).loadGoodsList(keyword, pageIndex + 1);
        }
    }

    /**
     * Hides the keyboard, ends any refresh and resets paging before replacing the items. The empty
     * layout appears for a null answer, or when the backing list is still empty after setItems.
     */
    @Override
    public void showGoods(GoodsListBean goodsListBean) {
        KeyboardUtil.hideKeyboardForView(this, searchEdit);
        refreshLayout.finishRefresh();
        pageIndex = 1;
        if (goodsListBean != null) {
            adapter.setItems(goodsListBean.getRows());
            if (goodsList.size() == 0) {
                showEmptyLayout(true);
            }
        } else {
            showEmptyLayout(true);
        }
    }

    /**
     * Ends the load-more animation on every answer; only a non-null answer advances pageIndex and
     * appends its rows. Fewer than 20 rows shows a no-more toast: 13 rows append and toast, 20
     * rows append silently.
     */
    @Override
    public void appendGoods(GoodsListBean goodsListBean) {
        refreshLayout.finishLoadMore();
        if (goodsListBean != null) {
            pageIndex += 1;
            List<GoodsBean> goods = goodsListBean.getRows();
            adapter.addItems(goods);
            if(goods.size() < 20){

                ToastUtil.showTextShort(getString(R.string.refresh_no_nore),this);
            }

        }
    }

    /**
     * Stops both the refresh and load-more animations without changing the list or pageIndex.
     */
    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Items open their detail screen on a long press. The view's tag holds the GoodsBean whose SKU
     * keys the detail route, and a missing view or tag does nothing.
     */
    @Override
    public void onItemLongClick(View v, int position) {
        if (v != null) {
            GoodsBean goodsBean = (GoodsBean) v.getTag();
            if (goodsBean != null) {
                AppRouter.navigateToProductSku("/app/goods/details", goodsBean.getSku());
            }
        }
    }
}
