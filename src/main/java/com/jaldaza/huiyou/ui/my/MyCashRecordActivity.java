/*
 * Shows the user's cash records as a paged list, 20 rows a page, with pull-to-refresh and
 * load-more. The first load and each pull-to-refresh ask CashRecordPresenter for page 1, and
 * load-more asks for the page after pageNo. A first-page result arrives in showItem, which
 * replaces the rows and resets pageNo to 1. A later page arrives in updateItem, which appends the
 * rows and moves pageNo forward. showEmpty only stops whichever refresh or load-more animation is
 * running.
 */
package com.jaldaza.huiyou.ui.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldaza.huiyou.bean.CashOrCoinBean;
import com.jaldaza.huiyou.bean.CashOrCoinListBean;
import com.jaldaza.huiyou.ui.UiCallbacks.ItemEditView;
import com.jaldaza.huiyou.ui.my.card.CashRecordPresenter;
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

@Route(path = "/app/my/cashrecord")
public class MyCashRecordActivity extends BaseActivity implements ItemEditView<CashOrCoinListBean> {
    private SmartRefreshLayout refreshLayout;
    private CashRecordAdapter adapter;
    /**
     * The adapter is built on this list, and showItem's empty check reads this list rather
     * than the rows just received.
     */
    private List<CashOrCoinBean> cashRecords = new ArrayList<>();
    /**
     * Highest page loaded so far, and 1 after any first-page result. Example: after page 1,
     * load-more asks for 2. If updateItem then gets data, pageNo becomes 2 and the next load-more
     * asks for 3.
     */
    private int pageNo = 1;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected CashRecordPresenter newPresenter() {
        return new CashRecordPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cash_record;
    }

    @Override
    public View getLoadingTargetView() {
        return refreshLayout;
    }

    @Override
    protected void initTitleBar() {
        new ToolbarHelper(toolbar).setTitle(getString(R.string.cash_record_title))
                .setLeftIcon(R.mipmap.ic_back)
                .setToolbarBackground(R.color.white)
                .setOnToolbarClickListener(this)
                .reset();
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_cash_list);
        RecyclerView recyclerView = findViewById(R.id.rv_cash_list);
        // The coin record screen builds the same adapter, but with MODE_SUM.
        adapter = new CashRecordAdapter(this, cashRecords, CashRecordAdapter.MODE_AMOUNT);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Draws a 1 dp line in the common background colour between rows, converted to pixels for
        // this screen's density.
        recyclerView.addItemDecoration(new DividerDecoration(this, DividerDecoration.HORIZONTAL,
                DensityUtils.dp2px(this, 1.0F), getResources().getColor(R.color.common_bg)));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        // Load-more asks for pageNo + 1. pageNo only moves when updateItem gets data, so a
        // null response means the same page is asked for next time.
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
        // Without a presenter nothing is requested. The page size of 20 is the same number that
        // updateItem's end-of-list check compares against.
        if (mBasePresenter != null) {
            ((CashRecordPresenter)mBasePresenter).loadCashRecords(1, 20);
        }
    }

    private void loadNextPage() {
        if (mBasePresenter != null) {
            ((CashRecordPresenter)mBasePresenter).loadCashRecords(pageNo + 1, 20);
        }
    }

    public void showItem(CashOrCoinListBean data) {
        // The refresh animation stops first, so it ends whether or not data arrived.
        refreshLayout.finishRefresh();
        pageNo = 1;
        if (data != null) {
            // All rows are replaced with the first page. A null result skips this and shows the
            // empty layout instead.
            adapter.setItems(data.getRows());
            if (cashRecords.size() == 0) {
                showEmptyLayout(true);
            }
        } else {
            showEmptyLayout(true);
        }
    }

    public void updateItem(CashOrCoinListBean data) {
        refreshLayout.finishLoadMore();
        if (data != null) {
            pageNo = pageNo + 1;
            List<CashOrCoinBean> cashOrCoinBeans = data.getRows();
            adapter.addItems(cashOrCoinBeans);
            // A page shorter than 20 rows is taken as the last one. Example: 7 appended rows bring
            // the no-more toast, while 20 rows do not.
            if (cashOrCoinBeans.size() < 20) {
                ToastUtil.showTextShort(getString(R.string.refresh_no_nore), this);
            }
        }
    }

    @Override
    public void showEmpty() {
        // refreshLayout is null until initView runs, so without this check an earlier call would
        // fail.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
