/*
 * Lists the user's coin records 20 to a page, with pull-to-refresh and load-more. It follows the
 * cash record screen's pattern, but uses CoinRecordPresenter and CashRecordAdapter in MODE_SUM.
 * Page 1 is requested on start and on refresh, and the result goes to showItem, which replaces the
 * list and resets pageNo. Load-more requests pageNo + 1, and updateItem appends the rows, moving
 * pageNo forward only when data arrived.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.CashOrCoinBean;
import com.jaldaza.huiyou.bean.CashOrCoinListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.ItemEditView;
import com.jaldaza.huiyou.ui.my.card.CoinRecordPresenter;
import com.jaldaza.huiyou.ui.my.wallet.CashRecordAdapter;
import com.jaldaza.huiyou.weight.DividerDecoration;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obnolix.common.base.BaseActivity;
import com.obnolix.common.base.inter.Presenter;
import com.obnolix.common.ui.DensityUtils;
import com.obnolix.common.ui.ToastUtil;
import com.obnolix.common.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/my/coinrecord")
public class MyCoinRecordActivity extends BaseActivity implements ItemEditView<CashOrCoinListBean> {
    private SmartRefreshLayout refreshLayout;
    private CashRecordAdapter adapter;
    /**
     * The adapter is built on this list, and showItem's empty check reads it.
     */
    private List<CashOrCoinBean> coinRecords = new ArrayList<>();
    /**
     * Last page appended. Example: a first page followed by two load-mores that return data gives
     * pageNo 3, and the next load-more asks for page 4.
     */
    private int pageNo = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected CoinRecordPresenter newPresenter() {
        return new CoinRecordPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin_record;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.coin_record_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_coin_list);
        RecyclerView recyclerView = findViewById(R.id.rv_coin_list);
        // MODE_SUM is the only difference from the cash record screen's adapter setup.
        adapter = new CashRecordAdapter(this, coinRecords, CashRecordAdapter.MODE_SUM);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL,
                DensityUtils.dp2px(this, 1.0F), getResources().getColor(R.color.common_bg)));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // Load-more asks for the page after pageNo. Because updateItem advances pageNo only when
        // data arrives, a null reply makes the next attempt ask for the same page again.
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

    private void loadFirstPage() {
        // The page size of 20 is the same number that updateItem compares against to decide the
        // list has ended.
        if (mBasePresenter != null) {
            ((CoinRecordPresenter)mBasePresenter).loadCoinRecords(1, 20);
        }
    }

    private void loadNextPage() {
        if (mBasePresenter != null) {
            ((CoinRecordPresenter)mBasePresenter).loadCoinRecords(pageNo + 1, 20);
        }
    }

    public void showItem(CashOrCoinListBean data) {
        refreshLayout.finishRefresh();
        // Reset on every first-page result, including a null one, so the next load-more restarts
        // at page 2.
        pageNo = 1;
        if (data != null) {
            adapter.setItems(data.getRows());
            if (coinRecords.size() == 0) {
                showEmptyLayout(true);
            }
        } else {
            // A null result shows the empty layout and does not touch the adapter.
            showEmptyLayout(true);
        }
    }

    public void updateItem(CashOrCoinListBean data) {
        refreshLayout.finishLoadMore();
        if (data != null) {
            pageNo = pageNo + 1;
            List<CashOrCoinBean> cashOrCoinBeans = data.getRows();
            adapter.addItems(cashOrCoinBeans);
            // Fewer than 20 new rows marks the final page. Example: 12 rows are appended and then
            // the no-more toast shows.
            if (cashOrCoinBeans.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // Both animations are stopped, because this is not told which kind of request ended.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
